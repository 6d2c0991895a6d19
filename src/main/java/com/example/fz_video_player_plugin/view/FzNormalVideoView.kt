package com.example.fz_video_player_plugin.view

import android.app.Activity
import com.example.fz_video_player_plugin.FzPlayerType
import io.flutter.plugin.common.MethodChannel

/**
 * 普通播放器 (其它类型)
 * */
class FzNormalVideoView(viewId: Int, args: Any?, channel: MethodChannel, activity: Activity) :
    FzVideoView(viewId, args, channel, activity, FzPlayerType.NORMAL)
