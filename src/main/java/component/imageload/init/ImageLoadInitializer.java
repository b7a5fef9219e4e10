package component.imageload.init;

import android.app.Application;

import com.bumptech.glide.Glide;

/**
 * Sets up the image-loading component at start-up: Glide, which service.imageload.ImageLoader
 * loads through, is created on the application context.
 */
public class ImageLoadInitializer {

    public static void init(Application app) {
        Glide.get(app);
    }
}
