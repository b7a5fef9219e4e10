package zwwl.business.live.living.presentation.view.view.replay;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens a lesson replay from a page's link dsmy://com.alvobex.meiyu/view/video/replay?...: the
 * link's path is the route of the replay screen and its query the screen's extras, started for
 * the request code. The callback is the page's channel for what the replay screen reports; the
 * replay screen (the live room's player) is not part of this project, so nothing reports yet.
 */
public class ReplayRouter {

    public void route(Activity activity, int requestCode, String url, ReplayCallback callback) {
        Uri uri = Uri.parse(url.replace("dsmy://com.alvobex.meiyu/view", "dsmy://com.alvobex.meiyu"));
        ARouter.getInstance().build(uri).navigation(activity, requestCode);
    }

    public interface ReplayCallback {
        void onDispatch(String event, String data);
    }
}
