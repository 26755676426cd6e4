package com.ipaulpro.afilechooser;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}
        public static final int font = 0x7f0400d4;
        public static final int fontProviderAuthority = 0x7f0400d6;
        public static final int fontProviderCerts = 0x7f0400d7;
        public static final int fontProviderFetchStrategy = 0x7f0400d8;
        public static final int fontProviderFetchTimeout = 0x7f0400d9;
        public static final int fontProviderPackage = 0x7f0400da;
        public static final int fontProviderQuery = 0x7f0400db;
        public static final int fontStyle = 0x7f0400dc;
        public static final int fontWeight = 0x7f0400dd;
    }
    public static final class bool {
        private bool() {}
        public static final int abc_action_bar_embed_tabs = 0x7f050000;
        public static final int use_activity = 0x7f050004;
        public static final int use_provider = 0x7f050005;
    }
    public static final class color {
        private color() {}
        public static final int notification_action_color_filter = 0x7f060129;
        public static final int notification_icon_bg_color = 0x7f06012a;
        public static final int notification_material_background_media_default_color = 0x7f06012b;
        public static final int primary_text_default_material_dark = 0x7f060135;
        public static final int ripple_material_light = 0x7f06013c;
        public static final int secondary_text_default_material_dark = 0x7f060141;
        public static final int secondary_text_default_material_light = 0x7f060142;
    }
    public static final class dimen {
        private dimen() {}
        public static final int compat_button_inset_horizontal_material = 0x7f07013c;
        public static final int compat_button_inset_vertical_material = 0x7f07013d;
        public static final int compat_button_padding_horizontal_material = 0x7f07013e;
        public static final int compat_button_padding_vertical_material = 0x7f07013f;
        public static final int compat_control_corner_material = 0x7f070140;
        public static final int list_item_padding = 0x7f070199;
        public static final int list_padding = 0x7f07019a;
        public static final int notification_action_icon_size = 0x7f07019e;
        public static final int notification_action_text_size = 0x7f07019f;
        public static final int notification_big_circle_margin = 0x7f0701a0;
        public static final int notification_content_margin_start = 0x7f0701a1;
        public static final int notification_large_icon_height = 0x7f0701a2;
        public static final int notification_large_icon_width = 0x7f0701a3;
        public static final int notification_main_column_padding_top = 0x7f0701a4;
        public static final int notification_media_narrow_margin = 0x7f0701a5;
        public static final int notification_right_icon_size = 0x7f0701a6;
        public static final int notification_right_side_padding_top = 0x7f0701a7;
        public static final int notification_small_icon_background_padding = 0x7f0701a8;
        public static final int notification_small_icon_size_as_large = 0x7f0701a9;
        public static final int notification_subtext_size = 0x7f0701aa;
        public static final int notification_top_pad = 0x7f0701ab;
        public static final int notification_top_pad_large_text = 0x7f0701ac;
    }
    public static final class drawable {
        private drawable() {}
        public static final int ic_chooser = 0x7f0800fb;
        public static final int ic_file = 0x7f0800fd;
        public static final int ic_folder = 0x7f0800fe;
        public static final int ic_provider = 0x7f080103;
        public static final int notification_action_background = 0x7f08013a;
        public static final int notification_bg = 0x7f08013b;
        public static final int notification_bg_low = 0x7f08013c;
        public static final int notification_bg_low_normal = 0x7f08013d;
        public static final int notification_bg_low_pressed = 0x7f08013e;
        public static final int notification_bg_normal = 0x7f08013f;
        public static final int notification_bg_normal_pressed = 0x7f080140;
        public static final int notification_icon_background = 0x7f080141;
        public static final int notification_template_icon_bg = 0x7f080142;
        public static final int notification_template_icon_low_bg = 0x7f080143;
        public static final int notification_tile_bg = 0x7f080144;
        public static final int notify_panel_notification_icon_bg = 0x7f080145;
    }
    public static final class id {
        private id() {}
        public static final int action0 = 0x7f090006;
        public static final int action_container = 0x7f09000e;
        public static final int action_divider = 0x7f090010;
        public static final int action_image = 0x7f090011;
        public static final int action_text = 0x7f090017;
        public static final int actions = 0x7f090018;
        public static final int async = 0x7f090082;
        public static final int blocking = 0x7f090087;
        public static final int cancel_action = 0x7f0900a4;
        public static final int chronometer = 0x7f0900b3;
        public static final int end_padder = 0x7f090104;
        public static final int forever = 0x7f09011f;
        public static final int icon = 0x7f09013f;
        public static final int icon_group = 0x7f090140;
        public static final int info = 0x7f09014e;
        public static final int italic = 0x7f090151;
        public static final int line1 = 0x7f09023c;
        public static final int line3 = 0x7f09023d;
        public static final int media_actions = 0x7f090275;
        public static final int normal = 0x7f09028b;
        public static final int notification_background = 0x7f09028c;
        public static final int notification_main_column = 0x7f09028e;
        public static final int notification_main_column_container = 0x7f09028f;
        public static final int right_icon = 0x7f0902d0;
        public static final int right_side = 0x7f0902d1;
        public static final int status_bar_latest_event_content = 0x7f090317;
        public static final int text = 0x7f090322;
        public static final int text2 = 0x7f090323;
        public static final int time = 0x7f09032c;
        public static final int title = 0x7f09032e;
    }
    public static final class integer {
        private integer() {}
        public static final int cancel_button_image_alpha = 0x7f0a0004;
        public static final int status_bar_notification_info_maxnum = 0x7f0a0009;
    }
    public static final class layout {
        private layout() {}
        public static final int file = 0x7f0b00a3;
        public static final int notification_action = 0x7f0b00de;
        public static final int notification_action_tombstone = 0x7f0b00df;
        public static final int notification_media_action = 0x7f0b00e0;
        public static final int notification_media_cancel_action = 0x7f0b00e1;
        public static final int notification_template_big_media = 0x7f0b00e2;
        public static final int notification_template_big_media_custom = 0x7f0b00e3;
        public static final int notification_template_big_media_narrow = 0x7f0b00e4;
        public static final int notification_template_big_media_narrow_custom = 0x7f0b00e5;
        public static final int notification_template_custom_big = 0x7f0b00e6;
        public static final int notification_template_icon_group = 0x7f0b00e7;
        public static final int notification_template_lines_media = 0x7f0b00e8;
        public static final int notification_template_media = 0x7f0b00e9;
        public static final int notification_template_media_custom = 0x7f0b00ea;
        public static final int notification_template_part_chronometer = 0x7f0b00eb;
        public static final int notification_template_part_time = 0x7f0b00ec;
    }
    public static final class string {
        private string() {}
        public static final int choose_file = 0x7f0d00f0;
        public static final int empty_directory = 0x7f0d0100;
        public static final int error_selecting_file = 0x7f0d0103;
        public static final int internal_storage = 0x7f0d010f;
        public static final int status_bar_notification_info_overflow = 0x7f0d0160;
        public static final int storage_removed = 0x7f0d0162;
    }
    public static final class style {
        private style() {}
        public static final int TextAppearance_Compat_Notification = 0x7f0e0107;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0e0108;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0e0109;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0e010a;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0e010b;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0e010c;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0e010d;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0e010e;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0e010f;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0e0110;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0e0188;
        public static final int Widget_Compat_NotificationActionText = 0x7f0e0189;
        public static final int fileChooserName = 0x7f0e01a4;
    }
    public static final class styleable {
        private styleable() {}
        public static final int[] FontFamily = { 2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795 };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 2130968788, 2130968796, 2130968797 };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    }
    public static final class xml {
        private xml() {}
        public static final int mimetypes = 0x7f100000;
    }
}
