package com.DrameRo;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131820716;
        public static final int hello_world = 2131821005;
        public static final int menu_settings = 2131821103;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131886186;
        public static final int AppTheme = 2131886187;

        private style() {
        }
    }
}
