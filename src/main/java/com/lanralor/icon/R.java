package com.lanralor.icon;

public final class R {
	private R() {}

	public static final class drawable {
		private drawable() {}

		public static final int app_icon = 2131099740;
	}
}
