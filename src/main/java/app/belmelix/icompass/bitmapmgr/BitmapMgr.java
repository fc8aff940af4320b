/*
 * Supplies image names for a bitmap manager built on BitmapMgrCore. The two list hooks it
 * overrides return new empty collections. The class also holds string constants for two texture
 * asset paths and, in the nested Clip class, for clip names. These are compile-time strings, so
 * code using them refers to images by these keys instead of by literal text.
 */
package app.belmelix.icompass.bitmapmgr;

import android.util.SparseArray;

import java.util.LinkedList;

/**
 * A concrete subclass of BitmapMgrCore; besides the constants and Clip, it adds only the overrides
 * below.
 */
public class BitmapMgr extends BitmapMgrCore {
	@Override
	protected SparseArray<String> get_id_image_name_map() {
		return new SparseArray<>();
	}

	@Override
	protected LinkedList<StringPair> get_path_image_name_list() {
		return new LinkedList<>();
	}

	/**
	 * These are relative asset paths under tex/ ending in .png, unlike the Clip keys, which are
	 * bare names.
	 */
	public static final String merged_images_4 = "tex/merged_images_4.png";
	public static final String merged_images_5 = "tex/merged_images_5.png";
	@Override
	void CacheBitmaps() {
	}

	// clip images
	public static class Clip {
		/**
		 * Every constant in Clip holds a string equal to its own field name, spelling included,
		 * with no folder or extension; renaming a field without changing its value, or the
		 * reverse, breaks that match.
		 */
		public static final String hr_120 = "hr_120";
		public static final String hr_150 = "hr_150";
		public static final String hr_180 = "hr_180";
		public static final String hr_210 = "hr_210";
		public static final String hr_240 = "hr_240";
		public static final String hr_270 = "hr_270";
		/**
		 * Entries are sorted as text, not by number, which is why hr_30 follows hr_270 and hr_300
		 * follows hr_30.
		 */
		public static final String hr_30 = "hr_30";
		public static final String hr_300 = "hr_300";
		public static final String hr_330 = "hr_330";
		public static final String hr_60 = "hr_60";
		public static final String hr_90 = "hr_90";
		public static final String hr_a = "hr_a";
		public static final String hr_antena_h_1 = "hr_antena_h_1";
		public static final String hr_antena_h_2 = "hr_antena_h_2";
		public static final String hr_cali_circle_3 = "hr_cali_circle_3";
		public static final String hr_circle_100 = "hr_circle_100";
		public static final String hr_cross_line = "hr_cross_line";
		public static final String hr_dir_e_h = "hr_dir_e_h";
		public static final String hr_dir_n_h = "hr_dir_n_h";
		public static final String hr_dir_ne_h = "hr_dir_ne_h";
		public static final String hr_dir_nw_h = "hr_dir_nw_h";
		public static final String hr_dir_s_h = "hr_dir_s_h";
		public static final String hr_dir_se_h = "hr_dir_se_h";
		public static final String hr_dir_sw_h = "hr_dir_sw_h";
		public static final String hr_dir_w_h = "hr_dir_w_h";
		public static final String hr_division_23 = "hr_division_23";
		public static final String hr_exclamation = "hr_exclamation";
		public static final String hr_exclamation_2 = "hr_exclamation_2";
		public static final String hr_gear_2 = "hr_gear_2";
		public static final String hr_h_magnetic = "hr_h_magnetic";
		public static final String hr_h_magnetic_heading = "hr_h_magnetic_heading";
		public static final String hr_h_true_heading = "hr_h_true_heading";
		public static final String hr_i = "hr_i";
		public static final String hr_i_icon = "hr_i_icon";
		public static final String hr_level_cali_icon = "hr_level_cali_icon";
		public static final String hr_line_2 = "hr_line_2";
		public static final String hr_magnetic = "hr_magnetic";
		public static final String hr_magnetic_heading = "hr_magnetic_heading";
		public static final String hr_map_pin_2 = "hr_map_pin_2";
		public static final String hr_micro_tesla = "hr_micro_tesla";
		public static final String hr_minus = "hr_minus";
		/**
		 * hr_n_0 to hr_n_9 form ten consecutive entries, one per digit in the name, and are
		 * followed by hr_n_do and hr_n_dot.
		 */
		public static final String hr_n_0 = "hr_n_0";
		public static final String hr_n_1 = "hr_n_1";
		public static final String hr_n_2 = "hr_n_2";
		public static final String hr_n_3 = "hr_n_3";
		public static final String hr_n_4 = "hr_n_4";
		public static final String hr_n_5 = "hr_n_5";
		public static final String hr_n_6 = "hr_n_6";
		public static final String hr_n_7 = "hr_n_7";
		public static final String hr_n_8 = "hr_n_8";
		public static final String hr_n_9 = "hr_n_9";
		public static final String hr_n_do = "hr_n_do";
		public static final String hr_n_dot = "hr_n_dot";
		public static final String hr_round_100 = "hr_round_100";
		public static final String hr_true_heading = "hr_true_heading";
		public static final String hr_x = "hr_x";
		public static final String hr_y = "hr_y";
		/**
		 * The r_ block has 57 entries, the same count as the hr_ block above, but its names do not
		 * always match with the prefix swapped, as with r_antena_1 against hr_antena_h_1.
		 */
		public static final String r_120 = "r_120";
		public static final String r_150 = "r_150";
		public static final String r_180 = "r_180";
		public static final String r_210 = "r_210";
		public static final String r_240 = "r_240";
		public static final String r_270 = "r_270";
		/**
		 * The same text ordering applies as for the hr_ numbers: r_30 sits between r_270 and
		 * r_300.
		 */
		public static final String r_30 = "r_30";
		public static final String r_300 = "r_300";
		public static final String r_330 = "r_330";
		public static final String r_60 = "r_60";
		public static final String r_90 = "r_90";
		public static final String r_a = "r_a";
		public static final String r_antena_1 = "r_antena_1";
		public static final String r_antena_2 = "r_antena_2";
		public static final String r_cali_circle_3 = "r_cali_circle_3";
		public static final String r_circle_100 = "r_circle_100";
		public static final String r_cross_line = "r_cross_line";
		public static final String r_dir_e = "r_dir_e";
		public static final String r_dir_n = "r_dir_n";
		public static final String r_dir_ne = "r_dir_ne";
		public static final String r_dir_nw = "r_dir_nw";
		public static final String r_dir_s = "r_dir_s";
		public static final String r_dir_se = "r_dir_se";
		public static final String r_dir_sw = "r_dir_sw";
		public static final String r_dir_w = "r_dir_w";
		public static final String r_division_23 = "r_division_23";
		public static final String r_exclamation = "r_exclamation";
		public static final String r_exclamation_2 = "r_exclamation_2";
		public static final String r_gear_2 = "r_gear_2";
		public static final String r_h_magnetic = "r_h_magnetic";
		public static final String r_h_magnetic_heading = "r_h_magnetic_heading";
		public static final String r_h_true_heading = "r_h_true_heading";
		public static final String r_i = "r_i";
		public static final String r_i_icon = "r_i_icon";
		public static final String r_level_cali_icon = "r_level_cali_icon";
		public static final String r_line_2 = "r_line_2";
		public static final String r_magnetic = "r_magnetic";
		public static final String r_magnetic_her_ading = "r_magnetic_her_ading";
		public static final String r_map_pin_2 = "r_map_pin_2";
		public static final String r_micro_tesla = "r_micro_tesla";
		public static final String r_minus = "r_minus";
		/**
		 * Ten consecutive digit entries, r_n_0 to r_n_9, each holding r_n_ plus its digit; for
		 * example, r_n_7 holds the text r_n_7.
		 */
		public static final String r_n_0 = "r_n_0";
		public static final String r_n_1 = "r_n_1";
		public static final String r_n_2 = "r_n_2";
		public static final String r_n_3 = "r_n_3";
		public static final String r_n_4 = "r_n_4";
		public static final String r_n_5 = "r_n_5";
		public static final String r_n_6 = "r_n_6";
		public static final String r_n_7 = "r_n_7";
		public static final String r_n_8 = "r_n_8";
		public static final String r_n_9 = "r_n_9";
		public static final String r_n_do = "r_n_do";
		public static final String r_n_dot = "r_n_dot";
		public static final String r_round_100 = "r_round_100";
		public static final String r_true_heading = "r_true_heading";
		public static final String r_x = "r_x";
		public static final String r_y = "r_y";
	}
}
