package com.example.fz_video_player_plugin;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int loading_rotate_anim = 2130771997;

        private anim() {
        }
    }

    public static final class drawable {
        public static int backtoapp = 2131230799;
        public static int bg_live_status = 2131230800;
        public static int close = 2131230865;
        public static int custom_video_progress = 2131230910;
        public static int custom_video_seek_progress = 2131230911;
        public static int fz_video_seek_thumb = 2131231012;
        public static int fz_video_seek_thumb_normal = 2131231013;
        public static int fz_video_seek_thumb_pressed = 2131231014;
        public static int loading = 2131231211;
        public static int red_dot = 2131231392;
        public static int white_dot = 2131231529;

        private drawable() {
        }
    }

    public static final class id {

        public static int back = 2131361881;
        public static int back_tiny = 2131361882;
        public static int backtoapp = 2131361885;
        public static int bottom_progressbar = 2131361892;
        public static int close = 2131361933;
        public static int current = 2131361956;
        public static int custom_full_id = 2131361959;
        public static int custom_small_id = 2131361960;
        public static int danmakuSwitch = 2131361961;
        public static int danmakuView = 2131361962;
        public static int fullscreen = 2131362044;
        public static int indicator = 2131362064;
        public static int layout_bottom = 2131362073;
        public static int layout_top = 2131362074;
        public static int loading = 2131362084;
        public static int lock_screen = 2131362087;

        public static int mute = 2131362159;
        public static int preViewDotsLayout = 2131362183;
        public static int preview_image = 2131362187;
        public static int preview_info = 2131362188;
        public static int preview_layout = 2131362189;
        public static int progress = 2131362191;
        public static int recyclerView = 2131362211;
        public static int resolution = 2131362214;
        public static int screen_cast = 2131362223;
        public static int small_close = 2131362273;
        public static int small_pause = 2131362275;
        public static int speed = 2131362281;
        public static int start = 2131362301;
        public static int surface_container = 2131362309;
        public static int title = 2131362339;
        public static int total = 2131362349;
        public static int touch_container = 2131362350;
        public static int tvItem = 2131362356;
        public static int tvLiveStatus = 2131362357;
        public static int tvLiveStatusAlways = 2131362358;
        public static int tvTitle = 2131362359;

        private id() {
        }
    }

    public static final class layout {
        public static int custom_video_layout_standard = 2131558444;
        public static int dialog_selector = 2131558445;
        public static int dialog_selector_item = 2131558446;

        public static int full_video_layout_standard = 2131558465;

        public static int layout_floating_video = 2131558472;
        public static int live_video_layout_standard = 2131558473;
        public static int nomal_video_layout_standard = 2131558498;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int danmaku_off = 2131623937;
        public static int danmaku_on = 2131623938;
        public static int exit_full_screen = 2131623939;
        public static int float_pause = 2131623940;
        public static int float_play = 2131623941;
        public static int full_screen = 2131623942;
        public static int lock = 2131623943;

        public static int mute = 2131623945;
        public static int pause = 2131623946;
        public static int play = 2131623947;
        public static int tv_screen = 2131623948;
        public static int unlock = 2131623949;
        public static int unmute = 2131623950;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int comments = 2131755008;

        private raw() {
        }
    }

    public static final class style {
        public static int dialog_style = 2131886553;

        private style() {
        }
    }
}
