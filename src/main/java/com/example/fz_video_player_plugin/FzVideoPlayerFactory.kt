/*
 * Creates the native Flutter platform views that wrap GSY-based video players, choosing the view
 * class and playback backend from the creation arguments and keeping the latest view of each
 * player type. onPause pauses the first registered player that is playing. If that player's
 * arguments enable floating playback, it opens a floating-window player 200 ms later at the same
 * URL and position, unless the screen is locked. onResume does work only after such a pause: it
 * closes the floating window and resumes the paused player, carrying over the position reached in
 * the floating window. The two sides share the pause flag, the paused view and its manager, the
 * floating position and the floating view, and the Flutter side is told of floating events through
 * the fz_float_video_manger channel.
 */
package com.example.fz_video_player_plugin

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.animation.BounceInterpolator

import com.example.fz_video_player_plugin.custom.CustomManager
import com.example.fz_video_player_plugin.floating.FloatPlayerView
import com.example.fz_video_player_plugin.floating.OnFloatWindowListener
import com.example.fz_video_player_plugin.floating.floatUtil.FloatWindow
import com.example.fz_video_player_plugin.view.FzFullVideoView
import com.example.fz_video_player_plugin.view.FzLivingVideoView
import com.example.fz_video_player_plugin.view.FzNormalVideoView
import com.example.fz_video_player_plugin.view.FzVideoView
import com.example.fz_video_player_plugin.view.IVideoView
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager

/**
 * 此为复写PlatformViewFactory方法 就可以创建view并且复写方法
 * */
