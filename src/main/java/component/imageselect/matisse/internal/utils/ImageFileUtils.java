package component.imageselect.matisse.internal.utils;

import android.content.Context;
import android.graphics.Bitmap;

/** The name the feedback page uses for BitmapSaver.save. */
public class ImageFileUtils {

    public static String saveBitmap(Context context, Bitmap bitmap, String fileName) {
        return BitmapSaver.save(context, bitmap, fileName);
    }
}
