/*
 * Two nested groups of named int constants, with no methods and no changing state, so nothing here
 * has to be called in any order. Each field is static, final and set from a literal, which makes
 * it a compile-time constant: the compiler copies its value into every class that reads it, so a
 * changed value only reaches callers once they are recompiled. Within each group the values rise
 * as the names sort alphabetically. Every value in the second group is larger than every value in
 * the first, so no two constants in either group share a value.
 */
package android.support.v7.f;

/**
 * A final holder with no members of its own: callers reach the constants through the two nested
 * classes, for example a_2.a_3.abc_vector_test, and nothing needs an instance.
 */
public final class a_2 {

	/**
	 * A static nested class, so its constants can be read without any instance of the enclosing
	 * class. Its values run from 2131230726 up to 2131231448 and rise strictly from one field to
	 * the next. Each value is therefore unique in this group, and all of them stay below the first
	 * value in b_2.
	 */
	public final static class a_3 {

		/**
		 * This block of 83 names, up to abc_vector_test, uses consecutive values with no gaps:
		 * 2131230808 minus 2131230726 is 82, one step for each field after the first. A constant
		 * added between two of these names could not keep the block both sorted and gap-free
		 * without renumbering everything after it.
		 */
		public final static int abc_ab_share_pack_mtrl_alpha = 2131230726;

		public final static int abc_action_bar_item_background_material = 2131230727;

		public final static int abc_btn_borderless_material = 2131230728;

		public final static int abc_btn_check_material = 2131230729;

		/**
		 * The two names differ only in their trailing digits, and their values sit one apart.
		 * Sorting puts "000" before "015", so the lower number goes to the name with the smaller
		 * suffix.
		 */
		public final static int abc_btn_check_to_on_mtrl_000 = 2131230730;

		public final static int abc_btn_check_to_on_mtrl_015 = 2131230731;

		public final static int abc_btn_colored_material = 2131230732;

		public final static int abc_btn_default_mtrl_shape = 2131230733;

		public final static int abc_btn_radio_material = 2131230734;

		public final static int abc_btn_radio_to_on_mtrl_000 = 2131230735;

		public final static int abc_btn_radio_to_on_mtrl_015 = 2131230736;

		public final static int abc_btn_switch_to_on_mtrl_00001 = 2131230737;

		public final static int abc_btn_switch_to_on_mtrl_00012 = 2131230738;

		public final static int abc_cab_background_internal_bg = 2131230739;

		public final static int abc_cab_background_top_material = 2131230740;

		public final static int abc_cab_background_top_mtrl_alpha = 2131230741;

		public final static int abc_control_background_material = 2131230742;

		public final static int abc_dialog_material_background = 2131230743;

		public final static int abc_edit_text_material = 2131230744;

		public final static int abc_ic_ab_back_material = 2131230745;

		public final static int abc_ic_arrow_drop_right_black_24dp = 2131230746;

		public final static int abc_ic_clear_material = 2131230747;

		public final static int abc_ic_commit_search_api_mtrl_alpha = 2131230748;

		public final static int abc_ic_go_search_api_material = 2131230749;

		public final static int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;

		public final static int abc_ic_menu_cut_mtrl_alpha = 2131230751;

		public final static int abc_ic_menu_overflow_material = 2131230752;

		public final static int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;

		public final static int abc_ic_menu_selectall_mtrl_alpha = 2131230754;

		public final static int abc_ic_menu_share_mtrl_alpha = 2131230755;

		public final static int abc_ic_search_api_material = 2131230756;

		/**
		 * The three sizes take adjacent values ending 757 to 759. The half variants follow with
		 * 760 to 762, because "black" sorts before "half".
		 */
		public final static int abc_ic_star_black_16dp = 2131230757;

		public final static int abc_ic_star_black_36dp = 2131230758;

		public final static int abc_ic_star_black_48dp = 2131230759;

		public final static int abc_ic_star_half_black_16dp = 2131230760;

		public final static int abc_ic_star_half_black_36dp = 2131230761;

		public final static int abc_ic_star_half_black_48dp = 2131230762;

