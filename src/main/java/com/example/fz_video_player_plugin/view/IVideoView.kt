/*
 * The contract each Flutter-created player view meets: beyond PlatformView's getView and dispose,
 * it exposes the player, its creation args and its mute and cache flags, plus replay and page
 * pause and resume hooks.
 */
package com.example.fz_video_player_plugin.view

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import io.flutter.plugin.platform.PlatformView

/**
 * flutter端创建的播放器view
 * */
interface IVideoView : PlatformView {
    fun getPlayer(): StandardGSYVideoPlayer

    /** 创建参数 (url, isMute, playWithCache, floatingWindowPlayEnable ...) */
    fun getPlayerArgs(): Map<*, *>?

    fun isMute(): Boolean

    fun playWithCache(): Boolean

    /** 重新从头加载播放 (直播) */
    fun replay()

    /** 页面暂停导致播放暂停后调用 */
    fun onActivityAndVideoPause()

    /** 页面回到前台恢复播放后调用 */
    fun onActivityAndVideoResume()
}
