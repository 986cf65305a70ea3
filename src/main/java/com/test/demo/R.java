package com.test.demo;

public final class R {
	 public static final class drawable {
	        public static final int ic_launcher=0x7f020028;
	 }
	 
	 public static final class layout {
	        public static final int activity_main=0x7f030000;
	        public static final int download_notification=0x7f030001;
	        public static final int kkpushbar=0x7f030009;
	 }
	 public static final class id {
	        public static final int app=0x7f070000;
	        public static final int appIcon=0x7f070001;
	        public static final int description=0x7f070005;
	        public static final int notification=0x7f070003;
	        public static final int progress_bar=0x7f070006;
	        public static final int progress_text=0x7f070002;
	        public static final int title=0x7f070004;
	        public static final int moadpushbarIcon=0x7f070027;
	        public static final int kkpushbarTitle=0x7f070028;
	        public static final int kkpushbarInfo=0x7f070029;
	    }
	 public static final class string {
	        public static final int app_name=0x7f05003a;
	        public static final int hello_world=0x7f05003b;
	        public static final int menu_settings=0x7f05003c;
	 }
    public static final class style {
        public static final int AppBaseTheme = 0x7f060000;
        public static final int AppTheme = 0x7f060001;
    };
}
