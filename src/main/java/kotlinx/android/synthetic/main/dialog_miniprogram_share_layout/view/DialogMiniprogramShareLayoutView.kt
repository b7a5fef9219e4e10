package kotlinx.android.synthetic.main.dialog_miniprogram_share_layout.view

import android.view.View
import android.widget.ProgressBar

import business.video.R

/** The views of layout dialog_miniprogram_share_layout, looked up by id under a view that holds them. */
val View.view_close: View? get() = findViewById<View>(R.id.view_close)

val View.bt_share: View? get() = findViewById<View>(R.id.bt_share)

val View.view_loading: ProgressBar? get() = findViewById<ProgressBar>(R.id.view_loading)
