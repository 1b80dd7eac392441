package com.evlaro.okayweather;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}
    public static int ic_launcher_background = 0x7f070177;
    public static int ic_launcher_foreground = 0x7f070178;
    public static int splash = 0x7f070187;
    public static int wi_candy_01d = 0x7f07018b;
    public static int wi_candy_01n = 0x7f07018c;
    public static int wi_candy_02d = 0x7f07018d;
    public static int wi_candy_02n = 0x7f07018e;
    public static int wi_candy_03d = 0x7f07018f;
    public static int wi_candy_03n = 0x7f070190;
    public static int wi_candy_04d = 0x7f070191;
    public static int wi_candy_04n = 0x7f070192;
    public static int wi_candy_09d = 0x7f070193;
    public static int wi_candy_09n = 0x7f070194;
    public static int wi_candy_10d = 0x7f070195;
    public static int wi_candy_10n = 0x7f070196;
    public static int wi_candy_11d = 0x7f070197;
    public static int wi_candy_11n = 0x7f070198;
    public static int wi_candy_13d = 0x7f070199;
    public static int wi_candy_13n = 0x7f07019a;
    public static int wi_candy_50d = 0x7f07019b;
    public static int wi_candy_50n = 0x7f07019c;
    public static int wi_classic_01d = 0x7f07019d;
    public static int wi_classic_01n = 0x7f07019e;
    public static int wi_classic_02d = 0x7f07019f;
    public static int wi_classic_02n = 0x7f0701a0;
    public static int wi_classic_03d = 0x7f0701a1;
    public static int wi_classic_03n = 0x7f0701a2;
    public static int wi_classic_04d = 0x7f0701a3;
    public static int wi_classic_04n = 0x7f0701a4;
    public static int wi_classic_09d = 0x7f0701a5;
    public static int wi_classic_09n = 0x7f0701a6;
    public static int wi_classic_10d = 0x7f0701a7;
    public static int wi_classic_10n = 0x7f0701a8;
    public static int wi_classic_11d = 0x7f0701a9;
    public static int wi_classic_11n = 0x7f0701aa;
    public static int wi_classic_13d = 0x7f0701ab;
    public static int wi_classic_13n = 0x7f0701ac;
    public static int wi_classic_50d = 0x7f0701ad;
    public static int wi_classic_50n = 0x7f0701ae;
    public static int wi_modern_01d = 0x7f0701af;
    public static int wi_modern_01n = 0x7f0701b0;
    public static int wi_modern_02d = 0x7f0701b1;
    public static int wi_modern_02n = 0x7f0701b2;
    public static int wi_modern_03d = 0x7f0701b3;
    public static int wi_modern_03n = 0x7f0701b4;
    public static int wi_modern_04d = 0x7f0701b5;
    public static int wi_modern_04n = 0x7f0701b6;
    public static int wi_modern_09d = 0x7f0701b7;
    public static int wi_modern_09n = 0x7f0701b8;
    public static int wi_modern_10d = 0x7f0701b9;
    public static int wi_modern_10n = 0x7f0701ba;
    public static int wi_modern_11d = 0x7f0701bb;
    public static int wi_modern_11n = 0x7f0701bc;
    public static int wi_modern_13d = 0x7f0701bd;
    public static int wi_modern_13n = 0x7f0701be;
    public static int wi_modern_50d = 0x7f0701bf;
    public static int wi_modern_50n = 0x7f0701c0;
    public static int widget_pill_45 = 0x7f0701c1;
    public static int widget_preview = 0x7f0701c2;
  }

  public static final class id {
    private id() {}
    public static int widget_icon = 0x7f080000;
    public static int widget_rain = 0x7f080001;
    public static int widget_temp = 0x7f080002;
  }

  public static final class layout {
    private layout() {}
    public static int activity_main = 0x7f0b001c;
    public static int weather_widget = 0x7f0b001d;
  }

  public static final class mipmap {
    private mipmap() {}
    public static int ic_launcher = 0x7f0c0000;
    public static int ic_launcher_round = 0x7f0c0001;
  }

  public static final class string {
    private string() {}
    public static int app_name = 0x7f0e001c;
    public static int custom_url_scheme = 0x7f0e0024;
    public static int package_name = 0x7f0e0029;
    public static int title_activity_main = 0x7f0e002c;
    public static int widget_description = 0x7f0e002d;
    public static int widget_label = 0x7f0e002e;
    public static int widget_no_data = 0x7f0e002f;
    public static int widget_rain_summary = 0x7f0e0030;
    public static int widget_temp_placeholder = 0x7f0e0031;
  }

  public static final class style {
    private style() {}
    public static int AppTheme = 0x7f0f0005;
    public static int AppTheme_NoActionBar = 0x7f0f0006;
    public static int AppTheme_NoActionBarLaunch = 0x7f0f0007;
  }

  public static final class xml {
    private xml() {}
    public static int config = 0x7f110000;
    public static int file_paths = 0x7f110001;
    public static int weather_widget_info = 0x7f110002;
  }
}
