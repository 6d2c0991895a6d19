package com.example.fz_video_player_plugin.floating

/**
 * 悬浮窗播放回调
 * */
interface OnFloatWindowListener {
    /** 悬浮窗播放结束, duration为结束时的进度 */
    fun onPlayEnd(duration: Long)

    /** 点击关闭 */
    fun onTapClose()

    /** 点击回到应用 */
    fun onTapBackToApp()
}
