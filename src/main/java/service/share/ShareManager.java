package service.share;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Shares web pages and mini programs to WeChat through its SDK. */
public class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager();

    private Context context;
    private String wxAppId = "";

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    /** wxAppId is the app's WeChat id; the other values are not used by WeChat sharing. */
    public void init(Application application, String wxAppId, String qqAppId, boolean debug, boolean checkSignature) {
        this.context = application;
        this.wxAppId = wxAppId;
    }

    IWXAPI api(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, wxAppId, true);
        api.registerApp(wxAppId);
        return api;
    }

    /**
     * Shares to a WeChat chat: the mini program miniUserName at miniUrlPath when one is given (with
     * webUrl for old WeChat versions), otherwise the web page webUrl. Returns false when WeChat
     * did not take it (for example when it is not installed).
     */
    public boolean share(Activity activity, String title, String summary, String imageUrl, String webUrl, String picPath,
                         String smallPath, String typeLink, String miniUrlPath, String miniUserName) {
        WXMediaMessage message;
        if (!TextUtils.isEmpty(miniUserName)) {
            WXMiniProgramObject mini = new WXMiniProgramObject();
            mini.userName = miniUserName;
            mini.path = miniUrlPath;
            mini.webpageUrl = webUrl;
            message = new WXMediaMessage(mini);
        } else {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = webUrl;
            message = new WXMediaMessage(page);
        }
        message.title = title;
        message.description = summary;
        return send(activity == null ? context : activity, message);
    }

    boolean send(Context context, WXMediaMessage message) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        return api(context).sendReq(req);
    }
}
