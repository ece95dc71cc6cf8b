package android.support.a;

/**
 * Resource ids grouped in nested holders. Values set in the static blocks are not compile-time
 * constants, so other classes read them at run time instead of copying them in at compile time.
 */
public final class R {
    /**
     * Each FontFamily_x or FontFamilyFont_x int is the position of attribute x in the matching
     * array below, used to index the TypedArray those arrays produce.
     */
    public static final class styleable {
        public static final int FontFamilyFont_android_font;
        public static final int FontFamilyFont_android_fontStyle;
        public static final int FontFamilyFont_android_fontWeight;
        public static final int FontFamilyFont_font;
        public static final int FontFamilyFont_fontStyle;
        public static final int FontFamilyFont_fontWeight;
        public static final int FontFamily_fontProviderAuthority;
        public static final int FontFamily_fontProviderCerts;
        public static final int FontFamily_fontProviderFetchStrategy;
        public static final int FontFamily_fontProviderFetchTimeout;
        public static final int FontFamily_fontProviderPackage;
        public static final int FontFamily_fontProviderQuery;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;

        static {
            FontFamilyFont_android_font = 0;
            // Positions follow the array's order, not declaration order, so android_fontStyle is 2
            // while android_fontWeight is 1.
            FontFamilyFont_android_fontStyle = 2;
            FontFamilyFont_android_fontWeight = 1;
            FontFamilyFont_font = 3;
            FontFamilyFont_fontStyle = 4;
            FontFamilyFont_fontWeight = 5;
            FontFamily_fontProviderAuthority = 0;
            FontFamily_fontProviderCerts = 1;
            FontFamily_fontProviderFetchStrategy = 2;
            FontFamily_fontProviderFetchTimeout = 3;
            FontFamily_fontProviderPackage = 4;
            FontFamily_fontProviderQuery = 5;
            // Ids must stay in ascending order because obtainStyledAttributes expects a sorted
            // array. Reordering means renumbering every index constant above.
            FontFamily = new int[]{2130903209, 2130903210, 2130903211, 2130903212, 2130903213, 2130903214};
            FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130903207, 2130903215, 2130903216};
        }
    }

    public static final class id {
        public static final int action_container = 2131230734;
        public static final int action_divider = 2131230736;
        public static final int action_image = 2131230737;
        public static final int action_text = 2131230743;
        public static final int actions = 2131230744;
        public static final int async = 2131230753;
        public static final int blocking = 2131230766;
        public static final int chronometer = 2131230779;
        public static final int forever = 2131230820;
        public static final int icon = 2131230831;
        public static final int icon_group = 2131230832;
        public static final int info = 2131230848;
        public static final int italic = 2131230850;
        public static final int line1 = 2131230855;
        public static final int line3 = 2131230856;
        public static final int normal = 2131230885;
        public static final int notification_background = 2131230886;
        public static final int notification_main_column = 2131230887;
        public static final int notification_main_column_container = 2131230888;
        public static final int right_icon = 2131230921;
        public static final int right_side = 2131230922;
        public static final int tag_transition_group;
        public static final int text = 2131230971;
        public static final int text2 = 2131230972;
        public static final int time = 2131230989;
        public static final int title = 2131230991;

        static {
            tag_transition_group = 2131230970;
        }
    }
}
