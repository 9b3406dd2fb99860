package com.android.databinding.library;

public final class R {
  private R() {
  }

  public final static class attr {
    private attr() {
    }

    public static final int font = 2130968827;
    public static final int fontProviderAuthority = 2130968829;
    public static final int fontProviderCerts = 2130968830;
    public static final int fontProviderFetchStrategy = 2130968831;
    public static final int fontProviderFetchTimeout = 2130968832;
    public static final int fontProviderPackage = 2130968833;
    public static final int fontProviderQuery = 2130968834;
    public static final int fontStyle = 2130968835;
    public static final int fontWeight = 2130968837;
  }

  public final static class bool {
    private bool() {
    }

    public static final int abc_action_bar_embed_tabs = 2131034112;
  }

  public final static class color {
    private color() {
    }

    public static final int notification_action_color_filter = 2131100158;
    public static final int notification_icon_bg_color = 2131100159;
    public static final int ripple_material_light = 2131100225;
    public static final int secondary_text_default_material_light = 2131100234;
  }

  public final static class dimen {
    private dimen() {
    }

    public static final int compat_button_inset_horizontal_material = 2131165268;
    public static final int compat_button_inset_vertical_material = 2131165269;
    public static final int compat_button_padding_horizontal_material = 2131165270;
    public static final int compat_button_padding_vertical_material = 2131165271;
    public static final int compat_control_corner_material = 2131165272;
    public static final int notification_action_icon_size = 2131166066;
    public static final int notification_action_text_size = 2131166067;
    public static final int notification_big_circle_margin = 2131166068;
    public static final int notification_content_margin_start = 2131166069;
    public static final int notification_large_icon_height = 2131166070;
    public static final int notification_large_icon_width = 2131166071;
    public static final int notification_main_column_padding_top = 2131166072;
    public static final int notification_media_narrow_margin = 2131166073;
    public static final int notification_right_icon_size = 2131166074;
    public static final int notification_right_side_padding_top = 2131166075;
    public static final int notification_small_icon_background_padding = 2131166076;
    public static final int notification_small_icon_size_as_large = 2131166077;
    public static final int notification_subtext_size = 2131166078;
    public static final int notification_top_pad = 2131166079;
    public static final int notification_top_pad_large_text = 2131166080;
  }

  public final static class drawable {
    private drawable() {
    }

    public static final int notification_action_background = 2131231343;
    public static final int notification_bg = 2131231344;
    public static final int notification_bg_low = 2131231345;
    public static final int notification_bg_low_normal = 2131231346;
    public static final int notification_bg_low_pressed = 2131231347;
    public static final int notification_bg_normal = 2131231348;
    public static final int notification_bg_normal_pressed = 2131231349;
    public static final int notification_icon_background = 2131231350;
    public static final int notification_template_icon_bg = 2131231351;
    public static final int notification_template_icon_low_bg = 2131231352;
    public static final int notification_tile_bg = 2131231353;
    public static final int notify_panel_notification_icon_bg = 2131231354;
  }

  public final static class id {
    private id() {
    }

    public static final int action_container = 2131296319;
    public static final int action_divider = 2131296321;
    public static final int action_image = 2131296322;
    public static final int action_text = 2131296328;
    public static final int actions = 2131296329;
    public static final int async = 2131296353;
    public static final int blocking = 2131296375;
    public static final int chronometer = 2131296440;
    public static final int dataBinding = 2131296484;
    public static final int forever = 2131296590;
    public static final int icon = 2131296647;
    public static final int icon_group = 2131296648;
    public static final int info = 2131296695;
    public static final int italic = 2131296709;
    public static final int line1 = 2131296853;
    public static final int line3 = 2131296854;
    public static final int normal = 2131297097;
    public static final int notification_background = 2131297100;
    public static final int notification_main_column = 2131297104;
    public static final int notification_main_column_container = 2131297105;
    public static final int right_icon = 2131297298;
    public static final int right_side = 2131297299;
    public static final int text = 2131297414;
    public static final int text2 = 2131297415;
    public static final int time = 2131297467;
    public static final int title = 2131297472;
  }

  public final static class integer {
    private integer() {
    }

    public static final int status_bar_notification_info_maxnum = 2131361809;
  }

  public final static class layout {
    private layout() {
    }

    public static final int notification_action = 2131493351;
    public static final int notification_action_tombstone = 2131493352;
    public static final int notification_template_custom_big = 2131493359;
    public static final int notification_template_icon_group = 2131493360;
    public static final int notification_template_part_chronometer = 2131493364;
    public static final int notification_template_part_time = 2131493365;
  }

  public final static class string {
    private string() {
    }

    public static final int status_bar_notification_info_overflow = 2131690175;
  }

  public final static class style {
    private style() {
    }

    public static final int TextAppearance_Compat_Notification = 2131755333;
    public static final int TextAppearance_Compat_Notification_Info = 2131755334;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131755336;
    public static final int TextAppearance_Compat_Notification_Time = 2131755339;
    public static final int TextAppearance_Compat_Notification_Title = 2131755341;
    public static final int Widget_Compat_NotificationActionContainer = 2131755513;
    public static final int Widget_Compat_NotificationActionText = 2131755514;
  }

  public final static class styleable {
    private styleable() {
    }

    public static final int[] FontFamily = {
      2130968829, 2130968830, 2130968831, 2130968832,
      2130968833, 2130968834
    };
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
    public static final int[] FontFamilyFont = {};
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
  }
}
