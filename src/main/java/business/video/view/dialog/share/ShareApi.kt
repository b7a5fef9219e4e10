package business.video.view.dialog.share

/** The share API's paths, on the hosts of ShareHostConfig. */
object ShareApi {

    /** Gives the token appended to the mini-program page path of a lesson share. */
    fun shareMessagePath(): String = "share/message/token"
}
