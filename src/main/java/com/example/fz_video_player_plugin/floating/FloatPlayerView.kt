/*
 * Builds the floating-window player: a full-size GSY player that runs through the CustomManager
 * kept under "float", with two image buttons in the top corners. Construction sets mute on that
 * manager, sets up the url and starts playback at once. On prepare, playback seeks to the given
 * position. The listener hears about completion and button taps. Since this manager is its own
 * instance, its mute and playback state stay apart from the GSYVideoManager instance used by
 * FzVideoView.
 */
package com.example.fz_video_player_plugin.floating

import android.app.Activity
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.example.fz_video_player_plugin.custom.CustomManager
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge

/**
 * 悬浮窗播放器: 使用"float"播放器管理, 从currentPosition继续播放videoUrl,
 * 带关闭和回到应用两个按钮
 * */
class FloatPlayerView(
    activity: Activity,
    videoUrl: String,
    private val currentPosition: Long,
    isMute: Boolean,
    playWithCache: Boolean,
) : FrameLayout(activity) {

    private var listener: OnFloatWindowListener? = null

    private val player = object : StandardGSYVideoPlayer(activity) {
        // Every manager call this player makes goes to the "float" manager instead of the global
        // one.
        override fun getGSYVideoManager(): GSYVideoViewBridge = CustomManager.getCustomManager(FLOAT_KEY)

        override fun onPrepared() {
            // The seek comes before super.onPrepared so playback resumes at currentPosition rather
            // than at the start.
            gsyVideoManager.seekTo(currentPosition)
            super.onPrepared()
        }

        override fun onAutoCompletion() {
            // Until a listener is set, or after release, nothing is reported.
            listener?.onPlayEnd(gsyVideoManager.currentPosition)
        }
    }

    init {
        addView(player, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addButton(android.R.drawable.ic_menu_close_clear_cancel, Gravity.TOP or Gravity.END) {
            listener?.onTapClose()
        }
        addButton(android.R.drawable.ic_menu_revert, Gravity.TOP or Gravity.START) {
            listener?.onTapBackToApp()
        }
        // Mute is set on the same keyed manager before setUp and startPlayLogic, so it applies
        // from the first frame.
        CustomManager.getCustomManager(FLOAT_KEY).setNeedMute(isMute)
        player.setUp(videoUrl, playWithCache, "")
        player.startPlayLogic()
    }

    fun setOnFloatWindowPlayEndListener(listener: OnFloatWindowListener) {
        this.listener = listener
    }

    /** 停止回调并释放播放器 */
    fun release() {
        // Clearing the listener first means releasing the player reports nothing through it.
        listener = null
        player.release()
    }

    private fun addButton(icon: Int, gravity: Int, onTap: () -> Unit) {
        val button = ImageView(context)
        button.setImageResource(icon)
        button.setOnClickListener { onTap() }
        addView(button, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity))
    }

    private companion object {
        const val FLOAT_KEY = "float"
    }
}
