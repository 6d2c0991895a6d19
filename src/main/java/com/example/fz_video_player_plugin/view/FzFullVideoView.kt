package com.example.fz_video_player_plugin.view

import android.app.Activity
import com.example.fz_video_player_plugin.FzPlayerType
import io.flutter.plugin.common.MethodChannel

/**
 * 点播全屏播放器
 * */
class FzFullVideoView(viewId: Int, args: Any?, channel: MethodChannel, activity: Activity) :
    FzVideoView(viewId, args, channel, activity, FzPlayerType.FULLSCREEN_VIDEO)
