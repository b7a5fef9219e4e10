/*
 * Plain mutable holder for the text, image, QR code and link of one share.
 */
package business.video.view.dialog.share.model;

public class ShareInfo {

    public String channel;

    public String title;

    public String description;

    public String imageUrl;

    public String qrCodeUrl;
    //分享链接
    public String shareUrl;
}
