package com.cyvaria;

public final class R {
	public static final class bool {
		public static final int isTablet = 2131034117;

		private bool() {
		}
	}

	public static final class string {
		public static final int last_update_test_preferences = 2131689601;
		public static final int loading = 2131689605;
		public static final int no = 2131689611;
		public static final int ok = 2131689615;
		public static final int please_wait = 2131689621;
		public static final int update_test = 2131689653;
		public static final int yes = 2131689654;
		public static final int you_are_not_updated_message = 2131689655;
		public static final int you_are_not_updated_title = 2131689656;
		public static final int you_are_updated_message = 2131689657;
		public static final int you_are_updated_title = 2131689658;

		private string() {
		}
	}

	private R() {
	}
}
