package com.dorvero.bkb;

public final class R {

    public static final class attr {

        public static final int coordinatorLayoutStyle = 2130968789;
        public static final int font = 2130968936;
        public static final int fontProviderAuthority = 2130968939;
        public static final int fontProviderCerts = 2130968940;
        public static final int fontProviderFetchStrategy = 2130968941;
        public static final int fontProviderFetchTimeout = 2130968942;
        public static final int fontProviderPackage = 2130968943;
        public static final int fontProviderQuery = 2130968944;
        public static final int fontStyle = 2130968945;
        public static final int fontWeight = 2130968946;
        public static final int keylines = 2130968987;
        public static final int layout_anchor = 2130968994;
        public static final int layout_anchorGravity = 2130968995;
        public static final int layout_behavior = 2130968996;
        public static final int layout_dodgeInsetEdges = 2130968999;
        public static final int layout_insetEdge = 2130969000;
        public static final int layout_keyline = 2130969001;
        public static final int statusBarBackground = 2130969176;
    }

    public static final class styleable {

        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] CoordinatorLayout = new int[] {
                2130968987,
                2130969176
        };
        public static final int[] CoordinatorLayout_Layout = new int[] {
                16842931,
                2130968994,
                2130968995,
                2130968996,
                2130968999,
                2130969000,
                2130969001
        };
        public static final int[] FontFamily = new int[] {
                2130968939,
                2130968940,
                2130968941,
                2130968942,
                2130968943,
                2130968944
        };
        public static final int[] FontFamilyFont = new int[] {
                16844082,
                16844083,
                16844095,
                2130968936,
                2130968945,
                2130968946
        };
    }

    public static final class style {

        public static final int TextAppearance_Compat_Notification = 2131820803;
        public static final int TextAppearance_Compat_Notification_Info = 2131820804;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820806;
        public static final int TextAppearance_Compat_Notification_Time = 2131820809;
        public static final int TextAppearance_Compat_Notification_Title = 2131820811;
        public static final int Widget_Compat_NotificationActionContainer = 2131820948;
        public static final int Widget_Compat_NotificationActionText = 2131820949;
        public static final int Widget_Support_CoordinatorLayout = 2131820971;
    }
}