		public final static int abc_ic_voice_search_api_material = 2131230763;

		public final static int abc_item_background_holo_dark = 2131230764;

		public final static int abc_item_background_holo_light = 2131230765;

		public final static int abc_list_divider_mtrl_alpha = 2131230766;

		public final static int abc_list_focused_holo = 2131230767;

		public final static int abc_list_longpressed_holo = 2131230768;

		public final static int abc_list_pressed_holo_dark = 2131230769;

		public final static int abc_list_pressed_holo_light = 2131230770;

		/**
		 * The names are ordered by their full text, so "background_transition" sorts before
		 * "disabled", which sorts before "holo". Within each pair the dark constant comes just
		 * before the light one.
		 */
		public final static int abc_list_selector_background_transition_holo_dark = 2131230771;

		public final static int abc_list_selector_background_transition_holo_light = 2131230772;

		public final static int abc_list_selector_disabled_holo_dark = 2131230773;

		public final static int abc_list_selector_disabled_holo_light = 2131230774;

		public final static int abc_list_selector_holo_dark = 2131230775;

		public final static int abc_list_selector_holo_light = 2131230776;

		public final static int abc_menu_hardkey_panel_mtrl_mult = 2131230777;

		public final static int abc_popup_background_mtrl_mult = 2131230778;

		public final static int abc_ratingbar_indicator_material = 2131230779;

		public final static int abc_ratingbar_material = 2131230780;

		public final static int abc_ratingbar_small_material = 2131230781;

		public final static int abc_scrubber_control_off_mtrl_alpha = 2131230782;

		public final static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230783;

		public final static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230784;

		public final static int abc_scrubber_primary_mtrl_alpha = 2131230785;

		public final static int abc_scrubber_track_mtrl_alpha = 2131230786;

		public final static int abc_seekbar_thumb_material = 2131230787;

		public final static int abc_seekbar_tick_mark_material = 2131230788;

		public final static int abc_seekbar_track_material = 2131230789;

		public final static int abc_spinner_mtrl_am_alpha = 2131230790;

		public final static int abc_spinner_textfield_background_material = 2131230791;

		public final static int abc_switch_thumb_material = 2131230792;

		public final static int abc_switch_track_mtrl_alpha = 2131230793;

		public final static int abc_tab_indicator_material = 2131230794;

		public final static int abc_tab_indicator_mtrl_alpha = 2131230795;

		public final static int abc_text_cursor_material = 2131230796;

		/**
		 * The left, middle and right pairs use six consecutive values, from 2131230797 to
		 * 2131230802, with dark always one below light.
		 */
		public final static int abc_text_select_handle_left_mtrl_dark = 2131230797;

		public final static int abc_text_select_handle_left_mtrl_light = 2131230798;

		public final static int abc_text_select_handle_middle_mtrl_dark = 2131230799;

		public final static int abc_text_select_handle_middle_mtrl_light = 2131230800;

		public final static int abc_text_select_handle_right_mtrl_dark = 2131230801;

		public final static int abc_text_select_handle_right_mtrl_light = 2131230802;

		/**
		 * "abc_text_" sorts before "abc_textf" because the underscore has a lower character code
		 * than "f". That is why the cursor and select-handle constants above get lower values than
		 * these textfield ones.
		 */
		public final static int abc_textfield_activated_mtrl_alpha = 2131230803;

		public final static int abc_textfield_default_mtrl_alpha = 2131230804;

		public final static int abc_textfield_search_activated_mtrl_alpha = 2131230805;

		public final static int abc_textfield_search_default_mtrl_alpha = 2131230806;

		public final static int abc_textfield_search_material = 2131230807;

		public final static int abc_vector_test = 2131230808;

		/**
		 * The values jump from 2131230808 to 2131231015 at this point. Code that expects the
		 * constants to be contiguous across the whole class would go wrong here.
		 */
		public final static int ic_audiotrack_dark = 2131231015;

		public final static int ic_audiotrack_light = 2131231016;

		public final static int ic_dialog_close_dark = 2131231032;

		public final static int ic_dialog_close_light = 2131231033;

