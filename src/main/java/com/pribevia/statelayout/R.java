package com.pribevia.statelayout;

public final class R {

    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int emptyImg = 2130968883;
        public static final int emptyText = 2130968884;
        public static final int errorImg = 2130968890;
        public static final int errorText = 2130968891;
        public static final int loadingText = 2130969125;
        public static final int loginImg = 2130969126;
        public static final int loginText = 2130969127;
        public static final int noNetworkImg = 2130969149;
        public static final int noNetworkText = 2130969150;
        public static final int timeOutImg = 2130969418;
        public static final int timeOutText = 2130969419;
    }

    public static final class color {
        private color() {
        }

        public static final int content_color = 2131099911;
        public static final int retry_color = 2131100447;
        public static final int tip_color = 2131100484;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int layout_margin = 2131165509;
        public static final int retry_tip = 2131165595;
        public static final int text_tip = 2131165603;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int bg_loading = 2131230937;
        public static final int ic_state_empty = 2131231577;
        public static final int ic_state_error = 2131231578;
        public static final int ic_state_loading = 2131231579;
        public static final int ic_state_login = 2131231580;
        public static final int ic_state_no_network = 2131231581;
        public static final int ic_state_time_out = 2131231582;
    }

    public static final class id {
        private id() {
        }

        public static final int button = 2131296522;
        public static final int iv_img = 2131296896;
        public static final int loading_layout = 2131297047;
        public static final int tv_message = 2131297660;
        public static final int tv_retry = 2131297672;
    }

    public static final class layout {
        private layout() {
        }

        public static final int layout_empty = 2131493245;
        public static final int layout_error = 2131493246;
        public static final int layout_loading = 2131493247;
        public static final int layout_login = 2131493248;
        public static final int layout_no_network = 2131493249;
        public static final int layout_time_out = 2131493250;
    }

    public static final class string {
        private string() {
        }

        public static final int btn_login = 2131755296;
        public static final int empty_tip = 2131755430;
        public static final int error_tip = 2131755435;
        public static final int loading_tip = 2131755687;
        public static final int no_login_tip = 2131755747;
        public static final int no_network_tip = 2131755749;
        public static final int retry_tip = 2131755877;
        public static final int time_out_tip = 2131755976;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] StateLayout = new int[]{
                2130968883,
                2130968884,
                2130968890,
                2130968891,
                2130969125,
                2130969126,
                2130969127,
                2130969149,
                2130969150,
                2130969418,
                2130969419
        };
        public static final int StateLayout_emptyImg = 0;
        public static final int StateLayout_emptyText = 1;
        public static final int StateLayout_errorImg = 2;
        public static final int StateLayout_errorText = 3;
        public static final int StateLayout_loadingText = 4;
        public static final int StateLayout_loginImg = 5;
        public static final int StateLayout_loginText = 6;
        public static final int StateLayout_noNetworkImg = 7;
        public static final int StateLayout_noNetworkText = 8;
        public static final int StateLayout_timeOutImg = 9;
        public static final int StateLayout_timeOutText = 10;
    }

}
