package kotlinx.android.synthetic.main.activity_share_houmen

import android.app.Activity
import android.widget.Button
import android.widget.EditText

import business.video.R

/** The views of layout activity_share_houmen, looked up by id in the activity's content. */
val Activity.bt_share: Button get() = findViewById<Button>(R.id.bt_share)!!

val Activity.et_course: EditText get() = findViewById<EditText>(R.id.et_course)!!

val Activity.et_lesson: EditText get() = findViewById<EditText>(R.id.et_lesson)!!

val Activity.et_video_type: EditText get() = findViewById<EditText>(R.id.et_video_type)!!

val Activity.et_source: EditText get() = findViewById<EditText>(R.id.et_source)!!
