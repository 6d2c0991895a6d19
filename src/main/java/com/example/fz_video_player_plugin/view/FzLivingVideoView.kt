/*
 * Overrides only playWithCache to return false. FzVideoView's init reads it, so live, playback and
 * TV players never cache their stream, whatever the args say.
 */
package com.example.fz_video_player_plugin.view

import android.app.Activity
import com.example.fz_video_player_plugin.FzPlayerType
import io.flutter.plugin.common.MethodChannel

/**
 * 直播/回看/电视播放器: 直播流不缓存
 * */
class FzLivingVideoView(
    viewId: Int,
    args: Any?,
    channel: MethodChannel,
    activity: Activity,
    playerType: FzPlayerType,
) : FzVideoView(viewId, args, channel, activity, playerType) {

    override fun playWithCache(): Boolean = false
}