		/**
		 * The sixteen collapse names, 00 to 15, have consecutive values from 2131231046 to
		 * 2131231061. Frame n therefore equals ic_group_collapse_00 plus n; for example, frame 07
		 * is 2131231046 + 7 = 2131231053.
		 */
		public final static int ic_group_collapse_00 = 2131231046;

		public final static int ic_group_collapse_01 = 2131231047;

		public final static int ic_group_collapse_02 = 2131231048;

		public final static int ic_group_collapse_03 = 2131231049;

		public final static int ic_group_collapse_04 = 2131231050;

		public final static int ic_group_collapse_05 = 2131231051;

		public final static int ic_group_collapse_06 = 2131231052;

		public final static int ic_group_collapse_07 = 2131231053;

		public final static int ic_group_collapse_08 = 2131231054;

		public final static int ic_group_collapse_09 = 2131231055;

		public final static int ic_group_collapse_10 = 2131231056;

		public final static int ic_group_collapse_11 = 2131231057;

		public final static int ic_group_collapse_12 = 2131231058;

		public final static int ic_group_collapse_13 = 2131231059;

		public final static int ic_group_collapse_14 = 2131231060;

		public final static int ic_group_collapse_15 = 2131231061;

		/**
		 * The expand sequence begins one past the last collapse value, at 2131231062, and ends at
		 * 2131231077 for frame 15. Frame n equals ic_group_expand_00 plus n.
		 */
		public final static int ic_group_expand_00 = 2131231062;

		public final static int ic_group_expand_01 = 2131231063;

		public final static int ic_group_expand_02 = 2131231064;

		public final static int ic_group_expand_03 = 2131231065;

		public final static int ic_group_expand_04 = 2131231066;

		public final static int ic_group_expand_05 = 2131231067;

		public final static int ic_group_expand_06 = 2131231068;

		public final static int ic_group_expand_07 = 2131231069;

		public final static int ic_group_expand_08 = 2131231070;

		public final static int ic_group_expand_09 = 2131231071;

		public final static int ic_group_expand_10 = 2131231072;

		public final static int ic_group_expand_11 = 2131231073;

		public final static int ic_group_expand_12 = 2131231074;

		public final static int ic_group_expand_13 = 2131231075;

		public final static int ic_group_expand_14 = 2131231076;

		public final static int ic_group_expand_15 = 2131231077;

		/**
		 * Pause, play and stop each have a dark and a light constant. Together they fill
		 * 2131231091 to 2131231096, with dark one below light in every pair.
		 */
		public final static int ic_media_pause_dark = 2131231091;

		public final static int ic_media_pause_light = 2131231092;

		public final static int ic_media_play_dark = 2131231093;

		public final static int ic_media_play_light = 2131231094;

		public final static int ic_media_stop_dark = 2131231095;

		public final static int ic_media_stop_light = 2131231096;

		/**
		 * Thirty-one frames, 00 to 30, each with a dark then a light constant, fill 62 consecutive
		 * values. Frame n dark is 2131231105 + 2n and light is one more; frame 30 gives 2131231165
		 * and 2131231166, matching the last pair.
		 */
		public final static int ic_mr_button_connected_00_dark = 2131231105;

		public final static int ic_mr_button_connected_00_light = 2131231106;

		public final static int ic_mr_button_connected_01_dark = 2131231107;

		public final static int ic_mr_button_connected_01_light = 2131231108;

		public final static int ic_mr_button_connected_02_dark = 2131231109;

		public final static int ic_mr_button_connected_02_light = 2131231110;

		public final static int ic_mr_button_connected_03_dark = 2131231111;

		public final static int ic_mr_button_connected_03_light = 2131231112;

		public final static int ic_mr_button_connected_04_dark = 2131231113;

		public final static int ic_mr_button_connected_04_light = 2131231114;

		public final static int ic_mr_button_connected_05_dark = 2131231115;

		public final static int ic_mr_button_connected_05_light = 2131231116;

		public final static int ic_mr_button_connected_06_dark = 2131231117;

		public final static int ic_mr_button_connected_06_light = 2131231118;

