package com.galvetor.redcap;

public final class R {
	static public final class string
	{
		public static final int app_name                     = 0x7F040000;
		public static final int game_view_content_description = 0x7F040001;
	}

	static public final class style
	{
		public static final int BaseUnityTheme                = 0x7F050000;
		public static final int UnityThemeSelector            = 0x7F050001;
		public static final int UnityThemeSelector_Translucent = 0x7F050002;
	}

	static public final class mipmap {
		public static final int app_icon					 	= 0x7F030000;
		public static final int app_icon_round				= 0x7F030001;
	}

	static public final class id {
		public static final int unitySurfaceView 		    = 0x7F020000;
	}

	static public final class drawable {
		public static final int unity_static_splash        = 0x7F010000;
	}
}
