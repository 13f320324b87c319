package com.adyen.checkout.util;

/**
 * Constant definitions for resources in the library
 */
public final class R {
    /**
     * Private constructor to prevent instantiation.
     */
    private R() {
    }

    public static final class styleable {
        private styleable() {
        }

        public final static int FontFamily_fontProviderAuthority = 0;

        public final static int FontFamily_fontProviderCerts = 1;

        public final static int FontFamily_fontProviderFetchStrategy = 2;

        public final static int FontFamily_fontProviderFetchTimeout = 3;

        public final static int FontFamily_fontProviderPackage = 4;

        public final static int FontFamily_fontProviderQuery = 5;

        public final static int FontFamilyFont_android_font = 0;

        public final static int FontFamilyFont_android_fontStyle = 2;

        public final static int FontFamilyFont_android_fontVariationSettings = 4;

        public final static int FontFamilyFont_android_fontWeight = 1;

        public final static int FontFamilyFont_android_ttcIndex = 3;

        public final static int FontFamilyFont_font = 5;

        public final static int FontFamilyFont_fontStyle = 6;

        public final static int FontFamilyFont_fontVariationSettings = 7;

        public final static int FontFamilyFont_fontWeight = 8;

        public final static int FontFamilyFont_ttcIndex = 9;

        public final static int[] FontFamily = {
            2130968900, 2130968901, 2130968902, 2130968903,
            2130968904, 2130968905
        };

        public final static int[] FontFamilyFont = {
            16844082, 16844083, 16844095, 16844143,
            16844144, 2130968897, 2130968906, 2130968907,
            2130968908, 2130969302
        };
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131886464;

        public static final int TextAppearance_Compat_Notification_Info = 2131886465;

        public static final int TextAppearance_Compat_Notification_Line2 = 2131886467;

        public static final int TextAppearance_Compat_Notification_Time = 2131886470;

        public static final int TextAppearance_Compat_Notification_Title = 2131886472;

        public static final int Widget_Compat_NotificationActionContainer = 2131886652;

        public static final int Widget_Compat_NotificationActionText = 2131886653;
    }

    public static final class string {
        private string() {
        }

        public static final int amount_format;

        public static final int status_bar_notification_info_overflow = 2131821673;

        static {
            amount_format = 2131820637;
        }
    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 2131493058;

        public static final int notification_action_tombstone = 2131493059;

        public static final int notification_template_custom_big = 2131493066;

        public static final int notification_template_icon_group = 2131493067;

        public static final int notification_template_part_chronometer = 2131493071;

        public static final int notification_template_part_time = 2131493072;
    }

    public static final class integer {
        private integer() {
        }

        public static final int status_bar_notification_info_maxnum = 2131361819;
    }

    public static final class id {
        private id() {
        }

        public static final int action_container = 2131296274;

        public static final int action_divider = 2131296276;

        public static final int action_image = 2131296277;

        public static final int action_text = 2131296283;

        public static final int actions = 2131296284;

        public static final int async = 2131296328;

        public static final int blocking = 2131296361;

        public static final int chronometer = 2131296523;

        public static final int forever = 2131296753;

        public static final int icon = 2131296841;

        public static final int icon_group = 2131296842;

        public static final int info = 2131296860;

        public static final int italic = 2131296877;

        public static final int line1 = 2131297090;

        public static final int line3 = 2131297091;

        public static final int normal = 2131297292;

        public static final int notification_background = 2131297295;

        public static final int notification_main_column = 2131297296;

        public static final int notification_main_column_container = 2131297297;

        public static final int right_icon = 2131297485;

        public static final int right_side = 2131297486;

        public static final int text = 2131297713;

        public static final int text2 = 2131297714;

        public static final int time = 2131297730;

        public static final int title = 2131297738;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int notification_action_background = 2131231593;

        public static final int notification_bg = 2131231594;

        public static final int notification_bg_low = 2131231595;

        public static final int notification_bg_low_normal = 2131231596;

        public static final int notification_bg_low_pressed = 2131231597;

        public static final int notification_bg_normal = 2131231598;

        public static final int notification_bg_normal_pressed = 2131231599;

        public static final int notification_icon_background = 2131231600;

        public static final int notification_template_icon_bg = 2131231601;

        public static final int notification_template_icon_low_bg = 2131231602;

        public static final int notification_tile_bg = 2131231603;

        public static final int notify_panel_notification_icon_bg = 2131231605;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131165394;

        public static final int compat_button_inset_vertical_material = 2131165395;

        public static final int compat_button_padding_horizontal_material = 2131165396;

        public static final int compat_button_padding_vertical_material = 2131165397;

        public static final int compat_control_corner_material = 2131165398;

        public static final int notification_action_icon_size = 2131165608;

        public static final int notification_action_text_size = 2131165609;

        public static final int notification_big_circle_margin = 2131165610;

        public static final int notification_content_margin_start = 2131165611;

        public static final int notification_large_icon_height = 2131165612;

        public static final int notification_large_icon_width = 2131165613;

        public static final int notification_main_column_padding_top = 2131165614;

        public static final int notification_media_narrow_margin = 2131165615;

        public static final int notification_right_icon_size = 2131165616;

        public static final int notification_right_side_padding_top = 2131165617;

        public static final int notification_small_icon_background_padding = 2131165618;

        public static final int notification_small_icon_size_as_large = 2131165619;

        public static final int notification_subtext_size = 2131165620;

        public static final int notification_top_pad = 2131165621;

        public static final int notification_top_pad_large_text = 2131165622;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 2131099999;

        public static final int notification_icon_bg_color = 2131100000;

        public static final int ripple_material_light = 2131100084;

        public static final int secondary_text_default_material_light = 2131100104;
    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class attr {
        private attr() {
        }

        public static final int font = 2130968897;

        public static final int fontProviderAuthority = 2130968900;

        public static final int fontProviderCerts = 2130968901;

        public static final int fontProviderFetchStrategy = 2130968902;

        public static final int fontProviderFetchTimeout = 2130968903;

        public static final int fontProviderPackage = 2130968904;

        public static final int fontProviderQuery = 2130968905;

        public static final int fontStyle = 2130968906;

        public static final int fontWeight = 2130968908;
    }
}