		public final static int ic_mr_button_connected_07_dark = 2131231119;

		public final static int ic_mr_button_connected_07_light = 2131231120;

		public final static int ic_mr_button_connected_08_dark = 2131231121;

		public final static int ic_mr_button_connected_08_light = 2131231122;

		public final static int ic_mr_button_connected_09_dark = 2131231123;

		public final static int ic_mr_button_connected_09_light = 2131231124;

		public final static int ic_mr_button_connected_10_dark = 2131231125;

		public final static int ic_mr_button_connected_10_light = 2131231126;

		public final static int ic_mr_button_connected_11_dark = 2131231127;

		public final static int ic_mr_button_connected_11_light = 2131231128;

		public final static int ic_mr_button_connected_12_dark = 2131231129;

		public final static int ic_mr_button_connected_12_light = 2131231130;

		public final static int ic_mr_button_connected_13_dark = 2131231131;

		public final static int ic_mr_button_connected_13_light = 2131231132;

		public final static int ic_mr_button_connected_14_dark = 2131231133;

		public final static int ic_mr_button_connected_14_light = 2131231134;

		public final static int ic_mr_button_connected_15_dark = 2131231135;

		public final static int ic_mr_button_connected_15_light = 2131231136;

		public final static int ic_mr_button_connected_16_dark = 2131231137;

		public final static int ic_mr_button_connected_16_light = 2131231138;

		public final static int ic_mr_button_connected_17_dark = 2131231139;

		public final static int ic_mr_button_connected_17_light = 2131231140;

		public final static int ic_mr_button_connected_18_dark = 2131231141;

		public final static int ic_mr_button_connected_18_light = 2131231142;

		public final static int ic_mr_button_connected_19_dark = 2131231143;

		public final static int ic_mr_button_connected_19_light = 2131231144;

		public final static int ic_mr_button_connected_20_dark = 2131231145;

		public final static int ic_mr_button_connected_20_light = 2131231146;

		public final static int ic_mr_button_connected_21_dark = 2131231147;

		public final static int ic_mr_button_connected_21_light = 2131231148;

		public final static int ic_mr_button_connected_22_dark = 2131231149;

		public final static int ic_mr_button_connected_22_light = 2131231150;

		public final static int ic_mr_button_connected_23_dark = 2131231151;

		public final static int ic_mr_button_connected_23_light = 2131231152;

		public final static int ic_mr_button_connected_24_dark = 2131231153;

		public final static int ic_mr_button_connected_24_light = 2131231154;

		public final static int ic_mr_button_connected_25_dark = 2131231155;

		public final static int ic_mr_button_connected_25_light = 2131231156;

		public final static int ic_mr_button_connected_26_dark = 2131231157;

		public final static int ic_mr_button_connected_26_light = 2131231158;

		public final static int ic_mr_button_connected_27_dark = 2131231159;

		public final static int ic_mr_button_connected_27_light = 2131231160;

		public final static int ic_mr_button_connected_28_dark = 2131231161;

		public final static int ic_mr_button_connected_28_light = 2131231162;

		public final static int ic_mr_button_connected_29_dark = 2131231163;

		public final static int ic_mr_button_connected_29_light = 2131231164;

		public final static int ic_mr_button_connected_30_dark = 2131231165;

		public final static int ic_mr_button_connected_30_light = 2131231166;

		/**
		 * This sequence starts straight after connected_30_light because "connected" sorts before
		 * "connecting". It follows the same pattern: frame n dark is 2131231167 + 2n, so frame 30
		 * dark is 2131231227 and light is 2131231228.
		 */
		public final static int ic_mr_button_connecting_00_dark = 2131231167;

		public final static int ic_mr_button_connecting_00_light = 2131231168;

		public final static int ic_mr_button_connecting_01_dark = 2131231169;

		public final static int ic_mr_button_connecting_01_light = 2131231170;

		public final static int ic_mr_button_connecting_02_dark = 2131231171;

		public final static int ic_mr_button_connecting_02_light = 2131231172;

		public final static int ic_mr_button_connecting_03_dark = 2131231173;

