/*
 * Wraps a StandardGSYVideoPlayer as a Flutter platform view. The creation args are read as a map.
 * Construction sets mute on the shared GSYVideoManager instance from "isMute", sets up "url" and
 * "title" with the cache choice from playWithCache(), and starts playback. The init block calls
 * the overridable playWithCache during construction, which is how subclasses change caching.
 */
package com.example.fz_video_player_plugin.view

import android.app.Activity
import android.view.View
import com.example.fz_video_player_plugin.FzPlayerType
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import io.flutter.plugin.common.MethodChannel

/**
 * 点播播放器: 创建后即播放args里的url, 暂停与恢复通过channel通知flutter端
 * */
open class FzVideoView(
    viewId: Int,
    args: Any?,
    private val channel: MethodChannel,
    activity: Activity,
    playerType: FzPlayerType,
) : IVideoView {

    /**
     * Args that are not a map give null, so url and title become "" and both flags read false.
     */
    private val playerArgs = args as? Map<*, *>
    private val player = StandardGSYVideoPlayer(activity)

    init {
        GSYVideoManager.instance().setNeedMute(isMute())
        player.setUp(playerArgs?.get("url")?.toString() ?: "", playWithCache(), playerArgs?.get("title")?.toString() ?: "")
        player.startPlayLogic()
    }

    override fun getView(): View = player

    override fun dispose() = player.release()

    override fun getPlayer(): StandardGSYVideoPlayer = player

    override fun getPlayerArgs(): Map<*, *>? = playerArgs

    /**
     * Only a Boolean true counts. Values such as "true" or 1 give false.
     */
    override fun isMute(): Boolean = playerArgs?.get("isMute") == true

    override fun playWithCache(): Boolean = playerArgs?.get("playWithCache") == true

    override fun replay() = player.startPlayLogic()

    /**
     * Both callbacks just forward to Flutter on the channel, with no arguments.
     */
    override fun onActivityAndVideoPause() = channel.invokeMethod("onActivityAndVideoPause", null)

    override fun onActivityAndVideoResume() = channel.invokeMethod("onActivityAndVideoResume", null)
}
