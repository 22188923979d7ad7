/*
 * Holds a flat table of named integer identifiers for drawable assets, one public static int per
 * asset, with no methods and no logic. Other code reads a field by name to get its number. The
 * values rise strictly from the first field to the last and follow the alphabetical order of the
 * names, so no two fields share a value. Consecutive names usually differ by one, with gaps
 * between some name families. Nothing here sets the fields after their initializers run.
 */
package com.tortator.applet;

/**
 * Being abstract, the class cannot be instantiated; it only groups the static fields, so callers
 * reach them through the class name.
 */
public abstract class DrawableResources {

    /**
     * None of the fields is final, so none is a compile-time constant: callers read the current
     * value through this class at run time instead of copying it into their own code, and any code
     * may assign a field, replacing the value below for every later reader.
     */
    public static int bg_arrow_circle = 2131230856;
    public static int bg_award_pink = 2131230857;
    public static int bg_book_card = 2131230858;
    public static int bg_book_cover = 2131230859;
    public static int bg_book_info = 2131230860;
    public static int bg_book_semester = 2131230861;
    /**
     * The plain and the _cur entries form pairs with adjacent numbers, here 2131230861 and
     * 2131230862, and the same pattern repeats for the tab pair just below.
     */
    public static int bg_book_semester_cur = 2131230862;
    public static int bg_book_tab = 2131230863;
    public static int bg_book_tab_cur = 2131230864;
    public static int bg_btn_confirm = 2131230865;
    public static int bg_btn_disabled = 2131230866;
    public static int bg_btn_feedback = 2131230867;
    public static int bg_btn_ghost_border = 2131230868;
    public static int bg_btn_gradient = 2131230869;
    public static int bg_btn_pill_gradient = 2131230870;
    public static int bg_btn_report_pill = 2131230871;
    public static int bg_btn_report_pill_inset = 2131230872;
    public static int bg_btn_yellow = 2131230873;
    public static int bg_bubble_speed = 2131230874;
    public static int bg_card_bottom_round = 2131230875;
    public static int bg_card_gradient = 2131230876;
    public static int bg_card_top_round = 2131230877;
    public static int bg_combo_banner = 2131230878;
    public static int bg_dot_normal = 2131230879;
    public static int bg_empty_cover = 2131230880;
    public static int bg_empty_more_btn = 2131230881;
    public static int bg_empty_title = 2131230882;
    public static int bg_feedback_desc = 2131230883;
    public static int bg_feedback_item = 2131230884;
    public static int bg_feedback_line = 2131230885;
    public static int bg_gain_btn_again = 2131230886;
    public static int bg_gain_card = 2131230887;
    public static int bg_gain_fill_read = 2131230888;
    public static int bg_gain_fill_right = 2131230889;
    public static int bg_gain_fill_words = 2131230890;
    public static int bg_gain_tab_line = 2131230891;
    public static int bg_gain_track = 2131230892;
    public static int bg_game_gradient = 2131230893;
    public static int bg_input = 2131230894;
    /**
     * The five bg_item entries a through e take five consecutive values, 2131230895 to 2131230899,
     * so their order matches the letters.
     */
    public static int bg_item_a = 2131230895;
    public static int bg_item_b = 2131230896;
    public static int bg_item_c = 2131230897;
    public static int bg_item_d = 2131230898;
    public static int bg_item_e = 2131230899;
    public static int bg_level_btn = 2131230900;
    public static int bg_level_check = 2131230901;
    public static int bg_level_circle = 2131230902;
    public static int bg_level_dot = 2131230903;
    public static int bg_level_stat = 2131230904;
    public static int bg_library_badge = 2131230905;
    public static int bg_library_sheet = 2131230906;
    public static int bg_library_tag = 2131230907;
    public static int bg_library_tag_cur = 2131230908;
    public static int bg_library_tag_normal = 2131230909;
    public static int bg_login_top = 2131230910;
    public static int bg_media_add = 2131230911;
    public static int bg_modal_btn = 2131230912;
    public static int bg_modal_btn_ghost = 2131230913;
    public static int bg_modal_btn_outline = 2131230914;
    public static int bg_onekey_login_btn = 2131230915;
    public static int bg_onekey_sms_btn = 2131230916;
    /**
     * The four bg_opt entries are consecutive, 2131230917 to 2131230920, in the alphabetical order
     * normal, right, selected, wrong rather than in any order of use.
     */
    public static int bg_opt_normal = 2131230917;
    public static int bg_opt_right = 2131230918;
    public static int bg_opt_selected = 2131230919;
    public static int bg_opt_wrong = 2131230920;
    public static int bg_play_btn_border = 2131230921;
    public static int bg_progress_inner = 2131230922;
    public static int bg_progress_outer = 2131230923;
    public static int bg_question_sheet = 2131230924;
    public static int bg_retry_bar = 2131230925;
    public static int bg_search_btn = 2131230926;
    public static int bg_search_input = 2131230927;
    public static int bg_sentence = 2131230928;
    public static int bg_sheet_top_round = 2131230929;
    public static int bg_sub_level_btn = 2131230930;
    public static int bg_subtitle_card = 2131230931;
    public static int bg_symbols = 2131230932;
    public static int bg_tag_green = 2131230933;
    public static int bg_tag_primary = 2131230934;
    public static int bg_tag_purple = 2131230935;
    public static int bg_time_fill = 2131230936;
    public static int bg_time_track = 2131230937;
    public static int bg_top_track = 2131230938;
    public static int bg_top_track_fill = 2131230939;
    public static int bg_vip_input = 2131230940;
    public static int bg_vip_search_btn = 2131230941;
    public static int bg_white_alpha_pill = 2131230942;
    public static int bg_white_line = 2131230943;
    public static int bg_word_cell = 2131230944;
    public static int bg_word_cell_cur = 2131230945;
    public static int bg_word_cell_right = 2131230946;
    public static int bg_word_cell_wrong = 2131230947;
    public static int bg_word_grade = 2131230948;
    public static int bg_word_modal = 2131230949;
    public static int bg_word_modal_btn = 2131230950;
    /**
     * The box family has three runs of five, big, plain and open, each covering levels 1 to 5. The
     * numbers continue without breaks from 2131230951 to 2131230965, so big_level5 is directly
     * followed by level1.
     */
    public static int box_big_level1 = 2131230951;
    public static int box_big_level2 = 2131230952;
    public static int box_big_level3 = 2131230953;
    public static int box_big_level4 = 2131230954;
    public static int box_big_level5 = 2131230955;
    public static int box_level1 = 2131230956;
    public static int box_level2 = 2131230957;
    public static int box_level3 = 2131230958;
    public static int box_level4 = 2131230959;
    public static int box_level5 = 2131230960;
    public static int box_open_level1 = 2131230961;
    public static int box_open_level2 = 2131230962;
    public static int box_open_level3 = 2131230963;
    public static int box_open_level4 = 2131230964;
    public static int box_open_level5 = 2131230965;
    /**
     * The values jump here from 2131230965 to 2131230974, leaving eight unused numbers between the
     * box family and chat_bg. Adding a field does not require filling such gaps, only a value no
     * other field already holds.
     */
    public static int chat_bg = 2131230974;
    public static int checkbox_round_checked = 2131230975;
    public static int checkbox_round_unchecked = 2131230976;
    public static int customer_btn_bg = 2131230977;
    public static int data_edu_bg = 2131230978;
    public static int data_right = 2131230979;
    /**
     * Another gap follows data_right: 2131230979 to 2131230985 skips five numbers.
     */
    public static int dot_gradient = 2131230985;
    /**
     * The widest gap in the table falls here, from 2131230985 to 2131231067, so feedback_animation
     * starts a new run of values.
     */
    public static int feedback_animation = 2131231067;
    public static int feedback_function = 2131231068;
    public static int feedback_suggestion = 2131231069;
    /**
     * The gain badges come in three groups, read, right and words, each with half, off and on
     * variants. That gives nine consecutive values, 2131231070 to 2131231078, ordered first by
     * group and then by variant.
     */
    public static int gain_badge_read_half = 2131231070;
    public static int gain_badge_read_off = 2131231071;
    public static int gain_badge_read_on = 2131231072;
    public static int gain_badge_right_half = 2131231073;
    public static int gain_badge_right_off = 2131231074;
    public static int gain_badge_right_on = 2131231075;
    public static int gain_badge_words_half = 2131231076;
    public static int gain_badge_words_off = 2131231077;
    public static int gain_badge_words_on = 2131231078;
    public static int gain_bg = 2131231079;
    public static int gain_speaker = 2131231080;
    /**
     * The big stars are numbered 0 through 4 and use the five consecutive values 2131231081 to
     * 2131231085, so each suffix equals the value minus 2131231081.
     */
    public static int gain_star_big_0 = 2131231081;
    public static int gain_star_big_1 = 2131231082;
    public static int gain_star_big_2 = 2131231083;
    public static int gain_star_big_3 = 2131231084;
    public static int gain_star_big_4 = 2131231085;
    public static int game_arrow_down = 2131231086;
    public static int game_box_light_bg = 2131231087;
    public static int game_bubble_bg = 2131231088;
    public static int game_heartbreak = 2131231089;
    public static int game_open_box_btn_bg = 2131231090;
    public static int game_play_btn = 2131231091;
    public static int game_prop_tip_bg = 2131231092;
    public static int game_replay_btn = 2131231093;
    public static int game_right_bg = 2131231094;
    public static int game_right_msg_icon = 2131231095;
    public static int game_right_tip_bg = 2131231096;
    public static int game_search_icon = 2131231097;
    public static int game_subtitle_bg1 = 2131231098;
    public static int game_t_reward_bg = 2131231099;
    public static int game_wrong_bg = 2131231100;
    public static int game_wrong_msg_icon = 2131231101;
    public static int game_wrong_tip_bg = 2131231102;
    /**
     * The ic entries are not consecutive: ic_back is 2131231104 and the next, ic_check_mark, is
     * 2131231111. Neighbouring names in the table may therefore be several numbers apart.
     */
    public static int ic_back = 2131231104;
    public static int ic_check_mark = 2131231111;
    public static int ic_combo_emoji = 2131231114;
    public static int ic_combo_spark = 2131231115;
    public static int ic_game_next = 2131231116;
    public static int ic_game_pause = 2131231117;
    public static int ic_game_play = 2131231118;
    public static int ic_game_prev = 2131231119;
    public static int ic_heart_award = 2131231120;
    public static int ic_heart_small = 2131231121;
    public static int ic_level_check = 2131231123;
    public static int ic_media_add = 2131231127;
    public static int ic_media_delete = 2131231128;
    public static int ic_media_video = 2131231129;
    public static int ic_node_heart = 2131231134;
    public static int ic_node_prop = 2131231135;
    public static int ic_onekey_close = 2131231136;
    public static int ic_search_clear = 2131231138;
    /**
     * The six ic_speed entries run from 2131231139 to 2131231144 in the alphabetical order of
     * their suffixes, 050, 075, 100, 125, 150 and 200.
     */
    public static int ic_speed_050 = 2131231139;
    public static int ic_speed_075 = 2131231140;
    public static int ic_speed_100 = 2131231141;
    public static int ic_speed_125 = 2131231142;
    public static int ic_speed_150 = 2131231143;
    public static int ic_speed_200 = 2131231144;
    public static int ic_sub_bi = 2131231145;
    public static int ic_sub_en = 2131231146;
    public static int ic_swipe_up = 2131231147;
    public static int ic_toast_error = 2131231148;
    public static int ic_toast_success = 2131231149;
    public static int ic_wifi_off = 2131231150;
    public static int ic_word_audio = 2131231151;
    /**
     * The ten index entries fill 2131231153 to 2131231162 without a break, following ic_word_audio
     * at 2131231151 with one unused number between them.
     */
    public static int index_bg = 2131231153;
    public static int index_btn = 2131231154;
    public static int index_data_bg = 2131231155;
    public static int index_plan_bg = 2131231156;
    public static int index_scroll_all = 2131231157;
    public static int index_search = 2131231158;
    public static int index_study_bg = 2131231159;
    public static int index_title_bg = 2131231160;
    public static int index_today_bg = 2131231161;
    public static int index_vip_bg = 2131231162;
    /**
     * The kp entries form two pairs, badge and head, each with bad and ok variants, for four
     * consecutive values.
     */
    public static int kp_badge_bad = 2131231163;
    public static int kp_badge_ok = 2131231164;
    public static int kp_head_bad = 2131231165;
    public static int kp_head_ok = 2131231166;
    public static int level_book = 2131231167;
    public static int level_cur_bg = 2131231168;
    public static int level_right_arrow = 2131231169;
    public static int level_right_arrow2 = 2131231170;
    public static int level_target_bg = 2131231171;
    /**
     * The dotted-line entries take three consecutive values: the plain one, then _cur, then
     * _target.
     */
    public static int line_dotted = 2131231172;
    public static int line_dotted_cur = 2131231173;
    public static int line_dotted_target = 2131231174;
    public static int login_title_deco = 2131231175;
    /**
     * The values jump from login_title_deco at 2131231175 to 2131231197 here, skipping twenty-one
     * numbers before the modal run.
     */
    public static int modal_bg = 2131231197;
    public static int modal_close = 2131231198;
    public static int modal_close2 = 2131231199;
    public static int modal_title_bg_l = 2131231200;
    public static int modal_title_bg_r = 2131231201;
    /**
     * The prop family is the largest block here, 2131231253 to 2131231298 with no gaps, split by
     * alphabetical order into plain, big, card and open runs that interleave.
     */
    public static int prop_add_time = 2131231253;
    public static int prop_big_add_time = 2131231254;
    /**
     * The big run, up to prop_big_upgrade at 2131231267, holds fifteen entries, while the open run
     * further down holds thirteen. The open run has no shield or star entry, so a name that exists
     * in one run is not certain to exist in another.
     */
    public static int prop_big_chinese_srt = 2131231255;
    public static int prop_big_prop = 2131231256;
    public static int prop_big_reset = 2131231257;
    public static int prop_big_resit = 2131231258;
    public static int prop_big_review = 2131231259;
    public static int prop_big_shield = 2131231260;
    public static int prop_big_speed_0 = 2131231261;
    public static int prop_big_speed_1 = 2131231262;
    public static int prop_big_star = 2131231263;
    public static int prop_big_tip = 2131231264;
    public static int prop_big_translation = 2131231265;
    public static int prop_big_unlock = 2131231266;
    public static int prop_big_upgrade = 2131231267;
    /**
     * Only five card entries exist, 2131231268 to 2131231272, and their names use forms such as
     * cn_srt and speed_down that differ from the other prop runs.
     */
    public static int prop_card_add_time = 2131231268;
    public static int prop_card_cn_srt = 2131231269;
    public static int prop_card_speed_down = 2131231270;
    public static int prop_card_speed_up = 2131231271;
    public static int prop_card_tip = 2131231272;
    public static int prop_chinese_srt = 2131231273;
    public static int prop_heart = 2131231274;
    public static int prop_open_add_time = 2131231275;
    public static int prop_open_chinese_srt = 2131231276;
    public static int prop_open_prop = 2131231277;
    public static int prop_open_reset = 2131231278;
    public static int prop_open_resit = 2131231279;
    public static int prop_open_review = 2131231280;
    public static int prop_open_speed_0 = 2131231281;
    public static int prop_open_speed_1 = 2131231282;
    public static int prop_open_tip = 2131231283;
    public static int prop_open_translation = 2131231284;
    public static int prop_open_unlock = 2131231285;
    public static int prop_open_upgrade = 2131231286;
    /**
     * The plain prop entries are split: prop_add_time, prop_chinese_srt and prop_heart sit earlier
     * among the other runs by alphabetical order, and the rest follow from here, from 2131231287
     * to 2131231298.
     */
    public static int prop_prop = 2131231287;
    public static int prop_reset = 2131231288;
    public static int prop_resit = 2131231289;
    public static int prop_review = 2131231290;
    public static int prop_shield = 2131231291;
    public static int prop_speed_0 = 2131231292;
    public static int prop_speed_1 = 2131231293;
    public static int prop_star = 2131231294;
    public static int prop_tip = 2131231295;
    public static int prop_translation = 2131231296;
    public static int prop_unlock = 2131231297;
    public static int prop_upgrade = 2131231298;
    /**
     * The two selector entries follow the last prop entry without a gap, at 2131231299 and
     * 2131231300.
     */
    public static int selector_btn = 2131231299;
    public static int selector_checkbox_round = 2131231300;
    public static int splash = 2131231301;
    public static int splash_bg = 2131231302;
    /**
     * The study pair takes 2131231303 and 2131231304, directly after the splash pair.
     */
    public static int study_level1 = 2131231303;
    public static int study_reading = 2131231304;
    public static int sub_blank = 2131231305;
    public static int sub_bubble_bg = 2131231306;
    public static int sub_disable_bg = 2131231307;
    public static int sub_enable_bg = 2131231308;
    public static int sub_level_bg = 2131231309;
    public static int sub_mid = 2131231310;
    public static int sub_segment = 2131231311;
    /**
     * The three sub_star entries are consecutive in the alphabetical order b, n, s, 2131231312 to
     * 2131231314.
     */
    public static int sub_star_b = 2131231312;
    public static int sub_star_n = 2131231313;
    public static int sub_star_s = 2131231314;
    public static int sub_title_bg_l = 2131231315;
    public static int sub_title_bg_r = 2131231316;
    /**
     * A gap of three unused numbers, 2131231317 to 2131231319, separates sub_title_bg_r from
     * vip_exchange_bg.
     */
    public static int vip_exchange_bg = 2131231320;
    public static int word_modal_bg = 2131231321;
    public static int word_modal_bg2 = 2131231322;
    /**
     * The last field holds the highest value in the table, 2131231323. A new entry placed after it
     * keeps the values ascending only if its number is higher than this one.
     */
    public static int word_modal_bg3 = 2131231323;
}
