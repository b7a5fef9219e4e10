/*
 * Stand-in for the video player component (a native media player that this host cannot run). It
 * holds the play position that a player reports, in ms; nothing plays here, so it stays where it
 * was last set. Only the members the app calls.
 */
package com.component.videoplayer.manager

object VideoPlayerManager {
    /** The position of the current video, in ms. */
    var progress: Long = 0L
}
