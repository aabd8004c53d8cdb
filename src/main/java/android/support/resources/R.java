package android.support.resources;

public final class R {

    public static final class attr {
        public static final int alpha = 2130968615;
        public static final int font = 2130968791;
        public static final int fontProviderAuthority = 2130968793;
        public static final int fontProviderCerts = 2130968794;
        public static final int fontProviderFetchStrategy = 2130968795;
        public static final int fontProviderFetchTimeout = 2130968796;
        public static final int fontProviderPackage = 2130968797;
        public static final int fontProviderQuery = 2130968798;
        public static final int fontStyle = 2130968799;
        public static final int fontVariationSettings = 2130968800;
        public static final int fontWeight = 2130968801;
        public static final int ttcIndex = 2130969096;
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int[] ColorStateListItem;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int[] FontFamilyFont;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily;
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int[] GradientColorItem;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        public static final int[] GradientColor;

        static {
            int[] ids = new int[3];
            ids[0] = 16843173;
            ids[1] = 16843551;
            ids[2] = attr.alpha;
            ColorStateListItem = ids;
            ids = new int[6];
            ids[0] = attr.fontProviderAuthority;
            ids[1] = attr.fontProviderCerts;
            ids[2] = attr.fontProviderFetchStrategy;
            ids[3] = attr.fontProviderFetchTimeout;
            ids[4] = attr.fontProviderPackage;
            ids[5] = attr.fontProviderQuery;
            FontFamily = ids;
            ids = new int[10];
            ids[0] = 16844082;
            ids[1] = 16844083;
            ids[2] = 16844095;
            ids[3] = 16844143;
            ids[4] = 16844144;
            ids[5] = attr.font;
            ids[6] = attr.fontStyle;
            ids[7] = attr.fontVariationSettings;
            ids[8] = attr.fontWeight;
            ids[9] = attr.ttcIndex;
            FontFamilyFont = ids;
            ids = new int[12];
            ids[0] = 16843165;
            ids[1] = 16843166;
            ids[2] = 16843169;
            ids[3] = 16843170;
            ids[4] = 16843171;
            ids[5] = 16843172;
            ids[6] = 16843265;
            ids[7] = 16843275;
            ids[8] = 16844048;
            ids[9] = 16844049;
            ids[10] = 16844050;
            ids[11] = 16844051;
            GradientColor = ids;
            ids = new int[2];
            ids[0] = 16843173;
            ids[1] = 16844052;
            GradientColorItem = ids;
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099765;
        public static final int notification_icon_bg_color = 2131099766;
        public static final int ripple_material_light = 2131099777;
        public static final int secondary_text_default_material_light = 2131099779;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165269;
        public static final int compat_button_inset_vertical_material = 2131165270;
        public static final int compat_button_padding_horizontal_material = 2131165271;
        public static final int compat_button_padding_vertical_material = 2131165272;
        public static final int compat_control_corner_material = 2131165273;
        public static final int compat_notification_large_icon_max_height = 2131165274;
        public static final int compat_notification_large_icon_max_width = 2131165275;
        public static final int notification_action_icon_size = 2131165384;
        public static final int notification_action_text_size = 2131165385;
        public static final int notification_big_circle_margin = 2131165386;
        public static final int notification_content_margin_start = 2131165387;
        public static final int notification_large_icon_height = 2131165388;
        public static final int notification_large_icon_width = 2131165389;
        public static final int notification_main_column_padding_top = 2131165390;
        public static final int notification_media_narrow_margin = 2131165391;
        public static final int notification_right_icon_size = 2131165392;
        public static final int notification_right_side_padding_top = 2131165393;
        public static final int notification_small_icon_background_padding = 2131165394;
        public static final int notification_small_icon_size_as_large = 2131165395;
        public static final int notification_subtext_size = 2131165396;
        public static final int notification_top_pad = 2131165397;
        public static final int notification_top_pad_large_text = 2131165398;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230841;
        public static final int notification_bg = 2131230842;
        public static final int notification_bg_low = 2131230843;
        public static final int notification_bg_low_normal = 2131230844;
        public static final int notification_bg_low_pressed = 2131230845;
        public static final int notification_bg_normal = 2131230846;
        public static final int notification_bg_normal_pressed = 2131230847;
        public static final int notification_icon_background = 2131230848;
        public static final int notification_template_icon_bg = 2131230849;
        public static final int notification_template_icon_low_bg = 2131230850;
        public static final int notification_tile_bg = 2131230851;
        public static final int notify_panel_notification_icon_bg = 2131230852;
    }

    public static final class id {
        public static final int action_container = 2131296270;
        public static final int action_divider = 2131296272;
        public static final int action_image = 2131296273;
        public static final int action_text = 2131296279;
        public static final int actions = 2131296280;
        public static final int async = 2131296288;
        public static final int blocking = 2131296292;
        public static final int chronometer = 2131296307;
        public static final int forever = 2131296343;
        public static final int icon = 2131296352;
        public static final int icon_group = 2131296353;
        public static final int info = 2131296356;
        public static final int italic = 2131296358;
        public static final int line1 = 2131296363;
        public static final int line3 = 2131296364;
        public static final int normal = 2131296387;
        public static final int notification_background = 2131296390;
        public static final int notification_main_column = 2131296391;
        public static final int notification_main_column_container = 2131296392;
        public static final int right_icon = 2131296406;
        public static final int right_side = 2131296407;
        public static final int tag_transition_group = 2131296453;
        public static final int tag_unhandled_key_event_manager = 2131296454;
        public static final int tag_unhandled_key_listeners = 2131296455;
        public static final int text = 2131296456;
        public static final int text2 = 2131296457;
        public static final int time = 2131296465;
        public static final int title = 2131296466;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361807;
    }

    public static final class layout {
        public static final int notification_action = 2131492922;
        public static final int notification_action_tombstone = 2131492923;
        public static final int notification_template_custom_big = 2131492930;
        public static final int notification_template_icon_group = 2131492931;
        public static final int notification_template_part_chronometer = 2131492935;
        public static final int notification_template_part_time = 2131492936;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131624031;
    }
}
