package com.talnotix.wardrobe.interiordesign.rooms;

public final class R {
  private R() {}

  public static final class color {
    public static final int app_color = 0x7f05001d;

    public static final int black = 0x7f050022;

    public static final int dark_grey_2 = 0x7f05003e;

    public static final int purple_200 = 0x7f0502f2;

    public static final int purple_500 = 0x7f0502f3;

    public static final int purple_700 = 0x7f0502f4;

    public static final int red = 0x7f0502f5;

    public static final int teal_200 = 0x7f050302;

    public static final int teal_700 = 0x7f050303;

    public static final int transparent = 0x7f050306;

    public static final int white = 0x7f050307;

    private color() {}
  }

  public static final class drawable {
    public static final int background = 0x7f07007c;

    public static final int bg_ad = 0x7f07007d;

    public static final int bg_app = 0x7f07007e;

    public static final int bg_red2 = 0x7f07007f;

    public static final int bg_stroke_black = 0x7f070080;

    public static final int bg_transparent = 0x7f070081;

    public static final int bg_white = 0x7f070082;

    public static final int cupboard = 0x7f07009e;

    public static final int download = 0x7f0700a4;

    public static final int favorite = 0x7f0700a5;

    public static final int favourite = 0x7f0700a6;

    public static final int ic_exist = 0x7f0700ae;

    public static final int ic_launcher_background = 0x7f0700b0;

    public static final int ic_launcher_foreground = 0x7f0700b1;

    public static final int loading = 0x7f0700ba;

    public static final int microchip = 0x7f0700d0;

    public static final int setas = 0x7f070103;

    public static final int setting = 0x7f070104;

    public static final int share2 = 0x7f070105;

    public static final int splash = 0x7f070106;

    public static final int wardrobe = 0x7f07010a;

    private drawable() {}
  }

  public static final class id {
    public static final int ai_design_btn = 0x7f08004a;

    public static final int all_design_btn = 0x7f08004f;

    public static final int banner_ad_main = 0x7f08005e;

    public static final int btn_set_as_wallpaper = 0x7f080070;

    public static final int favourite_design_btn = 0x7f0800c9;

    public static final int image_category_rcy = 0x7f0800f2;

    public static final int image_sliderView = 0x7f0800f3;

    public static final int img_design_rcy = 0x7f0800f4;

    public static final int img_favourite_main = 0x7f0800f5;

    public static final int img_tattoo = 0x7f0800f6;

    public static final int latest_design_btn = 0x7f080102;

    public static final int layout_banner_ads = 0x7f080104;

    public static final int layout_download = 0x7f080105;

    public static final int layout_favourite = 0x7f080106;

    public static final int layout_setas = 0x7f080107;

    public static final int layout_share = 0x7f080108;

    public static final int nativeAd_exit_popup = 0x7f08014f;

    public static final int progressbar = 0x7f08017b;

    public static final int progressbar_category_rcy = 0x7f08017c;

    public static final int progressbar_design_rcy = 0x7f08017d;

    public static final int progressbar_tattoo = 0x7f08017e;

    public static final int rcy_design = 0x7f080182;

    public static final int rcy_favourite_design = 0x7f080183;

    public static final int slide_image = 0x7f0801be;

    public static final int swipe_refresh_design = 0x7f0801dc;

    public static final int tv_design_name = 0x7f08020c;

    public static final int tv_loading_ads = 0x7f08020d;

    public static final int tv_name_category_rcy = 0x7f08020e;

    public static final int tv_no_exit_app_popup = 0x7f08020f;

    public static final int tv_not_found = 0x7f080210;

    public static final int tv_progress_loading = 0x7f080211;

    public static final int tv_status = 0x7f080212;

    public static final int tv_yes_exit_app_popup = 0x7f080213;

    public static final int viewpager_design = 0x7f080221;

    private id() {}
  }

  public static final class layout {
    public static final int activity_design_detail = 0x7f0b001c;

    public static final int activity_design_list = 0x7f0b001d;

    public static final int activity_favourite = 0x7f0b001e;

    public static final int activity_favourite_detail = 0x7f0b001f;

    public static final int activity_main = 0x7f0b0020;

    public static final int activity_splash = 0x7f0b0021;

    public static final int custom_layout_category = 0x7f0b0026;

    public static final int custom_layout_design = 0x7f0b0027;

    public static final int custom_layout_image = 0x7f0b0028;

    public static final int custom_layout_slider = 0x7f0b0029;

    public static final int fragment_popup_exit_app = 0x7f0b0039;

    public static final int popup_setas = 0x7f0b0075;

    public static final int progress_dialog = 0x7f0b0076;

    public static final int progress_dialog_ad = 0x7f0b0077;

    private layout() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 0x7f0d0000;

    public static final int ic_launcher_round = 0x7f0d0001;

    public static final int logo = 0x7f0d0002;

    private mipmap() {}
  }

  public static final class string {
    public static final int app_name = 0x7f0f001c;

    public static final int banner_ad_id = 0x7f0f001e;

    public static final int exit_app = 0x7f0f003e;

    public static final int intersititial_ad_id = 0x7f0f0047;

    public static final int native_ad_id = 0x7f0f00ac;

    public static final int openApp_ad_id = 0x7f0f00b7;

    private string() {}
  }

  public static final class style {
    public static final int LoadingScreenTheme = 0x7f10011d;

    public static final int Theme_CupboardDesigns = 0x7f10021a;

    public static final int progress_color = 0x7f100451;

    private style() {}
  }

  public static final class xml {
    public static final int backup_rules = 0x7f120000;

    public static final int data_extraction_rules = 0x7f120001;

    private xml() {}
  }
}
