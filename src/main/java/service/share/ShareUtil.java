/*
 * Builds a WeChat mini-program message from a WxMiniProgram, adds its thumbnail and sends it
 * through ShareManager to a chat.
 */
package service.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import java.io.ByteArrayOutputStream;

import service.share.model.WxMiniProgram;

/** Shares a mini program with its thumbnail to a WeChat chat. */
public class ShareUtil {

    public static boolean shareMiniProgram(Activity activity, WxMiniProgram program) {
        WXMiniProgramObject mini = new WXMiniProgramObject();
        mini.userName = program.getWxMiniProgramUserName();
        mini.path = program.getWxMiniProgramPath();
        mini.webpageUrl = program.getWebUrl();
        WXMediaMessage message = new WXMediaMessage(mini);
        message.title = program.getTitle();
        message.description = program.getDescription();
        byte[] thumb = program.getThumbImgData();
        // Explicit thumbnail bytes take priority; the resource id is decoded only when no bytes
        // are given and the id is not 0. If decoding fails, thumbData stays null.
        if (thumb == null && program.getThumbImgResId() != 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), program.getThumbImgResId());
            if (bitmap != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Encoded as PNG at full quality, with no resizing.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                thumb = out.toByteArray();
            }
        }
        message.thumbData = thumb;
        // The activity is used as the context for the WeChat API, and the result tells whether
        // WeChat accepted the request.
        return ShareManager.getInstance().send(activity, message);
    }
}
