package com.example.fz_video_player_plugin.custom

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager

/**
 * 多播放器管理, 每个key一个独立的播放器管理 (如悬浮窗的"float")
 * */
class CustomManager private constructor() : GSYVideoBaseManager() {

    companion object {
        /**
         * Nothing here removes entries, so each key keeps its manager for the life of the process.
         */
        private val managers = mutableMapOf<String, CustomManager>()

        /** The manager kept under this key, made on first use. */
        @JvmStatic
        @Synchronized
        fun getCustomManager(key: String): CustomManager = managers.getOrPut(key) { CustomManager() }
    }
}