		public final static int ic_mr_button_connecting_03_light = 2131231174;

		public final static int ic_mr_button_connecting_04_dark = 2131231175;

		public final static int ic_mr_button_connecting_04_light = 2131231176;

		public final static int ic_mr_button_connecting_05_dark = 2131231177;

		public final static int ic_mr_button_connecting_05_light = 2131231178;

		public final static int ic_mr_button_connecting_06_dark = 2131231179;

		public final static int ic_mr_button_connecting_06_light = 2131231180;

		public final static int ic_mr_button_connecting_07_dark = 2131231181;

		public final static int ic_mr_button_connecting_07_light = 2131231182;

		public final static int ic_mr_button_connecting_08_dark = 2131231183;

		public final static int ic_mr_button_connecting_08_light = 2131231184;

		public final static int ic_mr_button_connecting_09_dark = 2131231185;

		public final static int ic_mr_button_connecting_09_light = 2131231186;

		public final static int ic_mr_button_connecting_10_dark = 2131231187;

		public final static int ic_mr_button_connecting_10_light = 2131231188;

		public final static int ic_mr_button_connecting_11_dark = 2131231189;

		public final static int ic_mr_button_connecting_11_light = 2131231190;

		public final static int ic_mr_button_connecting_12_dark = 2131231191;

		public final static int ic_mr_button_connecting_12_light = 2131231192;

		public final static int ic_mr_button_connecting_13_dark = 2131231193;

		public final static int ic_mr_button_connecting_13_light = 2131231194;

		public final static int ic_mr_button_connecting_14_dark = 2131231195;

		public final static int ic_mr_button_connecting_14_light = 2131231196;

		public final static int ic_mr_button_connecting_15_dark = 2131231197;

		public final static int ic_mr_button_connecting_15_light = 2131231198;

		public final static int ic_mr_button_connecting_16_dark = 2131231199;

		public final static int ic_mr_button_connecting_16_light = 2131231200;

		public final static int ic_mr_button_connecting_17_dark = 2131231201;

		public final static int ic_mr_button_connecting_17_light = 2131231202;

		public final static int ic_mr_button_connecting_18_dark = 2131231203;

		public final static int ic_mr_button_connecting_18_light = 2131231204;

		public final static int ic_mr_button_connecting_19_dark = 2131231205;

		public final static int ic_mr_button_connecting_19_light = 2131231206;

		public final static int ic_mr_button_connecting_20_dark = 2131231207;

		public final static int ic_mr_button_connecting_20_light = 2131231208;

		public final static int ic_mr_button_connecting_21_dark = 2131231209;

		public final static int ic_mr_button_connecting_21_light = 2131231210;

		public final static int ic_mr_button_connecting_22_dark = 2131231211;

		public final static int ic_mr_button_connecting_22_light = 2131231212;

		public final static int ic_mr_button_connecting_23_dark = 2131231213;

		public final static int ic_mr_button_connecting_23_light = 2131231214;

		public final static int ic_mr_button_connecting_24_dark = 2131231215;

		public final static int ic_mr_button_connecting_24_light = 2131231216;

		public final static int ic_mr_button_connecting_25_dark = 2131231217;

		public final static int ic_mr_button_connecting_25_light = 2131231218;

		public final static int ic_mr_button_connecting_26_dark = 2131231219;

		public final static int ic_mr_button_connecting_26_light = 2131231220;

		public final static int ic_mr_button_connecting_27_dark = 2131231221;

		public final static int ic_mr_button_connecting_27_light = 2131231222;

		public final static int ic_mr_button_connecting_28_dark = 2131231223;

		public final static int ic_mr_button_connecting_28_light = 2131231224;

		public final static int ic_mr_button_connecting_29_dark = 2131231225;

		public final static int ic_mr_button_connecting_29_light = 2131231226;

		public final static int ic_mr_button_connecting_30_dark = 2131231227;

		public final static int ic_mr_button_connecting_30_light = 2131231228;

