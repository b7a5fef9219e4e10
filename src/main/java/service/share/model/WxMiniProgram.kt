package service.share.model

/** A mini program to share: its WeChat user name, page path, web fallback, title and thumbnail. */
class WxMiniProgram {
    var wxMiniProgramUserName: String? = null
    var wxMiniProgramPath: String? = null
    var webUrl: String? = null
    var title: String? = null
    var description: String? = null
    var thumbImgResId: Int = 0
    var thumbImgData: ByteArray? = null
}
