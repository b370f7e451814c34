package android.support.a;

public final class R {

    public static final class styleable {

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

    public static final class id {

        public static final int action_container = 2131296291;
        public static final int action_divider = 2131296293;
        public static final int action_image = 2131296294;
        public static final int action_text = 2131296301;
        public static final int actions = 2131296302;
        public static final int async = 2131296339;
        public static final int blocking = 2131296356;
        public static final int chronometer = 2131296443;
        public static final int forever = 2131296655;
        public static final int icon = 2131296692;
        public static final int icon_group = 2131296693;
        public static final int info = 2131296744;
        public static final int italic = 2131296753;
        public static final int line1 = 2131296787;
        public static final int line3 = 2131296788;
        public static final int normal = 2131297021;
        public static final int notification_background = 2131297026;
        public static final int notification_main_column = 2131297027;
        public static final int notification_main_column_container = 2131297028;
        public static final int right_icon = 2131297123;
        public static final int right_side = 2131297124;
        public static final int tag_transition_group = 2131297232;
        public static final int text = 2131297240;
        public static final int text2 = 2131297242;
        public static final int time = 2131297263;
        public static final int title = 2131297277;


        public id() {
        }
    }
}
