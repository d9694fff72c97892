package com.startapp.startappsdk;

public final class R {

    private R() {}

    public static final class id {

        private id() {}

        public static int io_start_banner_description = 0x7f080146;
        public static int io_start_banner_download = 0x7f080147;
        public static int io_start_banner_photo = 0x7f080148;
        public static int io_start_banner_rating = 0x7f080149;
        public static int io_start_banner_title = 0x7f08014a;
        public static int io_start_fullscreen_info = 0x7f08014b;
        public static int io_start_fullscreen_main = 0x7f08014c;
        public static int io_start_list3d_close = 0x7f08014d;
        public static int io_start_list3d_description = 0x7f08014e;
        public static int io_start_list3d_download = 0x7f08014f;
        public static int io_start_list3d_photo = 0x7f080150;
        public static int io_start_list3d_rating = 0x7f080151;
        public static int io_start_list3d_title = 0x7f080152;
        public static int io_start_navigation_bar = 0x7f080153;
        public static int io_start_navigation_bar_back = 0x7f080154;
        public static int io_start_navigation_bar_close = 0x7f080155;
        public static int io_start_navigation_bar_external = 0x7f080156;
        public static int io_start_navigation_bar_forward = 0x7f080157;
        public static int io_start_navigation_bar_progress = 0x7f080158;
        public static int io_start_navigation_bar_title = 0x7f080159;
        public static int io_start_navigation_bar_title_url = 0x7f08015a;
        public static int io_start_video_main = 0x7f08015b;
        public static int io_start_video_view = 0x7f08015c;
    }
}
