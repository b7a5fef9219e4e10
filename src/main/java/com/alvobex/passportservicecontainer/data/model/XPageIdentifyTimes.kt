/*
 * Holds values parsed from the base config JSON; IgnoreCountLoader reads only
 * ignore_image_code_count.
 */
package com.alvobex.passportservicecontainer.data.model

import java.io.Serializable
import uniform.custom.kt.noarg.NoArg

@NoArg
data class XPageIdentifyTimes (
        var ignore_image_code_count: Int,
        var commitment_public_url: String,
        var hide_live_tv_play: Boolean,
        var hide_replay_tv_play: Boolean

) : Serializable