		/**
		 * Disabled, disconnected and grey continue without a break after the connecting frames,
		 * taking 2131231229 to 2131231233 in alphabetical order.
		 */
		public final static int ic_mr_button_disabled_dark = 2131231229;

		public final static int ic_mr_button_disabled_light = 2131231230;

		public final static int ic_mr_button_disconnected_dark = 2131231231;

		public final static int ic_mr_button_disconnected_light = 2131231232;

		public final static int ic_mr_button_grey = 2131231233;

		/**
		 * Sorting splits the speaker pair here: speaker_group_dark and speaker_group_light sit
		 * between speaker_dark and speaker_light. Dark and light are adjacent for tv, but not for
		 * speaker.
		 */
		public final static int ic_vol_type_speaker_dark = 2131231286;

		public final static int ic_vol_type_speaker_group_dark = 2131231287;

		public final static int ic_vol_type_speaker_group_light = 2131231288;

		public final static int ic_vol_type_speaker_light = 2131231289;

		public final static int ic_vol_type_tv_dark = 2131231290;

		public final static int ic_vol_type_tv_light = 2131231291;

		/**
		 * "connected" and "connecting" sort before plain "dark", so mr_button_dark comes after
		 * both state-specific pairs. The twenty mr_ constants here fill 2131231327 to 2131231346
		 * without a gap.
		 */
		public final static int mr_button_connected_dark = 2131231327;

		public final static int mr_button_connected_light = 2131231328;

		public final static int mr_button_connecting_dark = 2131231329;

		public final static int mr_button_connecting_light = 2131231330;

		public final static int mr_button_dark = 2131231331;

		public final static int mr_button_light = 2131231332;

		public final static int mr_dialog_close_dark = 2131231333;

		public final static int mr_dialog_close_light = 2131231334;

		public final static int mr_dialog_material_background_dark = 2131231335;

		public final static int mr_dialog_material_background_light = 2131231336;

		public final static int mr_group_collapse = 2131231337;

		public final static int mr_group_expand = 2131231338;

		public final static int mr_media_pause_dark = 2131231339;

		public final static int mr_media_pause_light = 2131231340;

		public final static int mr_media_play_dark = 2131231341;

		public final static int mr_media_play_light = 2131231342;

		public final static int mr_media_stop_dark = 2131231343;

		public final static int mr_media_stop_light = 2131231344;

		public final static int mr_vol_type_audiotrack_dark = 2131231345;

		public final static int mr_vol_type_audiotrack_light = 2131231346;

		/**
		 * The "bg_low" and "bg_normal" variants sort after plain "bg", and "pressed" sorts after
		 * "normal". The values from 2131231351 to 2131231361 follow that order.
		 */
		public final static int notification_action_background = 2131231351;

		public final static int notification_bg = 2131231352;

		public final static int notification_bg_low = 2131231353;

		public final static int notification_bg_low_normal = 2131231354;

		public final static int notification_bg_low_pressed = 2131231355;

		public final static int notification_bg_normal = 2131231356;

		public final static int notification_bg_normal_pressed = 2131231357;

		public final static int notification_icon_background = 2131231358;

		public final static int notification_template_icon_bg = 2131231359;

		public final static int notification_template_icon_low_bg = 2131231360;

		public final static int notification_tile_bg = 2131231361;

		/**
		 * 2131231362 is skipped here; this constant takes 2131231363 rather than following
		 * notification_tile_bg directly.
		 */
		public final static int notify_panel_notification_icon_bg = 2131231363;

		/**
		 * The last pair of the group, 2131231447 and 2131231448. It is separated from the previous
		 * constant by a gap of 84.
		 */
		public final static int tooltip_frame_dark = 2131231447;

		public final static int tooltip_frame_light = 2131231448;

	}

	/**
	 * A second static nested group, read the same way as a_3. Its values start at 2131755540, far
	 * above the last value of a_3, so a value alone tells which of the two groups it came from.
	 */
	public final static class b_2 {

		/**
		 * The names up to abc_toolbar_collapse_description use 29 consecutive values, 2131755540
		 * through 2131755568. Like the other blocks, they are assigned in the names' sorted order.
		 */
		public final static int abc_action_bar_home_description = 2131755540;

