package io.rollout.android;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165275;
        public static final int activity_vertical_margin = 2131165276;

        private dimen() {
        }
    }

    public static final class id {
        public static final int flagList = 2131296852;
        public static final int flagListSubtext = 2131296853;
        public static final int flagListText = 2131296854;
        public static final int flagValueButton = 2131296855;
        public static final int rox_flag_activity_bar_reset_button = 2131297506;
        public static final int searchView = 2131297555;
        public static final int textSeparator = 2131297718;

        private id() {
        }
    }

    public static final class layout {
        public static final int flag_list_layout = 2131493033;
        public static final int flag_row_layout = 2131493034;
        public static final int flag_separator_layout = 2131493035;

        private layout() {
        }
    }

    public static final class menu {
        public static final int rox_flag_activity_menu = 2131623947;

        private menu() {
        }
    }

    public static final class string {
        public static final int rollout_build = 2131955179;
        public static final int rollout_no_key_defined = 2131955180;

        private string() {
        }
    }
}