class FzVideoPlayerFactory(
    private val messenger: BinaryMessenger,
    private val activity: Activity,
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {

    /**当前全局播放器列表*/
    private val videoViewMap = mutableMapOf<FzPlayerType, IVideoView>()

    /**悬浮窗回调通道*/
    private val floatVideoChannel: MethodChannel =
        MethodChannel(messenger, "fz_float_video_manger");
    /**
     * The view whose player onPause paused; onResume resumes this same view.
     */
    private var currentPauseVideo: IVideoView? = null

    /**当前暂停的播放器, 用于生命周期事件回收*/
    private var currentPauseVideoManager: GSYVideoViewBridge? = null
    /**
     * Non-null only while a floating window built by showFloating is up; hideFloating treats null
     * as nothing to hide.
     */
    private var floatPlayerView: FloatPlayerView? = null
    /**
     * Position carried back from the floating player, where -1 means none; onResume seeks only
     * when it is greater than 0.
     */
    private var currentPositionFromFloat: Long = -1

    /** 创建PlatformView
     * @param context 上下文
     * @param viewId 当前PlatformView的id
     * @param args  传递给PlatformView的args
     * */
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // If args is not a map, the type stays VIDEO and the backend setting is left unchanged.
        val map = args as? Map<*, *>
        val flutterVideoPlayer: IVideoView
        var fzPlayerType: FzPlayerType = FzPlayerType.VIDEO;
        map?.let {
            // 初始化播放器类型
            if (it["playerType"] is Int) {
                fzPlayerType = FzPlayerType.getFzPlayerType(it["playerType"] as Int)
            }
            // A value of 1 selects the Exo2 backend and any other integer selects Ijk; the choice
            // is set on PlayerFactory rather than on this view.
            if (it["playManager"] is Int) {
                if (it["playManager"] == 1)
                    PlayerFactory.setPlayManager(
                        Exo2PlayerManager::class.java
                    )
                else PlayerFactory.setPlayManager(IjkPlayerManager::class.java)
            }

        }
        // Every branch gives its view a channel named from the view id, so viewId 3 talks over
        // plugins/fz_video_player_3.
        flutterVideoPlayer = when (fzPlayerType) {
            FzPlayerType.FULLSCREEN_VIDEO -> {
                // 点播全屏
                FzFullVideoView(
                    viewId, args, MethodChannel(
                        messenger, "plugins/fz_video_player_${viewId}"
                    ), activity
                )
            }
            FzPlayerType.LIVE, FzPlayerType.LIVE_PLAYBACK, FzPlayerType.TV -> {
                FzLivingVideoView(
                    viewId, args, MethodChannel(
                        messenger, "plugins/fz_video_player_${viewId}"
                    ), activity, fzPlayerType
                )
            }
            FzPlayerType.VIDEO, FzPlayerType.LIST_VIDEO, FzPlayerType.FLOAT -> {
                FzVideoView(
                    viewId, args, MethodChannel(
                        messenger, "plugins/fz_video_player_${viewId}"
                    ), activity, fzPlayerType
                )
            }
            else -> {
                FzNormalVideoView(
                    viewId, args, MethodChannel(
                        messenger, "plugins/fz_video_player_${viewId}"
                    ), activity
                )
            }
        }

        // Keyed by type, so a second view of the same type replaces the first, and onPause only
        // ever sees the latest view of each type.
        videoViewMap[fzPlayerType] = flutterVideoPlayer
        return flutterVideoPlayer
    }

    /**
     * 分发当前页面暂停事件
     * */
    fun onPause() {
        // The loop stops at the first playing player (the break below), so at most one player is
        // paused per call.
        for ((_, playerView) in videoViewMap) {
            if (playerView.getPlayer().gsyVideoManager.isPlaying) {
                // 找到仍在播放的播放器,并且暂停播放
                currentPauseVideoManager = playerView.getPlayer().gsyVideoManager
                currentPauseVideo = playerView
                currentPauseVideoManager?.let { manager ->
                    // 1 暂停当前播放器
                    manager.pause()
                    currentPauseVideo?.onActivityAndVideoPause()
                    // The delayed task re-checks this flag, so if onResume runs within the 200 ms
                    // delay the floating window is never shown.
                    hasPaused = true
                    // Cleared so that a position left over from an earlier floating session cannot
                    // cause a seek on the next resume.
                    currentPositionFromFloat = -1
                    // 拿到播放器参数,看看有没有开启悬浮窗支持,
                    val playerArgs = playerView.getPlayerArgs()
                    if (playerArgs?.get("floatingWindowPlayEnable") == true) {
                        // 开启 监听锁屏并且显示悬浮窗
                        Handler(Looper.getMainLooper()).postDelayed({
                            // 如果锁屏不申请悬浮窗
                            if (!isScreenLocked() && hasPaused) {
                                // 需要显示悬浮窗播放
                                showFloating(
                                    manager,
                                    playerView.isMute(),
                                    playerView.playWithCache()
                                )
                            }
                        }, 200)
                    }
                }
                break
            }
        }

    }

    /**
     * 分发页面正在回到前台事件
     * */
    private  var hasPaused = false
    /**
     * Acts only after onPause has paused a player; hiding the floating window first lets
     * hideFloating record the floating position that the code below relies on.
     */
    fun onResume() {
        if (hasPaused) {
            // 确定之前已经具备了暂停事件
            hasPaused = false
            // 隐藏悬浮窗
            hideFloating()
            // Any exception during seeking or restarting is swallowed, leaving the player paused.
            try {
                // 拿到上一级播放器继续播放
                if (currentPositionFromFloat > 0) {
                    // 说明当前点播类播放器使用了悬浮窗播放,需要同步进度并且开始播放
                    // 直播不用同步进度
                    if ((currentPauseVideo?.getPlayerArgs()?.get("url")
                            .toString()
                            .lowercase()
                            .contains(".m3u8") || (currentPauseVideo?.getPlayerArgs()?.get("url")
                            .toString().lowercase().contains(".rtmp")))
                    ) {
                        // 是直播,不需要恢复进度
                        currentPauseVideo?.replay()
                        // The return skips the seek and start below; a URL containing .m3u8 or
                        // .rtmp is replayed rather than resumed at a position.
                        currentPauseVideoManager?.listener()?.onVideoResume()
                        currentPauseVideo?.onActivityAndVideoResume()
                        return

                    } else {
                        // 非直播,需要恢复进度
                        currentPauseVideoManager?.seekTo(currentPositionFromFloat)
                    }
                }
                // Reached directly when no floating position was recorded, or after the seek for
                // non-live URLs.
                currentPauseVideoManager?.start()
                currentPauseVideoManager?.listener()?.onVideoResume()
                currentPauseVideo?.onActivityAndVideoResume()

            } catch (e: Exception) {
                // 未知同步或者恢复播放失败
            }

        }
    }

    /**
     * 分发页面不可见
     * */
    fun onStop() {
    }


    //region 悬浮窗相关
    fun hasPermission(context: Context): Boolean {
        // Overlay permission is required before a floating window can be drawn over other apps.
        return Settings.canDrawOverlays(context)
    }

    /**
     * Returns false when the keyguard service is unavailable, so floating is then not blocked by
     * the lock check.
     */
    private fun isScreenLocked(): Boolean {
        val keyguardManager =
            activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?
        return keyguardManager?.inKeyguardRestrictedInputMode() ?: false
    }

    private fun showFloating(
        videoManager: GSYVideoViewBridge,
        isMute: Boolean,
        playWithCache: Boolean,
    ) {
        // 没打开悬浮窗权限,通知flutter端
        if (!hasPermission(activity)) {
            // Flutter is notified and no window is built, so floatPlayerView stays null and a
            // later hideFloating does nothing.
            floatVideoChannel.invokeMethod(
                "noFloatVideoPermission",
                null
            )
            return
        }
        // activity正在销毁 或 锁屏了
        if (activity.isFinishing || isScreenLocked()) {
            // The lock is checked again here because the screen may have locked during the 200 ms
            // delay.
            return
        }
        // The aspect ratio falls back to 1 when the size is unknown; for 1920x1080 it is about
        // 1.78, so the height passed below is 0.4 / 1.78 ≈ 0.225.
        val width = videoManager.videoWidth
        val height = videoManager.videoHeight
        var aspectRatio = 1.0f
        if (width > 0 && height > 0) {
            aspectRatio = width.toFloat() / height
        }

        // The URL and position come from the paused media player, so the floating player continues
        // the same stream from the same point.
        val videoUrl = videoManager.player.mediaPlayer.dataSource
        val currentPosition = videoManager.player.mediaPlayer.currentPosition
        // When there is no URL, nothing is shown and startFloatVideo is not sent.
        if (videoUrl?.isNotEmpty() == true) {
            floatPlayerView =
                FloatPlayerView(activity, videoUrl, currentPosition, isMute, playWithCache).apply {
                    setOnFloatWindowPlayEndListener(object : OnFloatWindowListener {
                        override fun onPlayEnd(duration: Long) {
                            // Stores the value passed to onPlayEnd before hiding, so hideFloating
                            // keeps it (it is above 0) instead of reading the float manager, and
                            // onResume seeks there.
                            currentPositionFromFloat = duration
                            hideFloating()
                        }

                        override fun onTapClose() {
                            hideFloating()
                        }

                        override fun onTapBackToApp() {
                            // Passing true makes hideFloating relaunch the host activity after
                            // teardown.
                            hideFloating(true)
                        }
                    })
                }
            floatPlayerView?.let {
                FloatWindow
                    .with(activity.applicationContext)
                    .setView(it)
                    .setWidth(0, 0.4f) //设置悬浮控件宽高
                    .setHeight(0, 0.4f / aspectRatio)
                    .setX(0, 0.8f) //设置控件初始位置
                    .setY(1, 0.008f)
                    .setMoveType(3)
                    .setFilter(false)
                    .setMoveStyle(500, BounceInterpolator())
                    .build()
            }
            // Shown only after the builder has received the new view.
            FloatWindow.get().show()

            // 通知flutter端悬浮窗开始播放
            floatVideoChannel.invokeMethod(
                "startFloatVideo",
                null
            )
        }
    }

    /**
     * Teardown order: capture the position, release the floating view and the shared "float" media
     * player, then hide and destroy the window so the next showFloating builds a fresh one.
     */
    private fun hideFloating(isNeedStartActivity: Boolean = false) {
        if (floatPlayerView == null) {
            return
        }
        // The position is read from the "float" manager before it is released, unless onPlayEnd
        // already stored one before calling hideFloating.
        if (currentPositionFromFloat <= 0) {
            currentPositionFromFloat = CustomManager.getCustomManager("float").currentPosition;
        }
        floatPlayerView?.release()
        CustomManager.getCustomManager("float").releaseMediaPlayer();
        FloatWindow.get().hide()
        // After destroy, FloatWindow must be built again with the builder before get can show a
        // window.
        FloatWindow.destroy()
        floatPlayerView = null
        if (isNeedStartActivity) {
            // The intent targets the activity's own class and carries no extras.
            activity.startActivity(
                Intent(
                    activity,
                    activity.javaClass
                )
            )
        }
        // 通知flutter端悬浮窗已经隐藏
        floatVideoChannel.invokeMethod(
            "endFloatVideo",
            null
        )
    }
    //endregion 悬浮窗相关
}
