/*
 * Central set of constant key names and default values, grouped by topic: sound and screen flags,
 * ad network choice, contact and profile details, per-mode statistics, resume snapshots,
 * notification counters and the saved state of practice games. Every member is a public static
 * field with no methods around it, so readers use them directly as Prefs.NAME. None is final, so
 * an assignment made anywhere replaces the value for every later reader in the process.
 */
package i_it.game.utils;

public class Prefs {
	
	/**
	 * These are fallback values for reads of the keys below. DEFAULT_INT and DEFAULT_LONG hold the
	 * same number, DEFAULT_INT_ZERO gives zero, and the two booleans cover a true or a false
	 * fallback.
	 */
	public static int DEFAULT_INT = 111;
	public static boolean DEFAULT_BOOLEAN = true;
	public static boolean DEFAULT_BOOLEAN_FALSE = false;
	public static int DEFAULT_LONG = 111;
	public static int DEFAULT_INT_ZERO = 0;
	public static String BLANK = "";
	public static String EMPTY = "empty";
	/**
	 * Each key is matched by its text, so two constants with equal text address the same entry,
	 * and editing a text changes which entry is addressed.
	 */
	public static String IS_SCREEN_ON = "is_screen_on";
	public static String IS_SOUND = "is_sound";
	/**
	 * Unlike its neighbours, this key's text is camelCase, so a search for the stored name must
	 * use isResume rather than an underscored form.
	 */
	public static String IS_RESUME = "isResume";
	public static String IS_FIRST_LAUNCHED = "is_first_launched";
	public static String IS_MULTI_BEAT = "is_multi_beat";
	public static String IS_SHOW_BANNER = "is_show_banner";
	public static String DEVICE_ID = "device_id";
	public static String ADS_NETWORK_GOOGLE = "google";
	public static String ADS_NETWORK_FACEBOOK = "facebook";
	public static String NETWORK_NAME_INTERSTITIAL = "network_name_interstitial";
	public static String NETWORK_NAME_BANNER = "network_name_banner";
	
	// Location and contact info
	public static String COUNTRY_CODE = "country_code";
	/**
	 * COUNTRY, COUNTRY_CODE, DIAL_COUNTRY_CODE and the later MY_COUNTRY have four distinct texts,
	 * so each addresses its own entry.
	 */
	public static String COUNTRY = "country";
	public static String DIAL_COUNTRY_CODE = "dial_country_code";
	public static String ADDRESS_LINE_1 = "address_line_1";
	public static String ADDRESS_LINE_2 = "address_line_2";
	public static String MOBILE_NO = "mobile_no";
	public static String RELIGION = "religion";
	
	// Account For device
	public static String FIREBASE_REGISTRATION_TOKEN = "firebase_registration_token";
	public static String PLAYER_ID_ONLINE = "player_id_online";
	public static String FACEBOOK_ID = "facebook_id";
	
	// Avatar Info From Facebook
	public static String AVATAR = "avatar";
	
	// Facebook Profile Info
	public static String PLAYER_NAME = "facebook_player_name";
	/**
	 * The text of these keys, and of PLAYER_NAME above, begins with facebook_ although the
	 * constant names do not, so a search by stored name needs that prefix.
	 */
	public static String GENDER = "facebook_gender";
	public static String BIRTHDAY = "facebook_birthday";
	public static String EMAIL_ADDRESS = "facebook_email";
	

	// Feedback
	public static String PREFS_APP_VERSION = "app_version";

	/* Statistics
	 for Summary Online player  */
	public static String ONLINE_PLAYER_TOTAL_POINTS = "op_total_points";
	/**
	 * Online records use the op_ prefix, and the single and temporary single groups below repeat
	 * the same suffixes with sp_ and sp_temp_. A new statistic needs a matching suffix in each
	 * group to keep them parallel. The temporary group has no register_date entry.
	 */
	public static String ONLINE_PLAYER_DURATION = "op_duration";
	public static String ONLINE_PLAYER_HIT_COUNTER = "op_hit";
	public static String ONLINE_PLAYER_BEAD_OBTAINED = "op_bead_obtained";
	public static String ONLINE_PLAYER_BEAD_LOST = "op_bead_lost";
	public static String ONLINE_PLAYER_WIN = "op_win";
	public static String ONLINE_PLAYER_LOSE = "op_lose";
	public static String ONLINE_PLAYER_REGISTER_DATE = "op_register_date";

	/* Statistics
	 for Summary Online player  */
	public static String ONLINE_PLAYER_MIN_HIT_COUNTER= "op_min_hit";
	/**
	 * Minimums sit in their own keys beside the totals, with min_ inserted after the prefix, for
	 * example op_hit against op_min_hit.
	 */
	public static String ONLINE_PLAYER_MIN_DURATION = "op_min_duration";
	
	/* Statistics
	 for Summary Single player  */
	public static String SINGLE_PLAYER_TOTAL_POINTS = "sp_total_points";
	public static String SINGLE_PLAYER_DURATION = "sp_duration";
	public static String SINGLE_PLAYER_HIT_COUNTER = "sp_hit";
	public static String SINGLE_PLAYER_BEAD_OBTAINED = "sp_bead_obtained";
	public static String SINGLE_PLAYER_BEAD_LOST = "sp_bead_lost";
	public static String SINGLE_PLAYER_WIN= "sp_win";
	public static String SINGLE_PLAYER_LOSE= "sp_lose";
	public static String SINGLE_PLAYER_REGISTER_DATE= "sp_register_date";

