package service.imageload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ImageView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import component.toolkit.utils.App;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {

    @Test
    public void placeholderCodesAndUrlCompletion() {
        Application app = RuntimeEnvironment.getApplication();
        // Sets App's shared application field before any load, for code under test that reads it.
        App.getInstance().app = app;
        ImageView view = new ImageView(app);
        // The drawable is checked right after the call, so the code-2 placeholder must be set
        // synchronously, whatever the URL later does.
        ImageLoader.getInstance().loadImage("//img.example/none.png", 2, view, false);
        assertEquals(R.drawable.icon_share, shadowOf(view.getDrawable()).getCreatedFromResId());
        ImageLoader.getInstance().loadImage("img.example/none.png", 1, view, true);
        assertEquals(R.drawable.default_bg, shadowOf(view.getDrawable()).getCreatedFromResId());
        // Code 0 must clear the placeholder that the earlier call left on the same view.
        ImageLoader.getInstance().loadImage("img.example/none.png", 0, view, false);
        assertNull(view.getDrawable());

        assertEquals("http://img.example/a.png", ImageLoader.toFullUrl("//img.example/a.png"));
        assertEquals("http://img.example/a.png", ImageLoader.toFullUrl("img.example/a.png"));
        assertEquals("https://img.example/a.png", ImageLoader.toFullUrl("https://img.example/a.png"));
    }
}