		public final static int abc_action_bar_up_description = 2131755541;

		public final static int abc_action_menu_overflow_description = 2131755542;

		public final static int abc_action_mode_done = 2131755543;

		public final static int abc_activity_chooser_view_see_all = 2131755544;

		/**
		 * "abc_activity_" sorts before "abc_activityc" because the underscore's character code is
		 * below that of "c", so the see_all constant takes the lower value.
		 */
		public final static int abc_activitychooserview_choose_application = 2131755545;

		public final static int abc_capital_off = 2131755546;

		public final static int abc_capital_on = 2131755547;

		/**
		 * The font family names with numbered suffixes, body_1 and body_2, and display_1 to
		 * display_4, take adjacent values in digit order within the same sorted run.
		 */
		public final static int abc_font_family_body_1_material = 2131755548;

		public final static int abc_font_family_body_2_material = 2131755549;

		public final static int abc_font_family_button_material = 2131755550;

		public final static int abc_font_family_caption_material = 2131755551;

		public final static int abc_font_family_display_1_material = 2131755552;

		public final static int abc_font_family_display_2_material = 2131755553;

		public final static int abc_font_family_display_3_material = 2131755554;

		public final static int abc_font_family_display_4_material = 2131755555;

		public final static int abc_font_family_headline_material = 2131755556;

		public final static int abc_font_family_menu_material = 2131755557;

		public final static int abc_font_family_subhead_material = 2131755558;

		public final static int abc_font_family_title_material = 2131755559;

		/**
		 * "abc_search_hint" gets a lower value than the searchview constants because the
		 * underscore sorts before "v".
		 */
		public final static int abc_search_hint = 2131755560;

		public final static int abc_searchview_description_clear = 2131755561;

		public final static int abc_searchview_description_query = 2131755562;

		public final static int abc_searchview_description_search = 2131755563;

		public final static int abc_searchview_description_submit = 2131755564;

		public final static int abc_searchview_description_voice = 2131755565;

		public final static int abc_shareactionprovider_share_with = 2131755566;

		public final static int abc_shareactionprovider_share_with_application = 2131755567;

		public final static int abc_toolbar_collapse_description = 2131755568;

		/**
		 * After a gap from 2131755568, the mr_ names take 21 consecutive values, 2131755740 to
		 * 2131755760. "button" and "cast" come before "chooser" and "controller" in sort order.
		 */
		public final static int mr_button_content_description = 2131755740;

		public final static int mr_cast_button_connected = 2131755741;

		public final static int mr_cast_button_connecting = 2131755742;

		public final static int mr_cast_button_disconnected = 2131755743;

		public final static int mr_chooser_searching = 2131755744;

		public final static int mr_chooser_title = 2131755745;

		public final static int mr_controller_album_art = 2131755746;

		public final static int mr_controller_casting_screen = 2131755747;

		public final static int mr_controller_close_description = 2131755748;

		public final static int mr_controller_collapse_group = 2131755749;

		public final static int mr_controller_disconnect = 2131755750;

		public final static int mr_controller_expand_group = 2131755751;

		public final static int mr_controller_no_info_available = 2131755752;

		public final static int mr_controller_no_media_selected = 2131755753;

		public final static int mr_controller_pause = 2131755754;

		public final static int mr_controller_play = 2131755755;

		public final static int mr_controller_stop = 2131755756;

		/**
		 * stop_casting directly follows stop because a name sorts after any shorter name it starts
		 * with.
		 */
		public final static int mr_controller_stop_casting = 2131755757;

		public final static int mr_controller_volume_slider = 2131755758;

		public final static int mr_system_route_name = 2131755759;

		public final static int mr_user_route_category_name = 2131755760;

		/**
		 * The last two constants fall outside any run: 2131755785, then 2131755794 after a further
		 * gap of nine. This is the highest value in the document and stays below
		 * Integer.MAX_VALUE, so it fits in an int without turning negative.
		 */
		public final static int search_menu_title = 2131755785;

		public final static int status_bar_notification_info_overflow = 2131755794;

	}

}