	/* Statistics
	 for Summary Single player  */
	public static String SINGLE_PLAYER_MIN_HIT_COUNTER= "sp_min_hit";
	public static String SINGLE_PLAYER_MIN_DURATION= "sp_min_duration";

	/* Statistics
	 for Summary temporary single player  */
	public static String SINGLE_PLAYER_TEMPORARY_TOTAL_POINTS = "sp_temp_total_points";
	public static String SINGLE_PLAYER_TEMPORARY_DURATION = "sp_temp_duration";
	public static String SINGLE_PLAYER_TEMPORARY_HIT_COUNTER = "sp_temp_hit";
	public static String SINGLE_PLAYER_TEMPORARY_BEAD_OBTAINED = "sp_temp_bead_obtained";
	public static String SINGLE_PLAYER_TEMPORARY_BEAD_LOST = "sp_temp_bead_lost";
	public static String SINGLE_PLAYER_TEMPORARY_WIN = "sp_temp_win";
	public static String SINGLE_PLAYER_TEMPORARY_LOSE = "sp_temp_lose";


	/* Statistics
	 for Summary temporary single player  */
	public static String SINGLE_PLAYER_TEMPORARY_MIN_HIT_COUNTER= "sp_temp_min_hit";
	public static String SINGLE_PLAYER_TEMPORARY_MIN_DURATION= "sp_temp_min_duration";

	
	

	/**
	 * These duration keys carry no op_ or sp_ prefix and differ from op_duration and sp_duration,
	 * so they address separate entries.
	 */
	public static String ONLINE_GAME_PLAY_DURATION = "online_game_play_duration";
	public static String ONLINE_GAME_MEDIATION_DURATION = "online_game_mediation_duration";
	public static String SINGLE_GAME_PLAY_DURATION = "single_game_play_duration";
	

	// Profile Basic Info
	public static String PROFILE_ID = "profile_id";
	/**
	 * SINGLE_PLAYER_ID has the same text as PROFILE_ID, so both constants address one entry and a
	 * value written under either is read back under the other.
	 */
	public static String SINGLE_PLAYER_ID= "profile_id";
	public static String MY_COUNTRY = "my_country";

	/**
	 * There is one key per play mode, four in all, so each mode's resume data is kept apart from
	 * the others.
	 */
	public static String RESUME_DATA_FOR_SINGLE_PLAYER = "resume_data_for_single_player";
	public static String RESUME_DATA_FOR_DOUBLE_PLAYER = "resume_data_for_double_player";
	public static String RESUME_DATA_FOR_ONLINE_PLAYER = "resume_data_for_online_player";
	public static String RESUME_DATA_FOR_BLUETOOTH_PLAYER = "resume_data_for_bluetooth_player";

	public static String BLUETOOTH_GAME_ELECTED_PLAYER= "bluetooth_game_elected_player";

	// Notification Counter field
	public static String NOTIFICATION_COUNT = "notification_count";
	public static String MESSAGE_COUNT = "message_count";
	public static String FEEDBACK_COUNT = "feedback_count";
	
	
	public static String VIBRATE_WHEN_MY_PLAYER_KILLED= "vibrate_when_my_player_killed";
	public static String VIBRATE_WHEN_OPPONENT_PLAYER_KILLED = "vibrate_when_opponent_player_killed";
	
	
	// CHECK SECTION SINGLE PLAYER PRACTICE MODE RESTART OR NOT
	public static String SINGLE_PLAYER_PLAY_HIT_COUNTER = "single_player_hit_counter";
	/**
	 * The single-player state keeps bead counts for both sides but life only for this side. The
	 * double-player group adds the opponent's life and the next player, and the Bluetooth group
	 * keeps life and next player but no bead counts.
	 */
	public static String SINGLE_PLAYER_REMAINING_BEAD_ME= "single_player_remaining_bead_me";
	public static String SINGLE_PLAYER_REMAINING_BEAD_OPP = "single_player_remaining_bead_opp";
	public static String SINGLE_PLAYER_LIFE_ME= "single_player_life_me";
	public static String SINGLE_PLAYER_TIMESTAMP= "single_player_timestamp";
	
	// CHECK SECTION DOUBLE PLAYER PRACTICE MODE RESTART OR NOT
	public static String DOUBLE_PLAYER_HIT_COUNTER = "double_player_hit_counter";
	public static String DOUBLE_PLAYER_REMAINING_BEAD_ME = "double_player_remaining_bead_me";
	public static String DOUBLE_PLAYER_REMAINING_BEAD_OPP = "double_player_remaining_bead_opp";
	public static String DOUBLE_PLAYER_LIFE_ME= "double_player_life_me";
	public static String DOUBLE_PLAYER_LIFE_OPP= "double_player_life_opp";
	public static String DOUBLE_PLAYER_TIMESTAMP= "double_player_timestamp";
	public static String DOUBLE_PLAYER_NEXT_PLAYER = "double_player_next_player";
	
	// CHECK SECTION BLUETOOTH PLAYER PRACTICE MODE RESTART OR NOT
	public static String BLUETOOTH_PLAYER_HIT_COUNTER = "bluetooth_player_hit_counter";
	public static String BLUETOOTH_PLAYER_LIFE_ME  = "bluetooth_player_life_me";
	public static String BLUETOOTH_PLAYER_LIFE_OPP = "bluetooth_player_life_opp";
	public static String BLUETOOTH_PLAYER_TIMESTAMP= "bluetooth_player_timestamp";
	public static String BLUETOOTH_PLAYER_NEXT_PLAYER = "bluetooth_player_next_player";
}
