package com.example.fz_video_player_plugin

/**
 * 播放器类型, 与flutter端的playerType下标一一对应
 * */
enum class FzPlayerType {
    /**
     * Declaration order is the Flutter index; reordering or inserting entries changes the mapping.
     */
    VIDEO,
    FULLSCREEN_VIDEO,
    LIVE,
    LIVE_PLAYBACK,
    TV,
    LIST_VIDEO,
    FLOAT,
    NORMAL;

    companion object {
        /** The type at Flutter's playerType index; an index outside the list gives NORMAL. */
        fun getFzPlayerType(playerType: Int): FzPlayerType = values().getOrElse(playerType) { NORMAL }
    }
}
