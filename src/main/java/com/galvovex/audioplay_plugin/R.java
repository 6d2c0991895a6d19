package com.galvovex.audioplay_plugin;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int ic_launcher = 2131231061;
        public static int mipush_small_notification = 2131231289;
        public static int note_btn_close_white = 2131231324;
        public static int note_btn_love_white = 2131231325;
        public static int note_btn_loved = 2131231326;
        public static int note_btn_lyc_white = 2131231327;
        public static int note_btn_next_white = 2131231328;
        public static int note_btn_next_white_unable = 2131231329;
        public static int note_btn_pause_white = 2131231330;
        public static int note_btn_play_white = 2131231331;
        public static int note_btn_pre_white = 2131231332;
        public static int note_btn_pre_white_unable = 2131231333;

        private drawable() {
        }
    }

    public static final class id {
        public static int closeIv = 2131361934;
        public static int nextIv = 2131362164;
        public static int playIv = 2131362180;
        public static int previousIv = 2131362190;
        public static int small_songNameTv = 2131362276;
        public static int songIv = 2131362277;
        public static int songNameTv = 2131362278;

        private id() {
        }
    }

    public static final class layout {
        public static int view_notify = 2131558557;
        public static int view_notify_small = 2131558558;
        public static int view_notify_xiaomi = 2131558559;

        private layout() {
        }
    }
}
