package android.support.b;

public final class R {
    /**
     * Index constants for the arrays in this class. The FontFamily indices and arrays duplicate
     * android.support.a.R.styleable, and both copies must change together.
     */
    public static final class styleable {
        public static final int CoordinatorLayout_Layout_android_layout_gravity;
        public static final int CoordinatorLayout_Layout_layout_anchor;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity;
        public static final int CoordinatorLayout_Layout_layout_behavior;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges;
        public static final int CoordinatorLayout_Layout_layout_insetEdge;
        public static final int CoordinatorLayout_Layout_layout_keyline;
        public static final int CoordinatorLayout_keylines;
        public static final int CoordinatorLayout_statusBarBackground;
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
        public static final int[] CoordinatorLayout;
        public static final int[] CoordinatorLayout_Layout;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;

        static {
            // Index 0 holds the framework layout_gravity id, which is smaller than the app ids and
            // so sorts first. The other indices follow the array order.
            CoordinatorLayout_Layout_android_layout_gravity = 0;
            CoordinatorLayout_Layout_layout_anchor = 1;
            CoordinatorLayout_Layout_layout_anchorGravity = 2;
            CoordinatorLayout_Layout_layout_behavior = 3;
            CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
            CoordinatorLayout_Layout_layout_insetEdge = 5;
            CoordinatorLayout_Layout_layout_keyline = 6;
            CoordinatorLayout_keylines = 0;
            CoordinatorLayout_statusBarBackground = 1;
            // Each id equals an attribute constant in attr below. For example, keylines 2130903242
            // is at index 0 and statusBarBackground 2130903378 at index 1.
            CoordinatorLayout = new int[]{2130903242, 2130903378};
            // layout_anchor 2130903245 sits at index 1, matching
            // CoordinatorLayout_Layout_layout_anchor. The array must stay ascending or these
            // lookups break.
            CoordinatorLayout_Layout = new int[]{16842931, 2130903245, 2130903246, 2130903247, 2130903291, 2130903300, 2130903301};
            FontFamily = new int[]{2130903209, 2130903210, 2130903211, 2130903212, 2130903213, 2130903214};
            FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130903207, 2130903215, 2130903216};
        }
    }

    /**
     * Style ids. Widget_Support_CoordinatorLayout is set in the static block, so it is not inlined
     * into callers.
     */
    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131493108;
        public static final int TextAppearance_Compat_Notification_Info = 2131493109;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131493111;
        public static final int TextAppearance_Compat_Notification_Time = 2131493114;
        public static final int TextAppearance_Compat_Notification_Title = 2131493116;
        public static final int Widget_Compat_NotificationActionContainer = 2131493236;
        public static final int Widget_Compat_NotificationActionText = 2131493237;
        public static final int Widget_Support_CoordinatorLayout;

        static {
            Widget_Support_CoordinatorLayout = 2131493249;
        }
    }

    /**
     * Attribute ids that the arrays in styleable list by value, so a changed id here must be
     * changed there too.
     */
    public static final class attr {
        public static final int coordinatorLayoutStyle;
        public static final int font = 2130903207;
        public static final int fontProviderAuthority = 2130903209;
        public static final int fontProviderCerts = 2130903210;
        public static final int fontProviderFetchStrategy = 2130903211;
        public static final int fontProviderFetchTimeout = 2130903212;
        public static final int fontProviderPackage = 2130903213;
        public static final int fontProviderQuery = 2130903214;
        public static final int fontStyle = 2130903215;
        public static final int fontWeight = 2130903216;
        public static final int keylines = 2130903242;
        public static final int layout_anchor = 2130903245;
        public static final int layout_anchorGravity = 2130903246;
        public static final int layout_behavior = 2130903247;
        public static final int layout_dodgeInsetEdges = 2130903291;
        public static final int layout_insetEdge = 2130903300;
        public static final int layout_keyline = 2130903301;
        public static final int statusBarBackground = 2130903378;

        static {
            coordinatorLayoutStyle = 2130903166;
        }
    }
}
