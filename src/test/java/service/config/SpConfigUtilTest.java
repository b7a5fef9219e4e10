/*
 * Checks that the config reader takes its update values from the props preferences file and falls
 * back to the given default for a key that is not stored.
 */
package service.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpConfigUtilTest {

    @Test
    public void readsTheUpdateValuesFromThePropsFile() {
        Context context = RuntimeEnvironment.getApplication();
        // apply writes to disk later but updates the in-memory preferences at once, so the reads
        // below already see the values.
        context.getSharedPreferences("props", Context.MODE_PRIVATE).edit()
                .putString("app_url", "http://127.0.0.1/dsmy.apk").putInt("is_force", 1).apply();

        assertEquals("http://127.0.0.1/dsmy.apk",
                SpConfigUtil.getString(context, SpConfigUtil.AttrInfo.PROP_DSJY_APP_URL, ""));
        assertEquals(1, SpConfigUtil.getInt(context, SpConfigUtil.AttrInfo.PROP_DSJY_IS_FORCE, 0));
        // No version was stored, so the default comes back.
        assertEquals("none", SpConfigUtil.getString(context, SpConfigUtil.AttrInfo.PROP_DSJY_VER, "none"));
    }
}
