package com.obrinex.adfactory;

public final class R {
   private R() {
   }

   public static final class attr {
      public static final int backgroundColor = 2130903107;
      public static final int circleProgressBarStyle = 2130903220;
      public static final int progressColor = 2130903784;
      public static final int progressStartDegree = 2130903785;
      public static final int progressStrokeWidth = 2130903786;
      public static final int progressTimerStyle = 2130903787;
      public static final int textColor = 2130903955;
      public static final int widthOfTimerLine = 2130904056;

      private attr() {
      }
   }

   public static final class drawable {
      public static final int close_btn = 2131165283;
      public static final int progress_bar = 2131165368;
      public static final int round = 2131165370;
      public static final int rounded_button = 2131165371;

      private drawable() {
      }
   }

   public static final class font {
      public static final int sf_pro_display_regular = 2131230720;

      private font() {
      }
   }

   public static final class id {
      public static final int activity_player = 2131296334;
      public static final int background_layout = 2131296359;
      public static final int circularProgressbar = 2131296404;
      public static final int close = 2131296409;
      public static final int cr = 2131296427;
      public static final int mywebview = 2131296620;
      public static final int textView = 2131296781;

      private id() {
      }
   }

   public static final class layout {
      public static final int progress_timer = 2131492982;
      public static final int second_ssd_activity = 2131492984;

      private layout() {
      }
   }

   public static final class string {
      public static final int app_name = 2131820598;
      public static final int progress_timer_description = 2131820726;

      private string() {
      }
   }

   public static final class style {
      public static final int Widget_CircularProgressBar = 2131886688;
      public static final int Widget_ProgressTimer = 2131886821;

      private style() {
      }
   }

   public static final class styleable {
      public static final int[] CircularProgressBar = new int[]{2130903784, 2130903785, 2130903786};
      public static final int CircularProgressBar_progressColor = 0;
      public static final int CircularProgressBar_progressStartDegree = 1;
      public static final int CircularProgressBar_progressStrokeWidth = 2;
      public static final int[] ProgressTimer = new int[]{16842901, 16843062, 16843063, 16843087, 2130903107, 2130903784, 2130903955, 2130904056};
      public static final int ProgressTimer_android_max = 1;
      public static final int ProgressTimer_android_progress = 2;
      public static final int ProgressTimer_android_text = 3;
      public static final int ProgressTimer_android_textSize = 0;
      public static final int ProgressTimer_backgroundColor = 4;
      public static final int ProgressTimer_progressColor = 5;
      public static final int ProgressTimer_textColor = 6;
      public static final int ProgressTimer_widthOfTimerLine = 7;

      private styleable() {
      }
   }
}
