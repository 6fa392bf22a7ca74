package com.lanralor.gdtool;

public final class R {
	private R()
	{
		
	}

	public static final class layout {
		private layout() {}

		public static final int gdtool_loading = 2131296286;
		public static final int layout_progressbar = 2131296436;
	}

	public static final class string {
		private string() {}

		public static final int app_name = 2131492908;
	}

    public static final class style {
		private style() {}

		public static final int AppBaseTheme = 2131558405;
		public static final int AppTheme = 2131558406;
		public static final int LodingDialog = 2131558569;
		public static final int gdtool_LoadingDialog = 2131558769;
	}
}
