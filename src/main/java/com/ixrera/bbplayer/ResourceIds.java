/*
 * Maps names to int resource ids for the player, with one nested holder per resource type and
 * nothing but compile-time constants inside. Each holder has a fixed upper half: Id 0x7f0a,
 * StringRes 0x7f07, Style 0x7f08, Anim 0x7f04, Menu 0x7f09, Layout 0x7f03, Drawable 0x7f02, Dimen
 * 0x7f06 and Color 0x7f05. As a result, a value from one holder never equals a value from another,
 * while the low 16 bits tell entries apart within one holder. No code reads or writes shared
 * state, so callers just use qualified names. Java inlines these static final literals into the
 * classes that use them, so a changed value reaches a caller only after that caller is recompiled.
 */
package com.ixrera.bbplayer;

/**
 * Resource ids of the player, grouped by resource type.
 */
public final class ResourceIds {

    /**
     * Id values run from 0x7f0a0000 (bb_dialog_content_id_view_group) up to 0x7f0a0155
     * (action_settings). Entries follow name order, capitals first, not value order: ItemImage is
     * listed first yet holds 0x7f0a0099. Each value is a constant expression, so it can serve as a
     * case label in a switch over ids. Two entries sharing one value would make such a switch fail
     * to compile, so a new entry needs an unused low half.
     */
    public static final class Id {
        /**
         * ItemImage and ItemText hold the adjacent values 0x7f0a0099 and 0x7f0a009a. They sit
         * between share_board_tv_btn_cancel (0x0098) and sliding_setting_page_id_slidingmenu
         * (0x009b), so their place at the top of the list says nothing about their value.
         */
        public static final int ItemImage = 0x7f0a0099;
        public static final int ItemText = 0x7f0a009a;
        /**
         * The simple name action_settings also appears in StringRes with 0x7f070001, while this
         * one is 0x7f0a0155. Write Id.action_settings or StringRes.action_settings: with both
         * holders statically imported, the bare name is ambiguous and does not compile.
         */
        public static final int action_settings = 0x7f0a0155;
        /**
         * The four bb_dialog entries here run from 0x7f0a0000 to 0x7f0a0003 with no gap, but
         * bb_dialog_view_id_title is 0x7f0a000f. A test such as id >= content && id <= positive
         * therefore catches the content group, message, negative and positive ids, but not the
         * title.
         */
        public static final int bb_dialog_content_id_view_group = 0x7f0a0000;
        public static final int bb_dialog_id_msg_view = 0x7f0a0001;
        public static final int bb_dialog_view_id_negative = 0x7f0a0002;
        public static final int bb_dialog_view_id_positive = 0x7f0a0003;
        public static final int bb_dialog_view_id_title = 0x7f0a000f;

        /**
         * The delete item's group and text take 0x7f0a0004 and 0x7f0a0005, so the text is group
         * plus one, right after the bb_dialog run.
         */
        public static final int bottom_group_view_delete_item_id_group = 0x7f0a0004;
        public static final int bottom_group_view_delete_item_id_text = 0x7f0a0005;

        /**
         * The info item group is declared after its available and total entries, yet its id
         * 0x7f0a0006 is the lowest of the three; available is 0x7f0a0007 and total 0x7f0a0008.
         * StringRes has a similarly named pair at 0x7f070077 and 0x7f070078, but the two holders
         * share no offset.
         */
        public static final int bottom_group_view_info_id_available = 0x7f0a0007;
        public static final int bottom_group_view_info_id_total = 0x7f0a0008;
        public static final int bottom_group_view_info_item_group = 0x7f0a0006;
        /**
         * cancel (0x7f0a0043), clear (0x7f0a0042), controlButtons (0x7f0a0040) and list1
         * (0x7f0a0041) fill 0x0040 to 0x0043. That run lies between main_container_id_slidingmenu
         * (0x003f) and panel_number_view_group_id_wrapper_1 (0x0044), even though list1 is
         * declared much further down.
         */
        public static final int cancel = 0x7f0a0043;
        public static final int clear = 0x7f0a0042;
        public static final int controlButtons = 0x7f0a0040;
        /**
         * The bottom group's delete and more ids are 0x7f0a0009 and 0x7f0a000a, and the more
         * view's rename and property follow at 0x7f0a000b and 0x7f0a000c. Property is declared
         * first but holds the higher value, so declaration order cannot rank these ids.
         */
        public static final int editable_bottom_group_view_id_delete = 0x7f0a0009;
        public static final int editable_bottom_group_view_id_more = 0x7f0a000a;
        public static final int editable_bottom_more_view_id_property = 0x7f0a000c;
        public static final int editable_bottom_more_view_id_rename = 0x7f0a000b;
        /**
         * Footer ids are group 0x7f0a0011, edit view 0x7f0a0012 and normal view 0x7f0a0013, so the
         * two views are group plus one and group plus two.
         */
        public static final int editable_footer_id_edit_view = 0x7f0a0012;
        public static final int editable_footer_id_group = 0x7f0a0011;
        public static final int editable_footer_id_normal_view = 0x7f0a0013;
        /**
         * Values 0x7f0a000d to 0x7f0a0010 mix three prefixes:
         * eidable_content_group_id_content_group 0x000d, this list view group 0x000e,
         * bb_dialog_view_id_title 0x000f and eidtable_dialog_view_id_input 0x0010. No prefix owns
         * a closed numeric range here.
         */
        public static final int editable_list_view_content_id_listview_group = 0x7f0a000e;
        /**
         * The editable topbar ids run from 0x7f0a0014 to 0x7f0a001a. They go group view 0x0014,
         * common 0x0015, edit 0x0016, then all 0x0017 with its text 0x0018 and cancel 0x0019 with
         * its text 0x001a. Each _text entry is its button plus one, the same step the home topbar
         * uses.
         */
        public static final int editable_topbar_id_common_group = 0x7f0a0015;
        public static final int editable_topbar_id_edit_group = 0x7f0a0016;
        public static final int editable_topbar_id_group_view = 0x7f0a0014;
        public static final int editable_topbar_mode_id_all = 0x7f0a0017;
        public static final int editable_topbar_mode_id_all_text = 0x7f0a0018;
        public static final int editable_topbar_mode_id_cancel = 0x7f0a0019;
        public static final int editable_topbar_mode_id_cancel_text = 0x7f0a001a;
        public static final int eidable_content_group_id_content_group = 0x7f0a000d;
        public static final int eidtable_dialog_view_id_input = 0x7f0a0010;
        /**
         * The group item's title, more and more_text take 0x7f0a001b to 0x7f0a001d, with title
         * lowest though it is declared last.
         */
        public static final int file_video_group_item_id_more = 0x7f0a001c;
        public static final int file_video_group_item_id_more_text = 0x7f0a001d;
        public static final int file_video_group_item_id_title = 0x7f0a001b;
        /**
         * The list item ids span 0x7f0a001e to 0x7f0a0024: group 0x001e, bg_thumbnail 0x001f,
         * thumbnail 0x0020, title 0x0021, extra_info 0x0022, dir_arrow 0x0023, bg_dir_arrow
         * 0x0024. The bg_ variant is one below its partner for the thumbnail but one above it for
         * the arrow, so no fixed offset derives one from the other.
         */
        public static final int file_video_list_item_id_bg_dir_arrow = 0x7f0a0024;
        public static final int file_video_list_item_id_bg_thumbnail = 0x7f0a001f;
        public static final int file_video_list_item_id_dir_arrow = 0x7f0a0023;
        public static final int file_video_list_item_id_extra_info = 0x7f0a0022;
        public static final int file_video_list_item_id_group = 0x7f0a001e;
        public static final int file_video_list_item_id_thumbnail = 0x7f0a0020;
        public static final int file_video_list_item_id_title = 0x7f0a0021;
        /**
         * The empty-list ids count logo 0x7f0a0025, tips 0x7f0a0026, link 0x7f0a0027, the reverse
         * of their name order.
         */
        public static final int file_video_list_no_item_link = 0x7f0a0027;
        public static final int file_video_list_no_item_logo = 0x7f0a0025;
        public static final int file_video_list_no_item_tips = 0x7f0a0026;
        /**
         * header holds 0x7f0a00c2, between umeng_socialize_bind_cancel (0x00c1) and
         * umeng_xp_ScrollView (0x00c3). A range test over those prefixed ids would therefore also
         * match header.
         */
        public static final int header = 0x7f0a00c2;
        /**
         * The home container ids take 0x7f0a0028 to 0x7f0a002a: the two secret welcome entries
         * come first and homepage last, though homepage is declared first.
         */
        public static final int home_page_container_id_homepage = 0x7f0a002a;
        public static final int home_page_container_id_secret_welcome_group = 0x7f0a0028;
        public static final int home_page_container_id_secret_welcome_text = 0x7f0a0029;
        /**
         * Home topbar ids occupy 0x7f0a002b to 0x7f0a0032: default mode group 0x002b, logo 0x002c,
         * setting 0x002d, edit mode group 0x002e, all 0x002f, all text 0x0030, cancel 0x0031,
         * cancel text 0x0032. As with the editable topbar, text is button plus one: cancel 0x0031
         * gives 0x0032.
         */
        public static final int home_topbar_default_mode_id_setting = 0x7f0a002d;
        public static final int home_topbar_edit_mode_id_all = 0x7f0a002f;
        public static final int home_topbar_edit_mode_id_all_text = 0x7f0a0030;
        public static final int home_topbar_edit_mode_id_cancel = 0x7f0a0031;
        public static final int home_topbar_edit_mode_id_cancel_text = 0x7f0a0032;
        public static final int home_topbar_id_default_mode_group = 0x7f0a002b;
        public static final int home_topbar_id_edit_mode_group = 0x7f0a002e;
        public static final int home_topbar_id_logo = 0x7f0a002c;
        /**
         * The three itemrow ids count text 0x7f0a0033, descionript 0x7f0a0034, cb 0x7f0a0035, the
         * reverse of their declared order.
         */
        public static final int itemrowcb = 0x7f0a0035;
        public static final int itemrowdescionript = 0x7f0a0034;
        public static final int itemrowtext = 0x7f0a0033;
        /**
         * The latest logo ids are not contiguous: rotatable is 0x7f0a0036 and logo_word
         * 0x7f0a0038. The value between, 0x0037, belongs to setting_page_content_latest_id_quan2,
         * and 0x0039 belongs to setting_page_content_latest_id_version. Those two setting ids sit
         * far from the rest of their prefix (0x0083 to 0x0088), so a name prefix does not bound
         * its values.
         */
        public static final int latest_logo_bg_id_logo_word = 0x7f0a0038;
        public static final int latest_logo_bg_id_rotatable = 0x7f0a0036;
        public static final int linearLayout1 = 0x7f0a0107;
        public static final int list1 = 0x7f0a0041;
        public static final int listView = 0x7f0a00b4;
        /**
         * loading_view_id_group 0x7f0a003a and loading_id_text 0x7f0a003c bracket progressBar1 at
         * 0x7f0a003b.
         */
        public static final int loading_id_text = 0x7f0a003c;
        public static final int loading_view_id_group = 0x7f0a003a;
        /**
         * Main container ids count wrapper 0x7f0a003d, secret view 0x7f0a003e, sliding menu
         * 0x7f0a003f, against their name order.
         */
        public static final int main_container_id_secret_view = 0x7f0a003e;
        public static final int main_container_id_slidingmenu = 0x7f0a003f;
        public static final int main_container_id_wrapper = 0x7f0a003d;

        /**
         * The digit ids are not in digit order; each row wrapper comes just before its digits.
         * wrapper_1 is 0x7f0a0044, then digits 1 to 3 at 0x0045 to 0x0047; wrapper_2 is 0x0048,
         * then 4 to 6 at 0x0049 to 0x004b. wrapper_3 is 0x004c, then 7 to 9 at 0x004d to 0x004f;
         * wrapper_4 is 0x0050, then 0 at 0x0051. So id_0 + d is wrong: for d = 3 it gives 0x0054,
         * which is secret_content_empty_guide_view_id_subtitle. Map a digit to its id through an
         * explicit table or switch.
         */
        public static final int panel_number_view_group_id_0 = 0x7f0a0051;
        public static final int panel_number_view_group_id_1 = 0x7f0a0045;
        public static final int panel_number_view_group_id_2 = 0x7f0a0046;
        public static final int panel_number_view_group_id_3 = 0x7f0a0047;
        public static final int panel_number_view_group_id_4 = 0x7f0a0049;
        public static final int panel_number_view_group_id_5 = 0x7f0a004a;
        public static final int panel_number_view_group_id_6 = 0x7f0a004b;
        public static final int panel_number_view_group_id_7 = 0x7f0a004d;
        public static final int panel_number_view_group_id_8 = 0x7f0a004e;
        public static final int panel_number_view_group_id_9 = 0x7f0a004f;
        /**
         * delete (0x7f0a0063) and the outer wrapper (0x7f0a0064) lie apart from the row wrappers
         * at 0x0044 to 0x0050. The secret-page ids from 0x0052 to 0x0062 fill the space between.
         */
        public static final int panel_number_view_group_id_delete = 0x7f0a0063;
        public static final int panel_number_view_group_id_wrapper = 0x7f0a0064;
        public static final int panel_number_view_group_id_wrapper_1 = 0x7f0a0044;
        public static final int panel_number_view_group_id_wrapper_2 = 0x7f0a0048;
        public static final int panel_number_view_group_id_wrapper_3 = 0x7f0a004c;
        public static final int panel_number_view_group_id_wrapper_4 = 0x7f0a0050;
        /**
         * pb_wait 0x7f0a0152, pb_wait_text 0x0153 and rate_text 0x0154 form one run with
         * rl_loading_center 0x0150 and progress_bar_loading 0x0151. That run sits just below
         * action_settings at 0x0155.
         */
        public static final int pb_wait = 0x7f0a0152;
        public static final int pb_wait_text = 0x7f0a0153;
        public static final int progressBar1 = 0x7f0a003b;
        public static final int progress_bar_loading = 0x7f0a0151;
        /**
         * progress_bar_parent is 0x7f0a00cd, between webView (0x00cc) and
         * umeng_socialize_share_root (0x00ce).
         */
        public static final int progress_bar_parent = 0x7f0a00cd;
        public static final int rate_text = 0x7f0a0154;
        public static final int rl_loading_center = 0x7f0a0150;
        /**
         * search_text 0x7f0a00b3, listView 0x00b4 and slideBar 0x00b5 follow section 0x00b0, title
         * 0x00b1 and umeng_socialize_line_serach 0x00b2. This 0x00b0 to 0x00b5 stretch mixes
         * unprefixed names with a prefixed one.
         */
        public static final int search_text = 0x7f0a00b3;

        /**
         * The four state ids are contiguous and in index order, from state_0 0x7f0a005f to state_3
         * 0x7f0a0062, so state_0 + n gives state n for n from 0 to 3; n = 2 gives 0x7f0a0061. Any
         * n outside 0 to 3 lands on other ids: n = 4 gives panel_number_view_group_id_delete at
         * 0x7f0a0063.
         */
        public static final int secrect_new_space_view_id_state_0 = 0x7f0a005f;
        public static final int secrect_new_space_view_id_state_1 = 0x7f0a0060;
        public static final int secrect_new_space_view_id_state_2 = 0x7f0a0061;
        public static final int secrect_new_space_view_id_state_3 = 0x7f0a0062;
        /**
         * The empty guide ids count head 0x7f0a0052, title 0x7f0a0053, subtitle 0x7f0a0054.
         * Subtitle is declared before title but holds the higher value.
         */
        public static final int secret_content_empty_guide_view_id_head = 0x7f0a0052;
        public static final int secret_content_empty_guide_view_id_subtitle = 0x7f0a0054;
        public static final int secret_content_empty_guide_view_id_title = 0x7f0a0053;
        /**
         * The edit footer's remove and delete are 0x7f0a0055 and 0x7f0a0056, remove lower despite
         * its later declaration. The normal footer's wrapper and title follow at 0x7f0a0057 and
         * 0x7f0a0058.
         */
        public static final int secret_footer_edit_view_id_delete = 0x7f0a0056;
        public static final int secret_footer_edit_view_id_remove = 0x7f0a0055;
        public static final int secret_footer_normal_view_id_title = 0x7f0a0058;
        public static final int secret_footer_normal_view_id_wrapper = 0x7f0a0057;
        /**
         * The input page ids are spread out: base background 0x7f0a0059, topbar 0x005a, panel top
         * wrapper 0x005b. secret_new_space_view_id_secret_title then takes 0x005c, ahead of the
         * panel's dots parent wrapper 0x005d and dots wrapper 0x005e.
         */
        public static final int secret_input_page_base_view_id_background_view = 0x7f0a0059;
        public static final int secret_input_page_id_topbar = 0x7f0a005a;
        public static final int secret_new_space_view_id_secret_title = 0x7f0a005c;
        public static final int secret_page_input_panel_id_dots_parent_wrapper = 0x7f0a005d;
        public static final int secret_page_input_panel_id_dots_wrapper = 0x7f0a005e;
        public static final int secret_page_input_panel_id_top_wrapper = 0x7f0a005b;
        /**
         * The input view's foreground (0x7f0a0066) comes after secret_page_sigin_view_id_forget
         * (0x0065). The topbar text buttons left and right follow at 0x0067 and 0x0068, and the
         * welcome guide's guide, hand and title at 0x0069 to 0x006b.
         */
        public static final int secret_page_input_view_id_foreground = 0x7f0a0066;
        public static final int secret_page_sigin_view_id_forget = 0x7f0a0065;
        public static final int secret_topbar_text_button_id_left = 0x7f0a0067;
        public static final int secret_topbar_text_button_id_right = 0x7f0a0068;
        public static final int secret_welcome_guide_page_id_guide = 0x7f0a0069;
        public static final int secret_welcome_guide_page_id_hand = 0x7f0a006a;
        public static final int secret_welcome_guide_page_id_title = 0x7f0a006b;
        public static final int section = 0x7f0a00b0;
        /**
         * The about item ids count icon 0x7f0a006c, title 0x7f0a006d, desc 0x7f0a006e, against
         * their alphabetical order.
         */
        public static final int setting_about_item_id_desc = 0x7f0a006e;
        public static final int setting_about_item_id_icon = 0x7f0a006c;
        public static final int setting_about_item_id_title = 0x7f0a006d;
        /**
         * The five numbered about ids are contiguous, _1 at 0x7f0a0071 through _5 at 0x7f0a0075,
         * so id_1 + (n - 1) gives entry n for n from 1 to 5; n = 4 gives 0x7f0a0074. The content
         * group (0x006f) and logo (0x0070) come before them and share (0x0076) comes after, so n =
         * 6 would yield the share id.
         */
        public static final int setting_page_content_about_id_1 = 0x7f0a0071;
        public static final int setting_page_content_about_id_2 = 0x7f0a0072;
        public static final int setting_page_content_about_id_3 = 0x7f0a0073;
        public static final int setting_page_content_about_id_4 = 0x7f0a0074;
        public static final int setting_page_content_about_id_5 = 0x7f0a0075;
        public static final int setting_page_content_about_id_content_group = 0x7f0a006f;
        public static final int setting_page_content_about_id_logo = 0x7f0a0070;
        public static final int setting_page_content_about_id_share = 0x7f0a0076;
        /**
         * The numbered chat ids have gaps: chat_1 to chat_3 are 0x7f0a007b to 0x007d, chat_4 and
         * chat_5 are 0x007f and 0x0080, and chat_6 is 0x0082. join (0x007e) and qq_chat (0x0081)
         * fill the gaps, so chat_1 + 3 yields join, not chat_4. List the six ids explicitly when
         * looping over them.
         */
        public static final int setting_page_content_feedback_id_chat_1 = 0x7f0a007b;
        public static final int setting_page_content_feedback_id_chat_2 = 0x7f0a007c;
        public static final int setting_page_content_feedback_id_chat_3 = 0x7f0a007d;
        public static final int setting_page_content_feedback_id_chat_4 = 0x7f0a007f;
        public static final int setting_page_content_feedback_id_chat_5 = 0x7f0a0080;
        public static final int setting_page_content_feedback_id_chat_6 = 0x7f0a0082;
        /**
         * The feedback page's logo, title view and desc view take 0x7f0a0078 to 0x7f0a007a, right
         * after sliding_setting_page_id_text_button at 0x7f0a0077.
         */
        public static final int setting_page_content_feedback_id_desc_view = 0x7f0a007a;
        public static final int setting_page_content_feedback_id_join = 0x7f0a007e;
        public static final int setting_page_content_feedback_id_logo = 0x7f0a0078;
        public static final int setting_page_content_feedback_id_qq_chat = 0x7f0a0081;
        public static final int setting_page_content_feedback_id_title_view = 0x7f0a0079;
        /**
         * Most latest-page ids run wrapper 0x7f0a0083, top group 0x0084, version info 0x0085,
         * version button 0x0086, progress bar 0x0087, above view group 0x0088. Only quan2 and
         * version sit far lower, at 0x0037 and 0x0039.
         */
        public static final int setting_page_content_latest_id_above_view_group = 0x7f0a0088;
        public static final int setting_page_content_latest_id_progress_bar = 0x7f0a0087;
        public static final int setting_page_content_latest_id_quan2 = 0x7f0a0037;
        public static final int setting_page_content_latest_id_top_group = 0x7f0a0084;
        public static final int setting_page_content_latest_id_version = 0x7f0a0039;
        public static final int setting_page_content_latest_id_version_button = 0x7f0a0086;
        public static final int setting_page_content_latest_id_version_info = 0x7f0a0085;
        public static final int setting_page_content_latest_id_wrapper = 0x7f0a0083;
        /**
         * Mode page ids are hw 0x7f0a008a, sf 0x008b, smt 0x008c, title 0x008d, then
         * setting_page_mode_item_id_selected_mark 0x008e and desc 0x008f;
         * sliding_setting_page_id_loading takes 0x0089. The three mode ids keep the same hw, sf,
         * smt order as the StringRes mode titles 0x7f070084, 0x0086 and 0x0088. Those titles step
         * by two because each is followed by its _desc string.
         */
        public static final int setting_page_content_mode_id_desc = 0x7f0a008f;
        public static final int setting_page_content_mode_id_hw = 0x7f0a008a;
        public static final int setting_page_content_mode_id_sf = 0x7f0a008b;
        public static final int setting_page_content_mode_id_smt = 0x7f0a008c;
        public static final int setting_page_content_mode_id_title = 0x7f0a008d;
        public static final int setting_page_mode_item_id_selected_mark = 0x7f0a008e;
        /**
         * The share board ids are gridview 0x7f0a0096, then rl cancel 0x0097 and tv cancel 0x0098.
         */
        public static final int share_board_rl_btn_cancel = 0x7f0a0097;
        public static final int share_board_tv_btn_cancel = 0x7f0a0098;
        public static final int share_gridview = 0x7f0a0096;
        public static final int slideBar = 0x7f0a00b5;
        /**
         * Sliding setting ids start with the item list group 0x7f0a0090, then items mode 0x0091,
         * latest 0x0092, about 0x0093, feedback 0x0094 and text_right 0x0095. The StringRes item
         * titles use another order: mode 0x7f07007f, about 0x0080, latest 0x0081, recommend
         * 0x0082, feedback 0x0083. An item's position in one holder therefore does not give its
         * position in the other, so pair them by name.
         */
        public static final int sliding_setting_page_id_item_list_group = 0x7f0a0090;
        public static final int sliding_setting_page_id_loading = 0x7f0a0089;
        public static final int sliding_setting_page_id_slidingmenu = 0x7f0a009b;
        public static final int sliding_setting_page_id_text_button = 0x7f0a0077;
        public static final int sliding_setting_page_id_text_right = 0x7f0a0095;
        public static final int sliding_setting_page_item_id_about = 0x7f0a0093;
        /**
         * sliding_setting_page_item_id_extra (0x7f0a009d) and sliding_setting_page_item_id_title
         * (0x009c) follow the sliding menu id 0x009b, well after the other item ids at 0x0091 to
         * 0x0094.
         */
        public static final int sliding_setting_page_item_id_extra = 0x7f0a009d;
        public static final int sliding_setting_page_item_id_feedback = 0x7f0a0094;
        public static final int sliding_setting_page_item_id_latest = 0x7f0a0092;
        public static final int sliding_setting_page_item_id_mode = 0x7f0a0091;
        public static final int sliding_setting_page_item_id_title = 0x7f0a009c;
        /**
         * The splash ids are logo group 0x7f0a009e, then the naughty logo group 0x009f, its icon
         * 0x00a0 and download 0x00a1. Download is the last value before umeng_socialize_switcher
         * at 0x00a2.
         */
        public static final int splash_id_logo_group = 0x7f0a009e;
        public static final int splash_naughty_id_download = 0x7f0a00a1;
        public static final int splash_naughty_id_logo_group = 0x7f0a009f;
        public static final int splash_naughty_id_logo_group_icon = 0x7f0a00a0;
        public static final int title = 0x7f0a00b1;
        /**
         * The umeng_socialize_ ids span 0x7f0a00a2 to 0x7f0a00e6. header, section, title,
         * search_text, listView, slideBar, webView and progress_bar_parent also fall inside that
         * span, so tell these ids apart by name rather than by value.
         */
        public static final int umeng_socialize_alert_body = 0x7f0a00b8;
        public static final int umeng_socialize_alert_button = 0x7f0a00ba;
        public static final int umeng_socialize_alert_footer = 0x7f0a00b9;
        public static final int umeng_socialize_avatar_imv = 0x7f0a00a7;
        /**
         * The seven bind_ ids fill 0x7f0a00bb to 0x7f0a00c1 in an order unrelated to their names,
         * with no_tip at 0x00c0 and cancel last at 0x00c1.
         */
        public static final int umeng_socialize_bind_cancel = 0x7f0a00c1;
        public static final int umeng_socialize_bind_douban = 0x7f0a00bf;
        public static final int umeng_socialize_bind_no_tip = 0x7f0a00c0;
        public static final int umeng_socialize_bind_qzone = 0x7f0a00bb;
        public static final int umeng_socialize_bind_renren = 0x7f0a00be;
        public static final int umeng_socialize_bind_sina = 0x7f0a00bd;
        public static final int umeng_socialize_bind_tel = 0x7f0a00bc;
        /**
         * Each area title is one below its area: first_area_title is 0x7f0a00c4 and first_area
         * 0x00c5, second_area_title is 0x00c6 and second_area 0x00c7. So area = title + 1 in both
         * cases.
         */
        public static final int umeng_socialize_first_area = 0x7f0a00c5;
        public static final int umeng_socialize_first_area_title = 0x7f0a00c4;
        public static final int umeng_socialize_follow = 0x7f0a00ca;
        public static final int umeng_socialize_follow_check = 0x7f0a00cb;
        public static final int umeng_socialize_follow_layout = 0x7f0a00d1;
        /**
         * The full alert dialog item ids are icon 0x7f0a00a9, text 0x00aa and status 0x00ab. The
         * dialog divider sits apart at 0x00c8, next to the titlebar at 0x00c9.
         */
        public static final int umeng_socialize_full_alert_dialog_divider = 0x7f0a00c8;
        public static final int umeng_socialize_full_alert_dialog_item_icon = 0x7f0a00a9;
        public static final int umeng_socialize_full_alert_dialog_item_status = 0x7f0a00ab;
        public static final int umeng_socialize_full_alert_dialog_item_text = 0x7f0a00aa;
        public static final int umeng_socialize_line_serach = 0x7f0a00b2;
        /**
         * The list ids take recently_fds_root 0x7f0a00a3, list_fds 0x00a4, list_progress 0x00a5
         * and list_fds_root 0x00a6, with avatar_imv 0x00a7 and text_view 0x00a8 after them.
         */
        public static final int umeng_socialize_list_fds = 0x7f0a00a4;
        public static final int umeng_socialize_list_fds_root = 0x7f0a00a6;
        public static final int umeng_socialize_list_progress = 0x7f0a00a5;
        public static final int umeng_socialize_list_recently_fds_root = 0x7f0a00a3;
        public static final int umeng_socialize_location_ic = 0x7f0a00d3;
        public static final int umeng_socialize_location_progressbar = 0x7f0a00d4;
        /**
         * platforms_lv and platforms_lv_second are adjacent at 0x7f0a00ae and 0x00af, just above
         * umeng_socialize_title 0x00ac and share_info 0x00ad.
         */
        public static final int umeng_socialize_platforms_lv = 0x7f0a00ae;
        public static final int umeng_socialize_platforms_lv_second = 0x7f0a00af;
        public static final int umeng_socialize_post_fetch_image = 0x7f0a00db;
        public static final int umeng_socialize_progress = 0x7f0a00b6;
        public static final int umeng_socialize_second_area = 0x7f0a00c7;
        public static final int umeng_socialize_second_area_title = 0x7f0a00c6;
        /**
         * The share composer ids step by one from share_root 0x7f0a00ce to post_fetch_image
         * 0x00db. In value order they are titlebar 0x00cf, bottom_area 0x00d0, follow_layout
         * 0x00d1, share_location 0x00d2, location_ic 0x00d3, location_progressbar 0x00d4, share_at
         * 0x00d5, previewImg 0x00d6, remove 0x00d7, its progressbar 0x00d8, edittext 0x00d9 and
         * word_num 0x00da. They are declared in name order instead.
         */
        public static final int umeng_socialize_share_at = 0x7f0a00d5;
        public static final int umeng_socialize_share_bottom_area = 0x7f0a00d0;
        public static final int umeng_socialize_share_edittext = 0x7f0a00d9;
        public static final int umeng_socialize_share_info = 0x7f0a00ad;
        public static final int umeng_socialize_share_location = 0x7f0a00d2;
        public static final int umeng_socialize_share_previewImg = 0x7f0a00d6;
        public static final int umeng_socialize_share_previewImg_progressbar = 0x7f0a00d8;
        public static final int umeng_socialize_share_previewImg_remove = 0x7f0a00d7;
        public static final int umeng_socialize_share_root = 0x7f0a00ce;
        public static final int umeng_socialize_share_titlebar = 0x7f0a00cf;
        public static final int umeng_socialize_share_word_num = 0x7f0a00da;
        /**
         * shareboard_image 0x7f0a00dc, shareboard_pltform_name 0x00dd, spinner_img 0x00de and
         * spinner_txt 0x00df come just before the title bar run.
         */
        public static final int umeng_socialize_shareboard_image = 0x7f0a00dc;
        public static final int umeng_socialize_shareboard_pltform_name = 0x7f0a00dd;
        public static final int umeng_socialize_spinner_img = 0x7f0a00de;
        public static final int umeng_socialize_spinner_txt = 0x7f0a00df;
        public static final int umeng_socialize_switcher = 0x7f0a00a2;
        public static final int umeng_socialize_text_view = 0x7f0a00a8;
        public static final int umeng_socialize_tipinfo = 0x7f0a00b7;
        public static final int umeng_socialize_title = 0x7f0a00ac;
        /**
         * The title bar ids step from leftBt 0x7f0a00e0 through middleTv 0x00e1, middle_tab
         * 0x00e2, title_middle_left 0x00e3, title_middle_right 0x00e4 and rightBt 0x00e5 to
         * rightBt_progress 0x00e6. That is the end of the umeng_socialize_ span;
         * video_rl_custom_dialog begins at 0x00e7.
         */
        public static final int umeng_socialize_title_bar_leftBt = 0x7f0a00e0;
        public static final int umeng_socialize_title_bar_middleTv = 0x7f0a00e1;
        public static final int umeng_socialize_title_bar_middle_tab = 0x7f0a00e2;
        public static final int umeng_socialize_title_bar_rightBt = 0x7f0a00e5;
        public static final int umeng_socialize_title_bar_rightBt_progress = 0x7f0a00e6;
        public static final int umeng_socialize_title_middle_left = 0x7f0a00e3;
        public static final int umeng_socialize_title_middle_right = 0x7f0a00e4;
        public static final int umeng_socialize_titlebar = 0x7f0a00c9;
        /**
         * umeng_xp_ScrollView is 0x7f0a00c3, directly after header.
         */
        public static final int umeng_xp_ScrollView = 0x7f0a00c3;
        /**
         * The two vedio_ ids are 0x7f0a012d for the float controller layout and 0x7f0a012a for the
         * middle load layout. Both sit inside the 0x0116 to 0x012e run of video bar ids.
         */
        public static final int vedio_float_controller_layout = 0x7f0a012d;
        public static final int vedio_midle_load_layout = 0x7f0a012a;
        /**
         * The battery ll_ container is 0x7f0a011e and the iv_ entry is 0x011f, one higher. The
         * same ll_/tv_ step holds for system time, at 0x011c and 0x011d.
         */
        public static final int video_iv_battery_level = 0x7f0a011f;
        public static final int video_iv_close = 0x7f0a011a;
        public static final int video_iv_divide = 0x7f0a00ea;
        public static final int video_iv_dlna_device_item_line = 0x7f0a00f4;
        /**
         * Each float control pairs an rl_ id with an iv_ id one higher. The pairs are play
         * 0x7f0a012f/0x0130, next 0x0131/0x0132, fast reverse 0x0133 with iv_float_fast_revorse
         * 0x0134, fast forward 0x0135/0x0136, playlist 0x0137/0x0138, ratio 0x0139/0x013a,
         * language 0x013b/0x013c and subtitle 0x013d/0x013e. So iv = rl + 1 for all eight; ratio
         * 0x0139 + 1 gives 0x013a.
         */
        public static final int video_iv_float_fast_forward = 0x7f0a0136;
        public static final int video_iv_float_fast_revorse = 0x7f0a0134;
        public static final int video_iv_float_language = 0x7f0a013c;
        public static final int video_iv_float_next = 0x7f0a0132;
        public static final int video_iv_float_play = 0x7f0a0130;
        public static final int video_iv_float_playlist = 0x7f0a0138;
        public static final int video_iv_float_ratio = 0x7f0a013a;
        public static final int video_iv_float_subtitle = 0x7f0a013e;
        /**
         * Mid play follows the same rl_/iv_ step: video_rl_mid_play is 0x7f0a014a and
         * video_iv_mid_play 0x7f0a014b.
         */
        public static final int video_iv_mid_play = 0x7f0a014b;
        /**
         * The play icon's rl_ id is 0x7f0a0103 and its iv_ id 0x7f0a0104, again iv = rl + 1.
         */
        public static final int video_iv_play_icon = 0x7f0a0104;
        /**
         * The sound hint has three ids, rl 0x7f0a0140, iv 0x0141 and tv 0x0142, so the image is rl
         * + 1 and the text rl + 2.
         */
        public static final int video_iv_progress_sound_hint = 0x7f0a0141;
        public static final int video_iv_right_view_line = 0x7f0a00ff;
        /**
         * The unlock pair is rl 0x7f0a0143 and iv 0x7f0a0144.
         */
        public static final int video_iv_unlock = 0x7f0a0144;
        public static final int video_ll_battery_level = 0x7f0a011e;
        /**
         * The dlna device ids form one contiguous block from 0x7f0a00ef to 0x00fb, declared under
         * ll_, iv_, rl_, tv_ and pb_ prefixes. In value order they are list, list title, title 1,
         * title 2, content, item line, cancel, list item, device name, search loading, search
         * progress, search message and search cancel.
         */
        public static final int video_ll_dlna_device_content = 0x7f0a00f3;
        public static final int video_ll_dlna_device_list = 0x7f0a00ef;
        public static final int video_ll_dlna_device_list_title = 0x7f0a00f0;
        public static final int video_ll_dlna_device_title_1 = 0x7f0a00f1;
        public static final int video_ll_dlna_device_title_2 = 0x7f0a00f2;
        public static final int video_ll_system_time = 0x7f0a011c;
        public static final int video_ll_title_area = 0x7f0a0123;
        /**
         * video_loading_center (0x7f0a012b) sits between video_midle_load_layout (0x012a) and
         * video_tv_tips (0x012c).
         */
        public static final int video_loading_center = 0x7f0a012b;
        public static final int video_pb_search_dlna = 0x7f0a00f9;
        /**
         * No naming rule finds the play-setting checkboxes. double_click_checkbox (0x7f0a010f) and
         * small_window_pause_checkbox (0x0112) each end a container, text, checkbox triple.
         * close_small_window_checkbox (0x0115), however, follows exit_close_small_window (0x0113)
         * and small_window_next_text (0x0114), whose names share no one stem.
         */
        public static final int video_play_setting_close_small_window_checkbox = 0x7f0a0115;
        public static final int video_play_setting_double_click = 0x7f0a010d;
        public static final int video_play_setting_double_click_checkbox = 0x7f0a010f;
        public static final int video_play_setting_double_click_text = 0x7f0a010e;
        public static final int video_play_setting_exit_close_small_window = 0x7f0a0113;
        /**
         * The fast setting group counts fast 0x7f0a0108, fast_text 0x0109, fast_seekbar 0x010a,
         * fast_seek_enable 0x010b and its checkbox 0x010c, right after linearLayout1 at 0x0107.
         */
        public static final int video_play_setting_fast = 0x7f0a0108;
        public static final int video_play_setting_fast_seek_enable = 0x7f0a010b;
        public static final int video_play_setting_fast_seek_enable_checkbox = 0x7f0a010c;
        public static final int video_play_setting_fast_seekbar = 0x7f0a010a;
        public static final int video_play_setting_fast_text = 0x7f0a0109;
        public static final int video_play_setting_small_window_next_text = 0x7f0a0114;
        public static final int video_play_setting_small_window_pause = 0x7f0a0110;
        public static final int video_play_setting_small_window_pause_checkbox = 0x7f0a0112;
        public static final int video_play_setting_small_window_pause_text = 0x7f0a0111;
        /**
         * The speed ids are rl_play_speed 0x7f0a014c, speed_fast 0x014d, tv_play_speed 0x014e and
         * speed_slow 0x014f, so the label lies between the two speed ids. StringRes declares
         * strings under the same two names at 0x7f0700f8 and 0x7f0700f9, so qualify both pairs
         * when both holders are imported.
         */
        public static final int video_play_speed_fast = 0x7f0a014d;
        public static final int video_play_speed_slow = 0x7f0a014f;
        /**
         * The bottom layout (0x7f0a0125) and rl_bottom (0x0126) come right after the title ids
         * 0x0123 and 0x0124, and before the time and seek bar ids 0x0127 to 0x0129.
         */
        public static final int video_player_id_bottom_layout = 0x7f0a0125;
        public static final int video_rl_bottom = 0x7f0a0126;
        /**
         * The close pair is rl 0x7f0a0119 and iv 0x7f0a011a.
         */
        public static final int video_rl_close = 0x7f0a0119;
        /**
         * The custom dialog ids alternate container and content: dialog 0x7f0a00e7, content msg
         * 0x00e8, button row 0x00e9, divide 0x00ea, left button 0x00eb, cancel text 0x00ec, right
         * button 0x00ed, ok text 0x00ee. Each text is its button plus one: left 0x00eb gives
         * cancel 0x00ec, and right 0x00ed gives ok 0x00ee.
         */
        public static final int video_rl_custom_dialog = 0x7f0a00e7;
        public static final int video_rl_custom_dialog_btn = 0x7f0a00e9;
        public static final int video_rl_custom_dialog_left_btn = 0x7f0a00eb;
        public static final int video_rl_custom_dialog_right_btn = 0x7f0a00ed;
        public static final int video_rl_dlna_device_list_item = 0x7f0a00f6;
        public static final int video_rl_float_fast_forward = 0x7f0a0135;
        public static final int video_rl_float_fast_reverse = 0x7f0a0133;
        public static final int video_rl_float_language = 0x7f0a013b;
        public static final int video_rl_float_next = 0x7f0a0131;
        public static final int video_rl_float_play = 0x7f0a012f;
        public static final int video_rl_float_playlist = 0x7f0a0137;
        public static final int video_rl_float_ratio = 0x7f0a0139;
        public static final int video_rl_float_subtitle = 0x7f0a013d;
        public static final int video_rl_left_bank = 0x7f0a0101;
        public static final int video_rl_mid_play = 0x7f0a014a;
        public static final int video_rl_more_area = 0x7f0a011b;
        public static final int video_rl_play_icon = 0x7f0a0103;
        public static final int video_rl_play_speed = 0x7f0a014c;
        public static final int video_rl_playlist_item = 0x7f0a0102;
        public static final int video_rl_progress_sound_hint = 0x7f0a0140;
        public static final int video_rl_right_content = 0x7f0a0100;
        public static final int video_rl_right_float = 0x7f0a012e;
        public static final int video_rl_right_item_name = 0x7f0a0106;
        public static final int video_rl_right_name = 0x7f0a0105;
        public static final int video_rl_right_view = 0x7f0a00fc;
        public static final int video_rl_right_view_title = 0x7f0a00fd;
        /**
         * video_rl_root (0x7f0a0116) opens the top bar run. It continues with rl_top 0x0117 and
         * top container 0x0118, then close, more area, system time, battery, the topbar menu at
         * 0x0120 to 0x0122 and title area 0x0123, each one step apart.
         */
        public static final int video_rl_root = 0x7f0a0116;
        public static final int video_rl_search_dlna_loading = 0x7f0a00f8;
        /**
         * The small window ids are split. small_close (0x7f0a013f) sits right after the float
         * subtitle pair, while small_fullscreen 0x0145, its image 0x0146 and zoom hint 0x0147
         * follow the unlock pair.
         */
        public static final int video_rl_small_close = 0x7f0a013f;
        public static final int video_rl_small_fullscreen = 0x7f0a0145;
        public static final int video_rl_small_fullscreen_image = 0x7f0a0146;
        public static final int video_rl_small_zoom_hint = 0x7f0a0147;
        /**
         * The toast pair is rl 0x7f0a0148 and tv 0x7f0a0149, text one above its container.
         */
        public static final int video_rl_toast = 0x7f0a0148;
        public static final int video_rl_top = 0x7f0a0117;
        public static final int video_rl_top_container = 0x7f0a0118;
        public static final int video_rl_unlock = 0x7f0a0143;
        /**
         * The seek bar (0x7f0a0129) follows the current and total time labels at 0x0127 and
         * 0x0128.
         */
        public static final int video_seek_bar_fullscreen = 0x7f0a0129;
        /**
         * The topbar menu ids are switch_win 0x7f0a0120, dlna 0x0121 and more 0x0122, so
         * switch_win is lowest though declared second.
         */
        public static final int video_topbar_menu_dlna = 0x7f0a0121;
        public static final int video_topbar_menu_item_switch_win = 0x7f0a0120;
        public static final int video_topbar_menu_more = 0x7f0a0122;
        public static final int video_tv_current_time_fullscreen = 0x7f0a0127;
        public static final int video_tv_custom_dialog_cancel = 0x7f0a00ec;
        public static final int video_tv_custom_dialog_content_msg = 0x7f0a00e8;
        public static final int video_tv_custom_dialog_ok = 0x7f0a00ee;
        public static final int video_tv_dlna_device_cancel = 0x7f0a00f5;
        public static final int video_tv_dlna_device_name = 0x7f0a00f7;
        /**
         * The dlna search cancel is 0x7f0a00fb, one above the search message 0x00fa; both belong
         * to the device-list block.
         */
        public static final int video_tv_dlna_search_cancel = 0x7f0a00fb;
        public static final int video_tv_dlna_search_msg = 0x7f0a00fa;
        public static final int video_tv_play_speed = 0x7f0a014e;
        public static final int video_tv_progress_sound_hint = 0x7f0a0142;
        public static final int video_tv_right_view_title = 0x7f0a00fe;
        public static final int video_tv_system_time = 0x7f0a011d;
        public static final int video_tv_tips = 0x7f0a012c;
        public static final int video_tv_toast = 0x7f0a0149;
        public static final int video_tv_total_time_fullscreen = 0x7f0a0128;
        public static final int video_tv_video_title = 0x7f0a0124;
        /**
         * webView (0x7f0a00cc) is the last Id declared and lies inside the umeng_socialize_ span,
         * between follow_check 0x00cb and progress_bar_parent 0x00cd.
         */
        public static final int webView = 0x7f0a00cc;
    }

    /**
     * Style ids start 0x7f08. The 27 entries take every value from 0x7f080000 to 0x7f08001a
     * exactly once, so the next free value is 0x7f08001b. They are listed by name, so AppBaseTheme
     * (0x0000) and AppTheme (0x0001) come after ActivityBlackBg (0x0003).
     */
    public static final class Style {
        public static final int ActivityBlackBg = 0x7f080003;
        public static final int AppBaseTheme = 0x7f080000;
        public static final int AppTheme = 0x7f080001;
        public static final int FloatDlgStyle = 0x7f080002;
        public static final int MttFuncWindowTheme = 0x7f080007;
        public static final int NoDisplay = 0x7f080005;
        /**
         * The three progress bar styles are adjacent: Large 0x7f08000a, Small 0x000b and
         * VersionHorizontal 0x000c, between videoChapterAnim 0x0009 and fullscreen_dialog_style
         * 0x000d.
         */
        public static final int ProgressBarStyleLarge = 0x7f08000a;
        public static final int ProgressBarStyleSmall = 0x7f08000b;
        public static final int ProgressBarStyleVersionHorizontal = 0x7f08000c;
        public static final int ShareDlgStyle = 0x7f080008;
        /**
         * Theme_UMDialog (0x7f080016) is lower in value than Theme_UMDefault (0x7f080017),
         * although it is declared after it.
         */
        public static final int Theme_UMDefault = 0x7f080017;
        public static final int Theme_UMDialog = 0x7f080016;
        public static final int fullscreen_dialog_style = 0x7f08000d;
        public static final int notifyAnimation = 0x7f080006;
        /**
         * The action bar styles run itemlayout 0x7f08000e, item_im 0x000f, item_tv 0x0010. The
         * popup dialog anim, popup dialog, dialog animations and dialog anim fade follow at 0x0011
         * to 0x0014.
         */
        public static final int umeng_socialize_action_bar_item_im = 0x7f08000f;
        public static final int umeng_socialize_action_bar_item_tv = 0x7f080010;
        public static final int umeng_socialize_action_bar_itemlayout = 0x7f08000e;
        public static final int umeng_socialize_dialog_anim_fade = 0x7f080014;
        public static final int umeng_socialize_dialog_animations = 0x7f080013;
        /**
         * Color holds a constant with this same simple name at 0x7f05002d, while this style is
         * 0x7f080018. With both holders statically imported the bare name is ambiguous, so write
         * Style. or Color. in front of it.
         */
        public static final int umeng_socialize_divider = 0x7f080018;
        public static final int umeng_socialize_edit_padding = 0x7f08001a;
        public static final int umeng_socialize_list_item = 0x7f080019;
        public static final int umeng_socialize_popup_dialog = 0x7f080012;
        public static final int umeng_socialize_popup_dialog_anim = 0x7f080011;
        public static final int umeng_socialize_shareboard_animation = 0x7f080015;
        public static final int videoChapterAnim = 0x7f080009;
        public static final int video_down_dialog_style = 0x7f080004;
    }

    /**
     * String ids start 0x7f07, running from app_name at 0x7f070000 up to 0x7f070135. They are
     * listed by name rather than by value, so neighbours in the list are often far apart in
     * number.
     */
    public static final class StringRes {
        public static final int action_settings = 0x7f070001;
        /**
         * app_name, action_settings and hello_world hold 0x7f070000, 0x0001 and 0x0002, the three
         * lowest string ids.
         */
        public static final int app_name = 0x7f070000;
        public static final int app_slogon = 0x7f07005b;
        public static final int app_title_boba = 0x7f07005a;
        public static final int com_facebook_loading = 0x7f070135;
        /**
         * The dir_ strings occupy 0x7f070003 to 0x7f070009 in the value order apk, pic, movie,
         * music, doc, other, webpage, not the alphabetical order of their declarations. unknown
         * comes next at 0x7f07000a.
         */
        public static final int dir_apk = 0x7f070003;
        public static final int dir_doc = 0x7f070007;
        public static final int dir_movie = 0x7f070005;
        public static final int dir_music = 0x7f070006;
        public static final int dir_other = 0x7f070008;
        public static final int dir_pic = 0x7f070004;
        public static final int dir_webpage = 0x7f070009;
        /**
         * The thirteen dlna_ strings fill 0x7f07004d to 0x7f070059 without gaps. In value order
         * they are button_text, started, no_need_stop, device_set, device_not_select, begin,
         * discover_toast_text, discovering, discovering_try, discovered, discovered_nothing,
         * action_response_text and device_byebye.
         */
        public static final int dlna_action_response_text = 0x7f070058;
        public static final int dlna_begin = 0x7f070052;
        public static final int dlna_button_text = 0x7f07004d;
        public static final int dlna_device_byebye = 0x7f070059;
        public static final int dlna_device_not_select = 0x7f070051;
        public static final int dlna_device_set = 0x7f070050;
        public static final int dlna_discover_toast_text = 0x7f070053;
        public static final int dlna_discovered = 0x7f070056;
        public static final int dlna_discovered_nothing = 0x7f070057;
        public static final int dlna_discovering = 0x7f070054;
        public static final int dlna_discovering_try = 0x7f070055;
        public static final int dlna_no_need_stop = 0x7f07004f;
        public static final int dlna_started = 0x7f07004e;
        /**
         * file_directory_video (0x7f07001a) sits between the sdcard chooser titles (0x0018,
         * 0x0019) and the file_err_ run that starts at 0x001b.
         */
        public static final int file_directory_video = 0x7f07001a;
        /**
         * Eight file_err_ strings fill 0x7f07001b to 0x7f070022. In value order they are
         * file_not_exists, folder_not_exists, cannot_open_folder, cannot_delete_file,
         * cannot_insert_file_to_secret_space, cannot_delete_folder, cannot_delete_4_4_file and
         * cannot_delete_files. file_err_no_sdcard stands apart at 0x0016, next to measure_text at
         * 0x0017.
         */
        public static final int file_err_cannot_delete_4_4_file = 0x7f070021;
        public static final int file_err_cannot_delete_file = 0x7f07001e;
        public static final int file_err_cannot_delete_files = 0x7f070022;
        public static final int file_err_cannot_delete_folder = 0x7f070020;
        public static final int file_err_cannot_insert_file_to_secret_space = 0x7f07001f;
        public static final int file_err_cannot_open_folder = 0x7f07001d;
        public static final int file_err_file_not_exists = 0x7f07001b;
        public static final int file_err_folder_not_exists = 0x7f07001c;
        public static final int file_err_no_sdcard = 0x7f070016;
        /**
         * The two recent strings are pic 0x7f070023 then doc 0x7f070024, reversed relative to
         * their declaration.
         */
        public static final int file_recent_doc = 0x7f070024;
        public static final int file_recent_pic = 0x7f070023;
        public static final int file_sdcard_chooser_title_external = 0x7f070019;
        public static final int file_sdcard_chooser_title_internal = 0x7f070018;
        /**
         * The eleven file_subview_title_ strings fill 0x7f07000b to 0x7f070015. In value order
         * they are main, apk, picture, video, music, document, zip, webpage, sdcard, selectfolder
         * and weiyun.
         */
        public static final int file_subview_title_apk = 0x7f07000c;
        public static final int file_subview_title_document = 0x7f070010;
        public static final int file_subview_title_main = 0x7f07000b;
        public static final int file_subview_title_music = 0x7f07000f;
        public static final int file_subview_title_picture = 0x7f07000d;
        public static final int file_subview_title_sdcard = 0x7f070013;
        public static final int file_subview_title_selectfolder = 0x7f070014;
        public static final int file_subview_title_video = 0x7f07000e;
        public static final int file_subview_title_webpage = 0x7f070012;
        public static final int file_subview_title_weiyun = 0x7f070015;
        public static final int file_subview_title_zip = 0x7f070011;
        public static final int file_to_open_not_exist = 0x7f07005f;
        public static final int hello_world = 0x7f070002;
        public static final int html5_video_loading = 0x7f070029;
        public static final int measure_text = 0x7f070017;
        public static final int notify_check_img = 0x7f070061;
        public static final int notify_save_img_sucsess = 0x7f070060;
        /**
         * prompt 0x7f070025, ok 0x0026, source_select 0x0027, source_prompt 0x0028 and
         * html5_video_loading 0x0029 form one run, with video_load_so_notice following at 0x002a.
         */
        public static final int ok = 0x7f070026;
        public static final int oom_tip = 0x7f070063;
        public static final int prompt = 0x7f070025;
        /**
         * The pull_to_refresh_ labels run pull 0x7f0700fa, release 0x00fb, refreshing 0x00fc, tap
         * 0x00fd, just below the umeng_socialize_ strings that begin at 0x00fe.
         */
        public static final int pull_to_refresh_pull_label = 0x7f0700fa;
        public static final int pull_to_refresh_refreshing_label = 0x7f0700fc;
        public static final int pull_to_refresh_release_label = 0x7f0700fb;
        public static final int pull_to_refresh_tap_label = 0x7f0700fd;
        public static final int sdcard_not_exist = 0x7f070062;
        /**
         * The clear-settings strings start with setting_title_clear 0x7f0700dd and clear_data_suc
         * 0x00de. Titles for splash state 0x00df, user setting 0x00e0 and history 0x00e1 follow,
         * then descriptions in the same order at 0x00e2 to 0x00e4. Each description is its title
         * plus three: history title 0x00e1 gives description 0x00e4.
         */
        public static final int setting_description_clear_history = 0x7f0700e4;
        public static final int setting_description_clear_splash_state = 0x7f0700e2;
        public static final int setting_description_clear_user_setting = 0x7f0700e3;
        public static final int setting_title_clear = 0x7f0700dd;
        public static final int setting_title_clear_data_suc = 0x7f0700de;
        public static final int setting_title_clear_history = 0x7f0700e1;
        public static final int setting_title_clear_splash_state = 0x7f0700df;
        public static final int setting_title_clear_user_setting = 0x7f0700e0;
        public static final int source_prompt = 0x7f070028;
        public static final int source_select = 0x7f070027;
        /**
         * The two sting_title_ strings take 0x7f0700db and 0x7f0700dc, right after string_number_0
         * at 0x00da and before setting_title_clear at 0x00dd.
         */
        public static final int sting_title_secret_space_setting = 0x7f0700db;
        public static final int sting_title_secret_space_sign = 0x7f0700dc;
        /**
         * The about item strings interleave title and description. Title n is 0x7f0700a0 + 2n and
         * desc n is 0x7f0700a1 + 2n for n from 1 to 5, so item 3 has title 0x00a6 and desc 0x00a7.
         * string_desc_about (0x00a0) and string_desc_feedback (0x00a1) sit just below item 1, and
         * string_title_about_share (0x00ac) comes right after item 5's desc.
         */
        public static final int string_desc_about = 0x7f0700a0;
        public static final int string_desc_about_item_1 = 0x7f0700a3;
        public static final int string_desc_about_item_2 = 0x7f0700a5;
        public static final int string_desc_about_item_3 = 0x7f0700a7;
        public static final int string_desc_about_item_4 = 0x7f0700a9;
        public static final int string_desc_about_item_5 = 0x7f0700ab;
        public static final int string_desc_feedback = 0x7f0700a1;
        /**
         * The capacity formats are available 0x7f070077 and total 0x7f070078, followed by
         * string_title_comfirm_delete at 0x0079.
         */
        public static final int string_format_capacity_available = 0x7f070077;
        public static final int string_format_capacity_total = 0x7f070078;
        /**
         * The hint strings are scattered: scanning 0x7f07005d, new_version 0x0099,
         * feedback_number_copied 0x00b1, net_error 0x00b9.
         */
        public static final int string_hint_feedback_number_copied = 0x7f0700b1;
        public static final int string_hint_net_error = 0x7f0700b9;
        public static final int string_hint_new_version = 0x7f070099;
        public static final int string_hint_scanning = 0x7f07005d;
        /**
         * The message strings run delete 0x7f070094, secret_remove 0x0095 and secret_forget
         * 0x0096. string_value_confirm takes 0x0097, before history_clear_all at 0x0098.
         */
        public static final int string_msg_delete = 0x7f070094;
        public static final int string_msg_history_clear_all = 0x7f070098;
        public static final int string_msg_secret_forget = 0x7f070096;
        public static final int string_msg_secret_remove = 0x7f070095;
        /**
         * The digit strings are not in digit order: string_number_1 to string_number_9 are
         * 0x7f0700d1 to 0x7f0700d9, and string_number_0 comes last at 0x7f0700da. So digit d maps
         * to 0x7f0700d1 + (d + 9) % 10: d = 4 gives 0x00d4, and d = 0 gives 0x00d1 + 9 = 0x00da.
         * Drawable.number_0 to number_9 run in digit order, so one offset cannot serve both
         * holders.
         */
        public static final int string_number_0 = 0x7f0700da;
        public static final int string_number_1 = 0x7f0700d1;
        public static final int string_number_2 = 0x7f0700d2;
        public static final int string_number_3 = 0x7f0700d3;
        public static final int string_number_4 = 0x7f0700d4;
        public static final int string_number_5 = 0x7f0700d5;
        public static final int string_number_6 = 0x7f0700d6;
        public static final int string_number_7 = 0x7f0700d7;
        public static final int string_number_8 = 0x7f0700d8;
        public static final int string_number_9 = 0x7f0700d9;
        /**
         * string_tips_reclick_to_exit (0x7f07005e) sits between string_hint_scanning (0x005d) and
         * file_to_open_not_exist (0x005f).
         */
        public static final int string_tips_reclick_to_exit = 0x7f07005e;
        public static final int string_title_about_item_1 = 0x7f0700a2;
        public static final int string_title_about_item_2 = 0x7f0700a4;
        public static final int string_title_about_item_3 = 0x7f0700a6;
        public static final int string_title_about_item_4 = 0x7f0700a8;
        public static final int string_title_about_item_5 = 0x7f0700aa;
        public static final int string_title_about_share = 0x7f0700ac;
        /**
         * The list titles run recent 0x7f07006b, local 0x006c and all_histroy 0x006d;
         * video_histroy is far off at 0x0093.
         */
        public static final int string_title_all_histroy = 0x7f07006d;
        /**
         * The version strings count new_version hint 0x7f070099, already_latest 0x009a, format_new
         * 0x009b, version_install 0x009c, latest_resume 0x009d, contact 0x009e and latest_retrieve
         * 0x009f.
         */
        public static final int string_title_already_latest = 0x7f07009a;
        public static final int string_title_chat = 0x7f0700b0;
        public static final int string_title_comfirm_delete = 0x7f070079;
        public static final int string_title_contact = 0x7f07009e;
        /**
         * The six chat message strings are contiguous, msg_1 0x7f0700bc to msg_6 0x7f0700c1, with
         * the chat title just below at 0x00bb. So msg_1 + (n - 1) gives message n; n = 4 gives
         * 0x00bf. The Id holder's chat_1 to chat_6 have gaps, so this offset does not carry over
         * there.
         */
        public static final int string_title_feedback_chat_msg_1 = 0x7f0700bc;
        public static final int string_title_feedback_chat_msg_2 = 0x7f0700bd;
        public static final int string_title_feedback_chat_msg_3 = 0x7f0700be;
        public static final int string_title_feedback_chat_msg_4 = 0x7f0700bf;
        public static final int string_title_feedback_chat_msg_5 = 0x7f0700c0;
        public static final int string_title_feedback_chat_msg_6 = 0x7f0700c1;
        public static final int string_title_feedback_chat_title = 0x7f0700bb;
        public static final int string_title_feedback_desc = 0x7f0700b8;
        /**
         * The feedback contact strings run qq_group 0x7f0700ad, pm 0x00ae, string_title_join
         * 0x00af, string_title_chat 0x00b0, the number_copied hint 0x00b1, qq_number 0x00b2,
         * qun_number 0x00b3, qq_key 0x00b4 and qun_key 0x00b5. Each key is its number plus two.
         */
        public static final int string_title_feedback_pm = 0x7f0700ae;
        public static final int string_title_feedback_qq_group = 0x7f0700ad;
        public static final int string_title_feedback_qq_key = 0x7f0700b4;
        public static final int string_title_feedback_qq_number = 0x7f0700b2;
        public static final int string_title_feedback_qun_key = 0x7f0700b5;
        public static final int string_title_feedback_qun_number = 0x7f0700b3;
        public static final int string_title_feedback_slogon = 0x7f0700ba;
        /**
         * The feedback title (0x7f0700b7), desc (0x00b8), net error hint (0x00b9) and slogon
         * (0x00ba) precede the chat title at 0x00bb.
         */
        public static final int string_title_feedback_title = 0x7f0700b7;
        public static final int string_title_format_new = 0x7f07009b;
        public static final int string_title_join = 0x7f0700af;
        public static final int string_title_latest_resume = 0x7f07009d;
        public static final int string_title_latest_retrieve = 0x7f07009f;
        public static final int string_title_local = 0x7f07006c;
        /**
         * Each mode title is followed by its description: hw 0x7f070084/0x0085, sf 0x0086/0x0087,
         * smt 0x0088/0x0089, so desc = title + 1. string_title_mode_hw_suffix does not follow that
         * rule; it sits at 0x00b6.
         */
        public static final int string_title_mode_hw = 0x7f070084;
        public static final int string_title_mode_hw_desc = 0x7f070085;
        public static final int string_title_mode_hw_suffix = 0x7f0700b6;
        public static final int string_title_mode_sf = 0x7f070086;
        public static final int string_title_mode_sf_desc = 0x7f070087;
        public static final int string_title_mode_smt = 0x7f070088;
        public static final int string_title_mode_smt_desc = 0x7f070089;
        /**
         * property (0x7f0700f6) falls between rename (0x00f5) and rename_failed (0x00f7), all
         * three after video_progress_wait_for_play at 0x00f4.
         */
        public static final int string_title_property = 0x7f0700f6;
        public static final int string_title_recent = 0x7f07006b;
        public static final int string_title_rename = 0x7f0700f5;
        public static final int string_title_rename_failed = 0x7f0700f7;
        /**
         * The secret strings fill 0x7f0700c2 to 0x7f0700d0. In value order they are secrect,
         * set_secret, reset_secret, set_not_corect, secret_forget, secret_signin, secret_error,
         * empty_title, empty_subtitle, add_video, secret_remove, secret_add, adding, removing and
         * deleting. The string_number_ digits start right after, at 0x00d1.
         */
        public static final int string_title_reset_secret = 0x7f0700c4;
        public static final int string_title_secrect = 0x7f0700c2;
        public static final int string_title_secret_add = 0x7f0700cd;
        public static final int string_title_secret_add_video = 0x7f0700cb;
        public static final int string_title_secret_adding = 0x7f0700ce;
        public static final int string_title_secret_deleting = 0x7f0700d0;
        public static final int string_title_secret_empty_subtitle = 0x7f0700ca;
        public static final int string_title_secret_empty_title = 0x7f0700c9;
        public static final int string_title_secret_error = 0x7f0700c8;
        public static final int string_title_secret_forget = 0x7f0700c6;
        public static final int string_title_secret_remove = 0x7f0700cc;
        public static final int string_title_secret_removing = 0x7f0700cf;
        public static final int string_title_secret_signin = 0x7f0700c7;
        /**
         * The two welcome strings are 0x7f0700e5 and 0x7f0700e6, right after the clear-history
         * description at 0x00e4.
         */
        public static final int string_title_secret_welcome = 0x7f0700e5;
        public static final int string_title_secret_welcome_guide_page_title = 0x7f0700e6;
        /**
         * cancel (0x7f07007a), select_all (0x007b) and un_select_all (0x007c) are adjacent.
         * string_title_to_download follows at 0x007e, after the dlna search dialog message at
         * 0x007d.
         */
        public static final int string_title_select_all = 0x7f07007b;
        public static final int string_title_set_not_corect = 0x7f0700c5;
        public static final int string_title_set_secret = 0x7f0700c3;
        public static final int string_title_setting_item_about = 0x7f070080;
        public static final int string_title_setting_item_feedback = 0x7f070083;
        public static final int string_title_setting_item_latest = 0x7f070081;
        public static final int string_title_setting_item_mode = 0x7f07007f;
        public static final int string_title_setting_item_recommend = 0x7f070082;
        public static final int string_title_to_download = 0x7f07007e;
        public static final int string_title_un_select_all = 0x7f07007c;
        public static final int string_title_version_install = 0x7f07009c;
        public static final int string_title_video_histroy = 0x7f070093;
        /**
         * The string_value_ entries are scattered: setting 0x7f07005c, delete 0x0076, cancel
         * 0x007a, confirm 0x0097.
         */
        public static final int string_value_cancel = 0x7f07007a;
        public static final int string_value_confirm = 0x7f070097;
        public static final int string_value_delete = 0x7f070076;
        public static final int string_value_setting = 0x7f07005c;
        /**
         * The video list tips run historylist_no_item 0x7f070090, list_no_item 0x0091 and
         * download_qb 0x0092, with string_title_video_histroy at 0x0093.
         */
        public static final int string_video_download_qb_tips = 0x7f070092;
        public static final int string_video_historylist_no_item_tips = 0x7f070090;
        public static final int string_video_list_no_item_tips = 0x7f070091;
        /**
         * The umeng_ strings span 0x7f0700fe to 0x7f070134 and are declared by name, so their
         * values jump about: comment is 0x00ff but content_hint is 0x0130.
         */
        public static final int umeng_example_home_btn_plus = 0x7f07012e;
        public static final int umeng_socialize_back = 0x7f070101;
        public static final int umeng_socialize_cancel_btn_str = 0x7f070131;
        public static final int umeng_socialize_comment = 0x7f0700ff;
        public static final int umeng_socialize_comment_detail = 0x7f070100;
        public static final int umeng_socialize_content_hint = 0x7f070130;
        public static final int umeng_socialize_friends = 0x7f070103;
        public static final int umeng_socialize_img_des = 0x7f070133;
        public static final int umeng_socialize_login = 0x7f07010e;
        public static final int umeng_socialize_login_qq = 0x7f07010d;
        /**
         * The time unit messages count msg_sec 0x7f070107, msg_min 0x0108, msg_hor 0x0109, the
         * reverse of their declaration.
         */
        public static final int umeng_socialize_msg_hor = 0x7f070109;
        public static final int umeng_socialize_msg_min = 0x7f070108;
        public static final int umeng_socialize_msg_sec = 0x7f070107;
        public static final int umeng_socialize_near_At = 0x7f070102;
        public static final int umeng_socialize_network_break_alert = 0x7f0700fe;
        public static final int umeng_socialize_send = 0x7f070104;
        public static final int umeng_socialize_send_btn_str = 0x7f070132;
        public static final int umeng_socialize_share = 0x7f070134;
        public static final int umeng_socialize_share_content = 0x7f07010c;
        public static final int umeng_socialize_text_add_custom_platform = 0x7f07012d;
        public static final int umeng_socialize_text_authorize = 0x7f070110;
        public static final int umeng_socialize_text_choose_account = 0x7f07010f;
        public static final int umeng_socialize_text_comment_hint = 0x7f070114;
        /**
         * The eight _key strings fill 0x7f070125 to 0x7f07012c with no gap, in an order unrelated
         * to their declaration.
         */
        public static final int umeng_socialize_text_douban_key = 0x7f07012a;
        public static final int umeng_socialize_text_friend_list = 0x7f070115;
        public static final int umeng_socialize_text_loading_message = 0x7f070124;
        public static final int umeng_socialize_text_login_fail = 0x7f070113;
        public static final int umeng_socialize_text_qq_key = 0x7f070127;
        public static final int umeng_socialize_text_qq_zone_key = 0x7f070128;
        public static final int umeng_socialize_text_renren_key = 0x7f070129;
        public static final int umeng_socialize_text_sina_key = 0x7f070126;
        public static final int umeng_socialize_text_tencent_key = 0x7f070125;
        public static final int umeng_socialize_text_tencent_no_connection = 0x7f070117;
        public static final int umeng_socialize_text_tencent_no_install = 0x7f07011a;
        public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7f070118;
        public static final int umeng_socialize_text_tencent_version_no_match = 0x7f070119;
        public static final int umeng_socialize_text_ucenter = 0x7f070112;
        public static final int umeng_socialize_text_unauthorize = 0x7f070111;
        public static final int umeng_socialize_text_visitor = 0x7f070116;
        /**
         * Most waitting strings are contiguous, from text_waitting 0x7f07011b through
         * waitting_redirect 0x0122 and waitting_message 0x0123. text_waitting_share stands apart
         * at 0x012f.
         */
        public static final int umeng_socialize_text_waitting = 0x7f07011b;
        public static final int umeng_socialize_text_waitting_message = 0x7f070123;
        public static final int umeng_socialize_text_waitting_qq = 0x7f070120;
        public static final int umeng_socialize_text_waitting_qzone = 0x7f070121;
        public static final int umeng_socialize_text_waitting_redirect = 0x7f070122;
        public static final int umeng_socialize_text_waitting_share = 0x7f07012f;
        public static final int umeng_socialize_text_waitting_weixin = 0x7f07011c;
        public static final int umeng_socialize_text_waitting_weixin_circle = 0x7f07011d;
        public static final int umeng_socialize_text_waitting_yixin = 0x7f07011e;
        public static final int umeng_socialize_text_waitting_yixin_circle = 0x7f07011f;
        public static final int umeng_socialize_text_weixin_circle_key = 0x7f07012c;
        public static final int umeng_socialize_text_weixin_key = 0x7f07012b;
        public static final int umeng_socialize_tip_blacklist = 0x7f070105;
        public static final int umeng_socialize_tip_loginfailed = 0x7f070106;
        public static final int umeng_socialize_ucenter_login_title_guide = 0x7f07010a;
        public static final int umeng_socialize_ucenter_login_title_platform = 0x7f07010b;
        /**
         * unknown is 0x7f07000a, between dir_webpage (0x0009) and file_subview_title_main
         * (0x000b).
         */
        public static final int unknown = 0x7f07000a;
        public static final int video_SDcard_error_message = 0x7f07003b;
        public static final int video_blacklist_message = 0x7f070045;
        public static final int video_cannot_play_error_message = 0x7f07003d;
        public static final int video_close = 0x7f07002b;
        public static final int video_dialog_cancel = 0x7f070070;
        public static final int video_dialog_ok = 0x7f070071;
        public static final int video_dlna_device_list_title1 = 0x7f07006e;
        public static final int video_dlna_device_list_title2 = 0x7f07006f;
        public static final int video_dlna_search_dialog_content_msg = 0x7f07007d;
        public static final int video_dlna_sending_tips = 0x7f07008d;
        /**
         * The play-setting strings fill 0x7f0700ed to 0x7f0700f4. In value order they are the
         * fast_setting menu item, fast_seek_distance, fast_seek_enable, double_click_pause,
         * small_win_show_pause, small_win_show_next, exit_small_win_close and
         * progress_wait_for_play.
         */
        public static final int video_double_click_pause_text = 0x7f0700f0;
        public static final int video_download_begin = 0x7f070034;
        public static final int video_download_message = 0x7f070035;
        /**
         * The so download strings run text 0x7f07002d, failed_text 0x002e and failed_retry 0x002f.
         * They follow video_load_so_notice 0x002a, video_close 0x002b and video_progress_wait
         * 0x002c.
         */
        public static final int video_download_so_failed_retry = 0x7f07002f;
        public static final int video_download_so_failed_text = 0x7f07002e;
        public static final int video_download_so_message = 0x7f07003e;
        public static final int video_download_so_text = 0x7f07002d;
        /**
         * The video error messages fill 0x7f070036 to 0x7f07003f. In value order they are
         * nonetwork, invalid_url, network_error, downloadbackendinfo_error,
         * format_notsupport_error, SDcard_error, no_memory_error, cannot_play_error,
         * download_so_message and unkown_error. video_format_notsupport_error_message_left is
         * separate, at 0x0075.
         */
        public static final int video_downloadbackendinfo_error_message = 0x7f070039;
        public static final int video_exit_small_win_close_text = 0x7f0700f3;
        public static final int video_fast_seek_distance_text = 0x7f0700ee;
        public static final int video_fast_seek_enable_text = 0x7f0700ef;
        public static final int video_file_movie_subfile_unit = 0x7f07008f;
        public static final int video_format_notsupport_error_message = 0x7f07003a;
        public static final int video_format_notsupport_error_message_left = 0x7f070075;
        public static final int video_format_notsupport_message_switch_sw = 0x7f0700ea;
        public static final int video_greylist_message = 0x7f070047;
        /**
         * The decoder messages run switch 0x7f070040, second 0x0041, softdecoder 0x0042,
         * harddecoder 0x0043 and systemdecoder 0x0044. The list messages follow: blacklist 0x0045,
         * whitelist 0x0046, greylist 0x0047.
         */
        public static final int video_harddecoder_message = 0x7f070043;
        public static final int video_hint_to_play_next_local_video = 0x7f0700e8;
        public static final int video_hint_to_play_next_video = 0x7f0700e7;
        public static final int video_history_local = 0x7f07008e;
        public static final int video_invalid_url_message = 0x7f070037;
        public static final int video_language_button_text = 0x7f0700e9;
        public static final int video_load_so_notice = 0x7f07002a;
        public static final int video_local_dlg_title = 0x7f070069;
        /**
         * The subtitle strings are button text 0x7f070064, format not supported 0x0065, menu
         * subtitle 0x0066, in subtitle 0x0067 and off 0x0068, with video_local_dlg_title at
         * 0x0069.
         */
        public static final int video_menu_in_subtitle = 0x7f070067;
        /**
         * The aspect ratio menu item (0x7f070048) is followed by its four sub titles in value
         * order: adapt_screen 0x0049, original 0x004a, fullscreen 0x004b, crop 0x004c. The dlna
         * strings start at 0x004d.
         */
        public static final int video_menu_item_aspect_ratio = 0x7f070048;
        public static final int video_menu_item_fast_setting = 0x7f0700ed;
        public static final int video_menu_item_sub_title_adapt_screen = 0x7f070049;
        public static final int video_menu_item_sub_title_crop = 0x7f07004c;
        public static final int video_menu_item_sub_title_fullscreen = 0x7f07004b;
        public static final int video_menu_item_sub_title_original = 0x7f07004a;
        public static final int video_menu_subtitle = 0x7f070066;
        public static final int video_menu_subtitle_off = 0x7f070068;
        public static final int video_miui_lite_setting = 0x7f07008b;
        public static final int video_miui_lite_setting_content = 0x7f07008a;
        public static final int video_need_connect_wifi_tips = 0x7f07008c;
        public static final int video_network_error_message = 0x7f070038;
        public static final int video_no_memory_error_message = 0x7f07003c;
        public static final int video_nonetwork_message = 0x7f070036;
        /**
         * The playback notices count history 0x7f070030, timed_notice 0x0031, fast_forward 0x0032
         * and fast_back 0x0033, then download_begin 0x0034 and download_message 0x0035.
         */
        public static final int video_play_fast_back = 0x7f070033;
        public static final int video_play_fast_forward = 0x7f070032;
        public static final int video_play_history = 0x7f070030;
        public static final int video_play_speed_fast = 0x7f0700f8;
        public static final int video_play_speed_slow = 0x7f0700f9;
        public static final int video_play_timed_notice = 0x7f070031;
        public static final int video_progress_wait = 0x7f07002c;
        public static final int video_progress_wait_for_play = 0x7f0700f4;
        public static final int video_second_message = 0x7f070041;
        public static final int video_share_content = 0x7f0700ec;
        public static final int video_share_title = 0x7f0700eb;
        public static final int video_small_win_show_next_text = 0x7f0700f2;
        public static final int video_small_win_show_pause_text = 0x7f0700f1;
        public static final int video_softdecoder_message = 0x7f070042;
        public static final int video_subtitle_button_text = 0x7f070064;
        public static final int video_subtitle_format_not_support = 0x7f070065;
        public static final int video_switch_message = 0x7f070040;
        public static final int video_systemdecoder_message = 0x7f070044;
        /**
         * The topbar menu strings are small_window 0x7f070072, share_text 0x0073 and tv_play
         * 0x0074, after the dialog cancel and ok at 0x0070 and 0x0071.
         */
        public static final int video_topbar_menu_item_share_text = 0x7f070073;
        public static final int video_topbar_menu_item_small_window = 0x7f070072;
        public static final int video_topbar_menu_item_tv_play = 0x7f070074;
        /**
         * video_total (0x7f07006a) and the dlna list titles (0x006e, 0x006f) bracket the list
         * titles at 0x006b to 0x006d.
         */
        public static final int video_total = 0x7f07006a;
        public static final int video_unkown_error_message = 0x7f07003f;
        public static final int video_whitelist_message = 0x7f070046;
    }

    /**
     * Animation ids run from 0x7f040000 to 0x7f04000e in declared order with no gap, fifteen
     * entries in all. Each enter or in entry is directly followed by its exit or out partner:
     * video_chapter_enter_anim is 0x0009 and video_chapter_exit_anim 0x000a. So exit = enter + 1
     * holds for every such pair here; only anim_secret_out_topdown at 0x0000 stands alone.
     */
    public static final class Anim {
        public static final int anim_secret_out_topdown = 0x7f040000;
        public static final int function_dialog_alpha_enter = 0x7f040001;
        public static final int function_dialog_alpha_exit = 0x7f040002;
        public static final int umeng_socialize_fade_in = 0x7f040003;
        public static final int umeng_socialize_fade_out = 0x7f040004;
        public static final int umeng_socialize_shareboard_animation_in = 0x7f040005;
        public static final int umeng_socialize_shareboard_animation_out = 0x7f040006;
        public static final int umeng_socialize_slide_in_from_bottom = 0x7f040007;
        public static final int umeng_socialize_slide_out_from_bottom = 0x7f040008;
        public static final int video_chapter_enter_anim = 0x7f040009;
        public static final int video_chapter_exit_anim = 0x7f04000a;
        public static final int video_menu_showing_enter_anim = 0x7f04000b;
        public static final int video_menu_showing_exit_anim = 0x7f04000c;
        public static final int video_sub_menu_showing_enter_anim = 0x7f04000d;
        public static final int video_sub_menu_showing_exit_anim = 0x7f04000e;
    }

    /**
     * The single menu id is 0x7f090000, the first entry of the 0x7f09 block; no other holder uses
     * that upper half.
     */
    public static final class Menu {
        public static final int main = 0x7f090000;
    }

    /**
     * Like Anim, Layout runs in declared order with no gap: its 75 entries go from 0x7f030000 to
     * 0x7f03004a in steps of one. An entry's zero-based position therefore equals its low bits;
     * splash is at position 45, which is 0x2d.
     */
    public static final class Layout {
        public static final int bb_dialog_view = 0x7f030000;
        public static final int bottom_group_view_delete_item = 0x7f030001;
        public static final int bottom_group_view_info_item = 0x7f030002;
        public static final int directory_group_view = 0x7f030003;
        public static final int editable_bottom_group_view = 0x7f030004;
        public static final int editable_bottom_more_view = 0x7f030005;
        public static final int editable_content_group = 0x7f030006;
        public static final int editable_dialog_view = 0x7f030007;
        public static final int editable_footer = 0x7f030008;
        public static final int editable_topbar = 0x7f030009;
        public static final int file_video_group_item = 0x7f03000a;
        public static final int file_video_list_item = 0x7f03000b;
        public static final int file_video_list_no_item = 0x7f03000c;
        public static final int histroy_group_view = 0x7f03000d;
        public static final int home_page_container = 0x7f03000e;
        public static final int home_topbar = 0x7f03000f;
        public static final int item = 0x7f030010;
        public static final int latest_logo_group_view = 0x7f030011;
        public static final int loading = 0x7f030012;
        /**
         * Layout.main_container (0x7f030013) and the Id entries named main_container_id_
         * (0x7f0a003d to 0x7f0a003f) share only a prefix. Their upper halves differ, so arithmetic
         * cannot turn one into the other.
         */
        public static final int main_container = 0x7f030013;
        public static final int managespace = 0x7f030014;
        public static final int panel_number_view_group = 0x7f030015;
        public static final int secret_content_empty_guide_view = 0x7f030016;
        public static final int secret_footer_edit_view = 0x7f030017;
        public static final int secret_footer_normal_view = 0x7f030018;
        public static final int secret_input_page_base_view = 0x7f030019;
        public static final int secret_page = 0x7f03001a;
        public static final int secret_page_input_panel = 0x7f03001b;
        public static final int secret_page_input_view = 0x7f03001c;
        public static final int secret_page_sign_in_view = 0x7f03001d;
        public static final int secret_topbar = 0x7f03001e;
        public static final int secret_welcome_guide_page = 0x7f03001f;
        public static final int setting_about_item = 0x7f030020;
        public static final int setting_page_content_about = 0x7f030021;
        public static final int setting_page_content_feedback = 0x7f030022;
        public static final int setting_page_content_latest = 0x7f030023;
        public static final int setting_page_content_mode = 0x7f030024;
        public static final int setting_page_mode_item = 0x7f030025;
        public static final int setting_page_sliding_menu = 0x7f030026;
        public static final int setting_page_topbar = 0x7f030027;
        public static final int share_board_gridview = 0x7f030028;
        public static final int share_board_gridview_item = 0x7f030029;
        public static final int sliding_setting_page = 0x7f03002a;
        public static final int sliding_setting_page_item = 0x7f03002b;
        public static final int sliding_setting_page_item_divider = 0x7f03002c;
        public static final int splash = 0x7f03002d;
        public static final int splash_naughty = 0x7f03002e;
        /**
         * The twenty umeng_ layouts take 0x7f03002f to 0x7f030042 as one run. The eight video_
         * layouts after them end the block at 0x7f03004a.
         */
        public static final int umeng_bak_at_list = 0x7f03002f;
        public static final int umeng_bak_at_list_item = 0x7f030030;
        public static final int umeng_bak_platform_item_simple = 0x7f030031;
        public static final int umeng_bak_platform_selector_dialog = 0x7f030032;
        public static final int umeng_socialize_at_item = 0x7f030033;
        public static final int umeng_socialize_at_overlay = 0x7f030034;
        public static final int umeng_socialize_at_view = 0x7f030035;
        public static final int umeng_socialize_base_alert_dialog = 0x7f030036;
        public static final int umeng_socialize_base_alert_dialog_button = 0x7f030037;
        public static final int umeng_socialize_bind_select_dialog = 0x7f030038;
        public static final int umeng_socialize_composer_header = 0x7f030039;
        public static final int umeng_socialize_failed_load_page = 0x7f03003a;
        public static final int umeng_socialize_full_alert_dialog = 0x7f03003b;
        public static final int umeng_socialize_full_alert_dialog_item = 0x7f03003c;
        public static final int umeng_socialize_full_curtain = 0x7f03003d;
        public static final int umeng_socialize_oauth_dialog = 0x7f03003e;
        public static final int umeng_socialize_post_share = 0x7f03003f;
        public static final int umeng_socialize_shareboard_item = 0x7f030040;
        public static final int umeng_socialize_simple_spinner_item = 0x7f030041;
        public static final int umeng_socialize_titile_bar = 0x7f030042;
        public static final int video_custom_dialog = 0x7f030043;
        public static final int video_dlna_device_list = 0x7f030044;
        public static final int video_dlna_device_list_item = 0x7f030045;
        public static final int video_dlna_search_dialog = 0x7f030046;
        public static final int video_local_playlist = 0x7f030047;
        public static final int video_local_playlist_item = 0x7f030048;
        public static final int video_play_setting_dialog = 0x7f030049;
        public static final int video_player_controller = 0x7f03004a;
    }

    /**
     * Drawable ids start 0x7f02 and reach 0x7f02010b, and name order and value order part ways.
     * The filesystem_ icons hold 0x7f0200e5 to 0x7f0200fd, and the theme_ images plus transparent
     * hold 0x7f0200fe to 0x7f02010b. Every other entry is at most 0x7f0200e4.
     */
    public static final class Drawable {
        /**
         * about_icon_1 to about_icon_5 are 0x7f020000 to 0x7f020004, so icon n is 0x7f020000 + (n
         * - 1). about_logo follows at 0x0005.
         */
        public static final int about_icon_1 = 0x7f020000;
        public static final int about_icon_2 = 0x7f020001;
        public static final int about_icon_3 = 0x7f020002;
        public static final int about_icon_4 = 0x7f020003;
        public static final int about_icon_5 = 0x7f020004;
        public static final int about_logo = 0x7f020005;
        public static final int add = 0x7f020006;
        public static final int app_logo = 0x7f020007;
        public static final int back = 0x7f020008;
        /**
         * bb_loading (0x7f020009) and bb_loading_large (0x000a) follow back (0x0008). The feedback
         * chat backgrounds at 0x000b and 0x000c and the four large button backgrounds at 0x000d to
         * 0x0010 come next.
         */
        public static final int bb_loading = 0x7f020009;
        public static final int bb_loading_large = 0x7f02000a;
        public static final int bg_feedback_chat_1 = 0x7f02000b;
        public static final int bg_feedback_chat_2 = 0x7f02000c;
        public static final int bg_large_button_blue = 0x7f02000d;
        public static final int bg_large_button_gray = 0x7f02000e;
        public static final int bg_large_button_solid = 0x7f02000f;
        public static final int bg_large_button_white = 0x7f020010;
        public static final int bg_panel_number = 0x7f020011;
        public static final int bg_panel_number_delete = 0x7f020012;
        public static final int bg_video_album = 0x7f020013;
        public static final int bh = 0x7f020014;
        public static final int checkbox_off_fg = 0x7f020015;
        public static final int checkbox_on_fg = 0x7f020016;
        public static final int close = 0x7f020017;
        public static final int editable_rename = 0x7f020018;
        public static final int file_delete = 0x7f020019;
        /**
         * The filesystem_ drawables fill 0x7f0200e5 to 0x7f0200fd: six grid icons at 0x00e5 to
         * 0x00ea, then the plain icons, starting with apk at 0x00eb. Their values do not follow
         * name order: bt is 0x00f1, chm 0x00f8 and core 0x00ec. Choose an icon by name, never by
         * offset from filesystem_icon_apk.
         */
        public static final int filesystem_grid_icon_apk = 0x7f0200e5;
        public static final int filesystem_grid_icon_movie = 0x7f0200e6;
        public static final int filesystem_grid_icon_music = 0x7f0200e7;
        public static final int filesystem_grid_icon_photo = 0x7f0200e8;
        public static final int filesystem_grid_icon_text = 0x7f0200e9;
        public static final int filesystem_grid_icon_zip = 0x7f0200ea;
        public static final int filesystem_icon_apk = 0x7f0200eb;
        public static final int filesystem_icon_bt = 0x7f0200f1;
        public static final int filesystem_icon_chm = 0x7f0200f8;
        public static final int filesystem_icon_core = 0x7f0200ec;
        public static final int filesystem_icon_default = 0x7f0200ed;
        public static final int filesystem_icon_epub = 0x7f0200f9;
        public static final int filesystem_icon_excel = 0x7f0200ee;
        public static final int filesystem_icon_folder = 0x7f0200ef;
        public static final int filesystem_icon_link = 0x7f0200fb;
        public static final int filesystem_icon_movie = 0x7f0200f0;
        public static final int filesystem_icon_music = 0x7f0200f2;
        public static final int filesystem_icon_pdf = 0x7f0200f3;
        public static final int filesystem_icon_photo = 0x7f0200f4;
        public static final int filesystem_icon_ppt = 0x7f0200f5;
        public static final int filesystem_icon_rar = 0x7f0200f6;
        public static final int filesystem_icon_text = 0x7f0200f7;
        public static final int filesystem_icon_web = 0x7f0200fc;
        public static final int filesystem_icon_word = 0x7f0200fa;
        /**
         * filesystem_watermark_default (0x7f0200fd) is the last of the filesystem_ run; the next
         * value, 0x00fe, is theme_account_login_bkg.
         */
        public static final int filesystem_watermark_default = 0x7f0200fd;
        public static final int h5_controller_view_circle_fg = 0x7f02001a;
        public static final int h5video_loading_fg_normal = 0x7f02001b;
        public static final int h5video_progress = 0x7f02001c;
        public static final int ic_launcher = 0x7f02001d;
        public static final int item_selected = 0x7f02001e;
        public static final int latest = 0x7f02001f;
        public static final int list_item_arrow_normal = 0x7f020020;
        public static final int local_list_bg = 0x7f020021;
        public static final int logo_word = 0x7f020022;
        public static final int more = 0x7f020023;
        /**
         * The digit drawables run in digit order, number_0 0x7f020024 to number_9 0x7f02002d, so
         * number_0 + d gives digit d; d = 7 gives 0x002b. The two backgrounds follow at 0x002e and
         * 0x002f, so d = 10 would land on number_bg. In StringRes, by contrast, string_number_0
         * comes after string_number_9.
         */
        public static final int number_0 = 0x7f020024;
        public static final int number_1 = 0x7f020025;
        public static final int number_2 = 0x7f020026;
        public static final int number_3 = 0x7f020027;
        public static final int number_4 = 0x7f020028;
        public static final int number_5 = 0x7f020029;
        public static final int number_6 = 0x7f02002a;
        public static final int number_7 = 0x7f02002b;
        public static final int number_8 = 0x7f02002c;
        public static final int number_9 = 0x7f02002d;
        public static final int number_bg = 0x7f02002e;
        public static final int number_bg_pressed = 0x7f02002f;
        /**
         * pao (0x7f020030), photo (0x0031) and photo2 (0x0032) lie between number_bg_pressed
         * (0x002f) and progress_bar_horizontal (0x0033).
         */
        public static final int pao = 0x7f020030;
        public static final int photo = 0x7f020031;
        public static final int photo2 = 0x7f020032;
        public static final int progress_bar_horizontal = 0x7f020033;
        public static final int progress_bar_large = 0x7f020034;
        /**
         * quan, quan0, quan1 and quan2 run from 0x7f020035 to 0x7f020038.
         * Id.setting_page_content_latest_id_quan2 is a separate constant, 0x7f0a0037, in another
         * block; a matching name does not relate the two values.
         */
        public static final int quan = 0x7f020035;
        public static final int quan0 = 0x7f020036;
        public static final int quan1 = 0x7f020037;
        public static final int quan2 = 0x7f020038;
        public static final int secret_enter = 0x7f020039;
        /**
         * secret_head_0 to secret_head_3 run from 0x7f02003a to 0x7f02003d, so head n is
         * 0x7f02003a + n. Id.secrect_new_space_view_id_state_0 to _3 have the same base-plus-n
         * shape (0x7f0a005f + n), so one n from 0 to 3 indexes both: n = 1 gives 0x7f02003b and
         * 0x7f0a0060.
         */
        public static final int secret_head_0 = 0x7f02003a;
        public static final int secret_head_1 = 0x7f02003b;
        public static final int secret_head_2 = 0x7f02003c;
        public static final int secret_head_3 = 0x7f02003d;
        /**
         * secret_enter (0x7f020039) sits just before the heads. The two input states, normal
         * 0x003e and selected 0x003f, follow them, then the welcome hand 0x0040 and vertical
         * 0x0041.
         */
        public static final int secret_input_state_normal = 0x7f02003e;
        public static final int secret_input_state_selected = 0x7f02003f;
        public static final int secret_welcome_hand = 0x7f020040;
        public static final int secret_welcome_vertical = 0x7f020041;
        /**
         * The 23 selector_ drawables fill 0x7f020042 to 0x7f020058 in declared order with no gap,
         * ending with the two selector_color_version_ entries at 0x0057 and 0x0058.
         */
        public static final int selector_bg_all_histroy_text = 0x7f020042;
        public static final int selector_bg_button_color_0ebcdf = 0x7f020043;
        public static final int selector_bg_button_color_83dc03 = 0x7f020044;
        public static final int selector_bg_button_white = 0x7f020045;
        public static final int selector_bg_checkbox = 0x7f020046;
        public static final int selector_bg_dialog_button = 0x7f020047;
        public static final int selector_bg_file_video_list_item = 0x7f020048;
        public static final int selector_bg_home_topbar_setting = 0x7f020049;
        public static final int selector_bg_local_video_list = 0x7f02004a;
        public static final int selector_bg_panel_number = 0x7f02004b;
        public static final int selector_bg_popup_window_item = 0x7f02004c;
        public static final int selector_bg_setting_item_text_extra = 0x7f02004d;
        public static final int selector_bg_share_item = 0x7f02004e;
        public static final int selector_bg_text_black = 0x7f02004f;
        public static final int selector_bg_text_color_09b5cc = 0x7f020050;
        public static final int selector_bg_text_color_0ebcdf = 0x7f020051;
        public static final int selector_bg_text_color_2a2a2a = 0x7f020052;
        public static final int selector_bg_text_color_9ea5a9 = 0x7f020053;
        public static final int selector_bg_text_white = 0x7f020054;
        public static final int selector_bg_to_download_button = 0x7f020055;
        public static final int selector_bg_topbar_setting = 0x7f020056;
        public static final int selector_color_version_already_latest = 0x7f020057;
        public static final int selector_color_version_has_new = 0x7f020058;
        /**
         * After the selectors come the shape backgrounds at 0x7f020059 to 0x005b, the share_
         * images at 0x005c to 0x0063 and the three splash images at 0x0064 to 0x0066.
         */
        public static final int shape_bg_dialog = 0x7f020059;
        public static final int shape_bg_popup_window = 0x7f02005a;
        public static final int shape_bg_setting_feedback_content = 0x7f02005b;
        public static final int share_dialog_bg = 0x7f02005c;
        public static final int share_douban = 0x7f02005d;
        public static final int share_logo = 0x7f02005e;
        public static final int share_qq = 0x7f02005f;
        public static final int share_qzone = 0x7f020060;
        public static final int share_sina = 0x7f020061;
        public static final int share_wechat = 0x7f020062;
        public static final int share_wxcircle = 0x7f020063;
        public static final int splash_bg = 0x7f020064;
        public static final int splash_logo = 0x7f020065;
        public static final int splash_naughty = 0x7f020066;
        /**
         * The thirteen theme_ drawables share 0x7f0200fe to 0x7f02010b with transparent.
         * transparent takes 0x010a, between theme_func_content_image_bkg_normal (0x0109) and
         * theme_notification_toast_bkg_normal (0x010b), so the theme_ values have one gap.
         */
        public static final int theme_account_login_bkg = 0x7f0200fe;
        public static final int theme_adrbar_bkg_normal = 0x7f0200ff;
        public static final int theme_adrbar_bkg_normal_land = 0x7f020100;
        public static final int theme_adrbar_bottom_shadow = 0x7f020103;
        public static final int theme_adrbar_btn_qrcode = 0x7f020104;
        public static final int theme_adrbar_btn_voice = 0x7f020105;
        public static final int theme_adrbar_pad_bkg_normal = 0x7f020101;
        public static final int theme_browser_content_image_bkg_normal = 0x7f020106;
        public static final int theme_func_content_image_bkg_normal = 0x7f020109;
        public static final int theme_func_content_image_bkg_normal_land = 0x7f020107;
        public static final int theme_home_nav_search_hotword_btn_refresh_fg_normal = 0x7f020102;
        public static final int theme_notification_toast_bkg_normal = 0x7f02010b;
        public static final int theme_toolbar_read_bkg_normal = 0x7f020108;
        public static final int tips = 0x7f020067;
        public static final int top_title_background = 0x7f020068;
        public static final int top_title_setting = 0x7f020069;
        /**
         * This transparent is 0x7f02010a, while Color.transparent is 0x7f050004 and
         * video_transparent here is 0x7f0200dd. Qualify the name when Drawable and Color are
         * imported together, since the bare name is then ambiguous to the compiler.
         */
        public static final int transparent = 0x7f02010a;
        /**
         * The umeng_socialize_ drawables form one run from action_back 0x7f02006a to x_button
         * 0x7f0200b7, 78 entries in declared order with no gap.
         */
        public static final int umeng_socialize_action_back = 0x7f02006a;
        public static final int umeng_socialize_action_back_normal = 0x7f02006b;
        public static final int umeng_socialize_action_back_selected = 0x7f02006c;
        public static final int umeng_socialize_at_button = 0x7f02006d;
        public static final int umeng_socialize_at_normal = 0x7f02006e;
        public static final int umeng_socialize_at_selected = 0x7f02006f;
        public static final int umeng_socialize_bind_bg = 0x7f020070;
        public static final int umeng_socialize_button_blue = 0x7f020071;
        public static final int umeng_socialize_button_grey = 0x7f020072;
        public static final int umeng_socialize_button_grey_blue = 0x7f020073;
        public static final int umeng_socialize_button_login = 0x7f020074;
        public static final int umeng_socialize_button_login_normal = 0x7f020075;
        public static final int umeng_socialize_button_login_pressed = 0x7f020076;
        public static final int umeng_socialize_button_red = 0x7f020077;
        public static final int umeng_socialize_button_red_blue = 0x7f020078;
        public static final int umeng_socialize_button_white = 0x7f020079;
        public static final int umeng_socialize_button_white_blue = 0x7f02007a;
        public static final int umeng_socialize_default_avatar = 0x7f02007b;
        public static final int umeng_socialize_douban_off = 0x7f02007c;
        public static final int umeng_socialize_douban_on = 0x7f02007d;
        public static final int umeng_socialize_facebook = 0x7f02007e;
        public static final int umeng_socialize_fetch_image = 0x7f02007f;
        /**
         * umeng_socialize_follow_check is 0x7f020080 here, while Id has an entry of the same name
         * at 0x7f0a00cb. umeng_socialize_location_ic is likewise 0x7f020086 here and 0x7f0a00d3 in
         * Id, so qualify both names when the two holders are imported together.
         */
        public static final int umeng_socialize_follow_check = 0x7f020080;
        public static final int umeng_socialize_follow_off = 0x7f020081;
        public static final int umeng_socialize_follow_on = 0x7f020082;
        public static final int umeng_socialize_google = 0x7f020083;
        public static final int umeng_socialize_light_bar_bg = 0x7f020084;
        public static final int umeng_socialize_light_bar_bg_pad = 0x7f020085;
        public static final int umeng_socialize_location_ic = 0x7f020086;
        public static final int umeng_socialize_location_off = 0x7f020087;
        public static final int umeng_socialize_location_on = 0x7f020088;
        public static final int umeng_socialize_nav_bar_bg = 0x7f020089;
        public static final int umeng_socialize_nav_bar_bg_pad = 0x7f02008a;
        public static final int umeng_socialize_oauth_check = 0x7f02008b;
        public static final int umeng_socialize_oauth_check_off = 0x7f02008c;
        public static final int umeng_socialize_oauth_check_on = 0x7f02008d;
        public static final int umeng_socialize_qq_off = 0x7f02008e;
        public static final int umeng_socialize_qq_on = 0x7f02008f;
        public static final int umeng_socialize_qzone_off = 0x7f020090;
        public static final int umeng_socialize_qzone_on = 0x7f020091;
        public static final int umeng_socialize_refersh = 0x7f020092;
        public static final int umeng_socialize_renren_off = 0x7f020093;
        public static final int umeng_socialize_renren_on = 0x7f020094;
        public static final int umeng_socialize_search_icon = 0x7f020095;
        public static final int umeng_socialize_shape_solid_black = 0x7f020096;
        public static final int umeng_socialize_shape_solid_grey = 0x7f020097;
        public static final int umeng_socialize_share_music = 0x7f020098;
        public static final int umeng_socialize_share_pic = 0x7f020099;
        public static final int umeng_socialize_share_to_button = 0x7f02009a;
        public static final int umeng_socialize_share_transparent_corner = 0x7f02009b;
        public static final int umeng_socialize_share_video = 0x7f02009c;
        public static final int umeng_socialize_shareboard_item_background = 0x7f02009d;
        public static final int umeng_socialize_sidebar_normal = 0x7f02009e;
        public static final int umeng_socialize_sidebar_selected = 0x7f02009f;
        public static final int umeng_socialize_sidebar_selector = 0x7f0200a0;
        public static final int umeng_socialize_sina_off = 0x7f0200a1;
        public static final int umeng_socialize_sina_on = 0x7f0200a2;
        public static final int umeng_socialize_title_back_bt = 0x7f0200a3;
        public static final int umeng_socialize_title_back_bt_normal = 0x7f0200a4;
        public static final int umeng_socialize_title_back_bt_selected = 0x7f0200a5;
        public static final int umeng_socialize_title_right_bt = 0x7f0200a6;
        public static final int umeng_socialize_title_right_bt_normal = 0x7f0200a7;
        public static final int umeng_socialize_title_right_bt_selected = 0x7f0200a8;
        public static final int umeng_socialize_title_tab_button_left = 0x7f0200a9;
        public static final int umeng_socialize_title_tab_button_right = 0x7f0200aa;
        public static final int umeng_socialize_title_tab_left_normal = 0x7f0200ab;
        public static final int umeng_socialize_title_tab_left_pressed = 0x7f0200ac;
        public static final int umeng_socialize_title_tab_right_normal = 0x7f0200ad;
        public static final int umeng_socialize_title_tab_right_pressed = 0x7f0200ae;
        public static final int umeng_socialize_twitter = 0x7f0200af;
        public static final int umeng_socialize_tx_off = 0x7f0200b0;
        public static final int umeng_socialize_tx_on = 0x7f0200b1;
        public static final int umeng_socialize_wechat = 0x7f0200b2;
        public static final int umeng_socialize_wechat_gray = 0x7f0200b3;
        public static final int umeng_socialize_window_shadow_pad = 0x7f0200b4;
        public static final int umeng_socialize_wxcircle = 0x7f0200b5;
        public static final int umeng_socialize_wxcircle_gray = 0x7f0200b6;
        public static final int umeng_socialize_x_button = 0x7f0200b7;
        /**
         * The 40 video_ drawables run from 0x7f0200b8 to 0x7f0200df in declared order with no gap.
         * The five wonderplayer_ images take 0x00e0 to 0x00e4 right after them.
         */
        public static final int video_back = 0x7f0200b8;
        public static final int video_battery_bg_charging = 0x7f0200b9;
        public static final int video_battery_border = 0x7f0200ba;
        public static final int video_bottom_progress_bg = 0x7f0200bb;
        public static final int video_brightness_hint = 0x7f0200bc;
        public static final int video_control = 0x7f0200bd;
        public static final int video_control_press = 0x7f0200be;
        public static final int video_custom_dialog_content_bg = 0x7f0200bf;
        public static final int video_custom_dialog_title_bg = 0x7f0200c0;
        public static final int video_divide = 0x7f0200c1;
        public static final int video_episode_gridview_button_play = 0x7f0200c2;
        public static final int video_episode_left_bg = 0x7f0200c3;
        public static final int video_fast_back = 0x7f0200c4;
        public static final int video_fast_forward = 0x7f0200c5;
        public static final int video_float_control_full_screen_bg = 0x7f0200c6;
        public static final int video_float_fast_forward = 0x7f0200c7;
        public static final int video_float_fast_reverse = 0x7f0200c8;
        public static final int video_hint_bkg = 0x7f0200c9;
        public static final int video_history_item_default_icon = 0x7f0200ca;
        public static final int video_lock = 0x7f0200cb;
        public static final int video_menu_btn_fg = 0x7f0200cc;
        public static final int video_next = 0x7f0200cd;
        /**
         * pause_fullscreen (0x7f0200ce) and play_fullscreen (0x7f0200cf) are adjacent, with the
         * pause image first.
         */
        public static final int video_pause_fullscreen = 0x7f0200ce;
        public static final int video_play_fullscreen = 0x7f0200cf;
        public static final int video_playlist_menu = 0x7f0200d0;
        public static final int video_pop_menu_bg = 0x7f0200d1;
        public static final int video_progress_horizontal = 0x7f0200d2;
        public static final int video_resolution_menu_bg = 0x7f0200d3;
        public static final int video_seek_thumb = 0x7f0200d4;
        public static final int video_small_tofullscreen = 0x7f0200d5;
        public static final int video_small_window_bg = 0x7f0200d6;
        public static final int video_small_window_close = 0x7f0200d7;
        public static final int video_sound_hint = 0x7f0200d8;
        public static final int video_sound_no_hint = 0x7f0200d9;
        public static final int video_speed_fast = 0x7f0200da;
        public static final int video_speed_slow = 0x7f0200db;
        public static final int video_top_bottom_bar_bg = 0x7f0200dc;
        public static final int video_transparent = 0x7f0200dd;
        public static final int video_unlock = 0x7f0200de;
        public static final int video_zoom_hint = 0x7f0200df;
        public static final int wonderplayer_ic_menu_archive = 0x7f0200e0;
        public static final int wonderplayer_ic_menu_back = 0x7f0200e1;
        public static final int wonderplayer_ic_menu_block = 0x7f0200e2;
        public static final int wonderplayer_ic_menu_gallery = 0x7f0200e3;
        public static final int wonderplayer_icon = 0x7f0200e4;
    }

    /**
     * Dimension ids start 0x7f06 and reach 0x7f0600c4. These numbers are ids, not sizes: nothing
     * here stores a measurement, so the digits in a name such as dp_10 say nothing about its
     * stored value 0x7f060062, and arithmetic on these ints never yields a dimension.
     */
    public static final class Dimen {
        public static final int activity_horizontal_margin = 0x7f060000;
        public static final int activity_vertical_margin = 0x7f060001;
        public static final int alphabet_size = 0x7f0600c2;
        public static final int bottom_button_distance = 0x7f060002;
        public static final int checkbox_height = 0x7f060005;
        public static final int common_fontsize_t2 = 0x7f060056;
        public static final int common_fontsize_t3 = 0x7f060014;
        /**
         * The dp_ ids are not ordered by the number in their names. dp_100 is 0x7f06009c, dp_106
         * 0x009d, dp_144 0x009e and dp_146 0x009f, then dp_110 is 0x00a0, and dp_126 (0x00a2)
         * comes before dp_123 (0x00a3). Sorting these constants by value therefore does not sort
         * them by name suffix, so pick each one by name.
         */
        public static final int dp_05 = 0x7f060057;
        public static final int dp_1 = 0x7f060058;
        public static final int dp_10 = 0x7f060062;
        public static final int dp_100 = 0x7f06009c;
        public static final int dp_106 = 0x7f06009d;
        public static final int dp_11 = 0x7f060063;
        public static final int dp_110 = 0x7f0600a0;
        public static final int dp_118 = 0x7f0600a1;
        public static final int dp_12 = 0x7f060064;
        public static final int dp_123 = 0x7f0600a3;
        public static final int dp_126 = 0x7f0600a2;
        public static final int dp_12_5 = 0x7f060065;
        public static final int dp_13 = 0x7f060066;
        public static final int dp_132 = 0x7f0600a4;
        public static final int dp_14 = 0x7f060067;
        public static final int dp_144 = 0x7f06009e;
        public static final int dp_146 = 0x7f06009f;
        public static final int dp_15 = 0x7f060068;
        public static final int dp_150 = 0x7f0600a5;
        public static final int dp_153 = 0x7f0600a6;
        public static final int dp_16 = 0x7f060069;
        public static final int dp_168 = 0x7f0600a7;
        public static final int dp_17 = 0x7f06006a;
        public static final int dp_18 = 0x7f06006b;
        public static final int dp_184 = 0x7f0600a8;
        public static final int dp_2 = 0x7f060059;
        public static final int dp_20 = 0x7f06006c;
        public static final int dp_200 = 0x7f0600a9;
        public static final int dp_208 = 0x7f0600ab;
        public static final int dp_21 = 0x7f06006d;
        public static final int dp_22 = 0x7f06006e;
        public static final int dp_220 = 0x7f0600aa;
        public static final int dp_237 = 0x7f0600af;
        public static final int dp_24 = 0x7f06006f;
        public static final int dp_25 = 0x7f060070;
        public static final int dp_250 = 0x7f0600ae;
        public static final int dp_26 = 0x7f060071;
        public static final int dp_28 = 0x7f060072;
        public static final int dp_29 = 0x7f060073;
        public static final int dp_3 = 0x7f06005a;
        public static final int dp_30 = 0x7f060074;
        public static final int dp_32 = 0x7f060075;
        public static final int dp_33 = 0x7f060076;
        public static final int dp_331 = 0x7f0600ad;
        public static final int dp_34 = 0x7f060077;
        public static final int dp_35 = 0x7f060078;
        public static final int dp_36 = 0x7f060079;
        public static final int dp_360 = 0x7f0600ac;
        public static final int dp_37 = 0x7f06007a;
        public static final int dp_372 = 0x7f0600b2;
        public static final int dp_38 = 0x7f06007b;
        public static final int dp_39 = 0x7f06007c;
        public static final int dp_4 = 0x7f06005b;
        public static final int dp_40 = 0x7f06007d;
        public static final int dp_42 = 0x7f06007e;
        public static final int dp_42_5 = 0x7f06007f;
        public static final int dp_43_5 = 0x7f060080;
        public static final int dp_44 = 0x7f060081;
        public static final int dp_45 = 0x7f060082;
        public static final int dp_46 = 0x7f060083;
        public static final int dp_47 = 0x7f060084;
        public static final int dp_48 = 0x7f060085;
        public static final int dp_49 = 0x7f060086;
        public static final int dp_5 = 0x7f06005c;
        public static final int dp_50 = 0x7f060087;
        public static final int dp_53 = 0x7f060088;
        public static final int dp_54 = 0x7f060089;
        public static final int dp_55 = 0x7f06008a;
        public static final int dp_6 = 0x7f06005d;
        public static final int dp_60 = 0x7f06008b;
        public static final int dp_62 = 0x7f06008c;
        public static final int dp_63 = 0x7f06008d;
        public static final int dp_63_5 = 0x7f06008e;
        public static final int dp_65 = 0x7f06008f;
        /**
         * dp_68 (0x7f0600b1) and dp_80 (0x7f0600b0) sit far above the neighbouring dp_ values,
         * next to dp_372 at 0x00b2: another case where value order and name order differ.
         */
        public static final int dp_68 = 0x7f0600b1;
        public static final int dp_7 = 0x7f06005e;
        public static final int dp_70 = 0x7f060090;
        public static final int dp_72 = 0x7f060091;
        public static final int dp_76 = 0x7f060093;
        public static final int dp_78 = 0x7f060092;
        public static final int dp_8 = 0x7f06005f;
        public static final int dp_80 = 0x7f0600b0;
        public static final int dp_81 = 0x7f060094;
        public static final int dp_82 = 0x7f060095;
        public static final int dp_83_5 = 0x7f060096;
        public static final int dp_87 = 0x7f060097;
        public static final int dp_87_5 = 0x7f060098;
        public static final int dp_88 = 0x7f060099;
        public static final int dp_9 = 0x7f060060;
        public static final int dp_92 = 0x7f06009b;
        public static final int dp_95 = 0x7f06009a;
        public static final int dp_9_5 = 0x7f060061;
        /**
         * The file list ids are spread out. icon width is 0x7f060007, icon width higher 0x0008,
         * icon height higher 0x0009, icon height 0x000a and item height 0x000b. icon width small
         * (0x0015) and item height higher (0x0016) come later, and the group item height stands
         * apart at 0x00b3.
         */
        public static final int file_group_item_height = 0x7f0600b3;
        public static final int file_list_icon_height = 0x7f06000a;
        public static final int file_list_icon_height_higher = 0x7f060009;
        public static final int file_list_icon_width = 0x7f060007;
        public static final int file_list_icon_width_higher = 0x7f060008;
        public static final int file_list_icon_width_small = 0x7f060015;
        public static final int file_list_item_height = 0x7f06000b;
        public static final int file_list_item_height_higher = 0x7f060016;
        public static final int home_group_footbar_height = 0x7f0600b5;
        public static final int list_watermark_distance = 0x7f060004;
        /**
         * The notify_ dimensions run left margin 0x7f06000c, right margin 0x000d, button height
         * 0x000e, text margin 0x000f and empty button width 0x0010. The toolbar min height
         * (0x0011) and toolbar height (0x0012) follow.
         */
        public static final int notify_button_height = 0x7f06000e;
        public static final int notify_empty_button_width = 0x7f060010;
        public static final int notify_left_margine = 0x7f06000c;
        public static final int notify_right_margine = 0x7f06000d;
        public static final int notify_text_tb_margine = 0x7f06000f;
        public static final int push_tips_bar_margine_bottom = 0x7f060013;
        public static final int seek_bar_distance = 0x7f060003;
        /**
         * The share board dimensions fill 0x7f0600b8 to 0x7f0600be. In value order they are width,
         * button height, item width, item height, column width, button font size and item font
         * size.
         */
        public static final int share_board_button_font_size = 0x7f0600bd;
        public static final int share_board_button_height = 0x7f0600b9;
        public static final int share_board_gridview_column_width = 0x7f0600bc;
        public static final int share_board_item_font_size = 0x7f0600be;
        public static final int share_board_item_height = 0x7f0600bb;
        public static final int share_board_item_width = 0x7f0600ba;
        public static final int share_board_width = 0x7f0600b8;
        /**
         * textsize_16 is 0x7f060006 and checkbox_height 0x0005, both in the low run that starts at
         * activity_horizontal_margin 0x0000.
         */
        public static final int textsize_16 = 0x7f060006;
        public static final int thrdcall_toolbar_min_height = 0x7f060011;
        public static final int toolbar_height = 0x7f060012;
        public static final int topbar_height = 0x7f0600b4;
        public static final int umeng_socialize_pad_window_height = 0x7f0600c3;
        public static final int umeng_socialize_pad_window_width = 0x7f0600c4;
        /**
         * The seven vedio_float_controller_ dimensions fill 0x7f060037 to 0x7f06003d. In value
         * order they are height, padding left, padding midle, padding right, padding_12,
         * resolution padding and font size.
         */
        public static final int vedio_float_controller_height = 0x7f060037;
        public static final int vedio_float_controller_item_font_size = 0x7f06003d;
        public static final int vedio_float_controller_item_padding_12 = 0x7f06003b;
        public static final int vedio_float_controller_item_padding_left = 0x7f060038;
        public static final int vedio_float_controller_item_padding_midle = 0x7f060039;
        public static final int vedio_float_controller_item_padding_right = 0x7f06003a;
        public static final int vedio_float_controller_item_resolution_padding = 0x7f06003c;
        /**
         * The battery dimensions run right 0x7f060017, top 0x0018, bottom 0x0019, margin right
         * 0x001a and left 0x001b, so left is highest despite being listed second.
         */
        public static final int video_battery_bottom = 0x7f060019;
        public static final int video_battery_left = 0x7f06001b;
        public static final int video_battery_margin_right = 0x7f06001a;
        public static final int video_battery_right = 0x7f060017;
        public static final int video_battery_top = 0x7f060018;
        public static final int video_bottom_bar_height = 0x7f060025;
        /**
         * The custom dialog dimensions fill 0x7f06004c to 0x7f060052: width, button font, item
         * font, title1 font, title2 font, bottom item height and content font. The center fail
         * tips font follows at 0x0053.
         */
        public static final int video_center_fail_tips_font_size = 0x7f060053;
        public static final int video_center_pop_menu_line_height = 0x7f06001f;
        public static final int video_custom_dialog_bottom_item_height = 0x7f060051;
        public static final int video_custom_dialog_button_font_size = 0x7f06004d;
        public static final int video_custom_dialog_content_font_size = 0x7f060052;
        public static final int video_custom_dialog_item_font_size = 0x7f06004e;
        public static final int video_custom_dialog_title1_font_size = 0x7f06004f;
        public static final int video_custom_dialog_title2_font_size = 0x7f060050;
        public static final int video_custom_dialog_width = 0x7f06004c;
        /**
         * The dlna dimensions count search cancel button height 0x7f060048, title1 height 0x0049,
         * title2 height 0x004a and list item height 0x004b.
         */
        public static final int video_dlna_device_list_item_height = 0x7f06004b;
        public static final int video_dlna_device_list_title1_height = 0x7f060049;
        public static final int video_dlna_device_list_title2_height = 0x7f06004a;
        public static final int video_dlna_search_cancel_btn_height = 0x7f060048;
        public static final int video_dp_26 = 0x7f060032;
        public static final int video_episode_gridview_title_height = 0x7f060042;
        public static final int video_episode_gridview_width = 0x7f060041;
        public static final int video_info_time_text_margin = 0x7f060036;
        public static final int video_lite_wnd_mid_play_btn_dimen = 0x7f060033;
        public static final int video_loading_progress_bar_dimen = 0x7f060029;
        public static final int video_loading_text_size = 0x7f06002a;
        /**
         * The local list dimensions are playing button width 0x7f060043, item height 0x0044,
         * margin right 0x0045, play height 0x0046 and font size 0x0047.
         */
        public static final int video_local_list_item_font_size = 0x7f060047;
        public static final int video_local_list_item_height = 0x7f060044;
        public static final int video_local_list_item_margin_right = 0x7f060045;
        public static final int video_local_list_item_play_height = 0x7f060046;
        public static final int video_local_list_item_playing_btn_width = 0x7f060043;
        public static final int video_lock_progress_padding = 0x7f060028;
        public static final int video_lock_progress_thumbOffset = 0x7f060027;
        /**
         * The menu item dimensions go text size 0x7f06001c, height 0x001d, width 0x001e, followed
         * by the pop menu line height at 0x001f.
         */
        public static final int video_menu_item_height = 0x7f06001d;
        public static final int video_menu_item_text_size = 0x7f06001c;
        public static final int video_menu_item_width = 0x7f06001e;
        public static final int video_menu_popup_y = 0x7f06002d;
        public static final int video_move_thresh_dimen = 0x7f060031;
        public static final int video_play_time_font_size = 0x7f060055;
        public static final int video_resolution_fontsize = 0x7f06002c;
        public static final int video_scroll_min_step = 0x7f060034;
        /**
         * The seekbar max and min heights are adjacent, 0x7f0600b6 and 0x7f0600b7, just after
         * topbar_height (0x00b4) and home_group_footbar_height (0x00b5).
         */
        public static final int video_seekbar_max_height = 0x7f0600b6;
        public static final int video_seekbar_min_height = 0x7f0600b7;
        /**
         * The setting view dimensions are gridview width 0x7f0600bf, item height 0x00c0 and
         * progress width 0x00c1. alphabet_size (0x00c2) and the two umeng pad window sizes
         * (0x00c3, 0x00c4) hold the highest Dimen values.
         */
        public static final int video_settingview_gridview_item_height = 0x7f0600c0;
        public static final int video_settingview_gridview_width = 0x7f0600bf;
        public static final int video_settingview_progress_width = 0x7f0600c1;
        /**
         * The small window dimensions are border width 0x7f06002e, zoom exceed 0x002f, zoom border
         * 0x0030 and move thresh 0x0031. The close button width (0x003e), image width (0x003f) and
         * margin (0x0040) lie further on.
         */
        public static final int video_small_window_borader_width = 0x7f06002e;
        public static final int video_small_wnd_zoom_boarder_demin = 0x7f060030;
        public static final int video_small_wnd_zoom_exceed_dimen = 0x7f06002f;
        public static final int video_smallwindowclose_image_width = 0x7f06003f;
        public static final int video_smallwindowclose_margin = 0x7f060040;
        public static final int video_smallwindowclose_width = 0x7f06003e;
        public static final int video_system_time_font_size = 0x7f060054;
        public static final int video_text_back_btn_width = 0x7f060020;
        public static final int video_text_btn_default_margin = 0x7f060021;
        public static final int video_textsize_17 = 0x7f060035;
        public static final int video_title_fontsize = 0x7f06002b;
        public static final int video_title_margin_left = 0x7f060022;
        /**
         * The bar heights count info bar 0x7f060023, control bar 0x0024 and bottom bar 0x0025,
         * then unlock padding top 0x0026 and lock thumb offset 0x0027.
         */
        public static final int video_top_ctr_bar_height = 0x7f060024;
        public static final int video_top_info_bar_height = 0x7f060023;
        public static final int video_unlock_progress_padding_top = 0x7f060026;
    }

    /**
     * Color ids start 0x7f05. The 54 entries take every value from 0x7f050000 to 0x7f050035
     * exactly once, so the next free one is 0x7f050036. They are resource ids, not packed color
     * values: black is 0x7f050011 and white 0x7f050012, adjacent numbers that encode no color.
     */
    public static final class Color {
        public static final int black = 0x7f050011;
        /**
         * The color_bg_ ids count light blue 0x7f050022, blue 0x0023, secret topbar 0x0024, light
         * black 0x0025, light white 0x0026 and list item pressed 0x0027.
         * color_file_video_list_divider (0x0020) and video_dialog_bg (0x0021) come before them.
         */
        public static final int color_bg_blue = 0x7f050023;
        public static final int color_bg_light_black = 0x7f050025;
        public static final int color_bg_light_blue = 0x7f050022;
        public static final int color_bg_light_white = 0x7f050026;
        public static final int color_bg_list_item_pressed = 0x7f050027;
        public static final int color_bg_secret_topbar = 0x7f050024;
        public static final int color_file_video_list_divider = 0x7f050020;
        public static final int h5video_bkg = 0x7f050005;
        public static final int h5video_controller_view_bg = 0x7f050003;
        public static final int notification_bkg = 0x7f050002;
        /**
         * The notification colors hold the three lowest values: title 0x7f050000, content 0x0001,
         * background 0x0002. h5video controller bg (0x0003), transparent (0x0004) and h5video bkg
         * (0x0005) follow.
         */
        public static final int notification_content_4_0 = 0x7f050001;
        public static final int notification_title_4_0 = 0x7f050000;
        public static final int notify_text_blue = 0x7f050009;
        public static final int notify_text_white = 0x7f050008;
        /**
         * The watermark color and alpha are 0x7f050006 and 0x0007, color first. notify text white
         * (0x0008) and blue (0x0009) come after them.
         */
        public static final int theme_list_water_mark_alpha = 0x7f050007;
        public static final int theme_list_water_mark_color = 0x7f050006;
        public static final int transparent = 0x7f050004;
        /**
         * The thirteen umeng_socialize_ colors fill 0x7f050029 to 0x7f050035, the top of the
         * block, with no other entry among them.
         */
        public static final int umeng_socialize_color_group = 0x7f05002a;
        public static final int umeng_socialize_comments_bg = 0x7f050029;
        public static final int umeng_socialize_divider = 0x7f05002d;
        public static final int umeng_socialize_edit_bg = 0x7f050034;
        public static final int umeng_socialize_grid_divider_line = 0x7f050035;
        public static final int umeng_socialize_list_item_bgcolor = 0x7f05002c;
        public static final int umeng_socialize_list_item_textcolor = 0x7f05002b;
        public static final int umeng_socialize_text_friends_list = 0x7f050030;
        public static final int umeng_socialize_text_share_content = 0x7f050031;
        public static final int umeng_socialize_text_time = 0x7f05002e;
        public static final int umeng_socialize_text_title = 0x7f05002f;
        /**
         * A StringRes constant shares this name at 0x7f070112, while this color id is 0x7f050033.
         * Name the holder at each use where both are imported.
         */
        public static final int umeng_socialize_text_ucenter = 0x7f050033;
        public static final int umeng_socialize_ucenter_bg = 0x7f050032;
        /**
         * video_battery_color (0x7f05000a) starts the video colors. Menu text (0x000b), pop menu
         * item press (0x000c), radar button (0x000d) and the two pop line colors (0x000e, 0x000f)
         * follow.
         */
        public static final int video_battery_color = 0x7f05000a;
        /**
         * Played progress is 0x7f050019 and cached progress 0x7f05001a, one above it.
         */
        public static final int video_control_cached_progress = 0x7f05001a;
        public static final int video_control_played_progress = 0x7f050019;
        /**
         * The custom dialog colors fill 0x7f05001b to 0x7f05001f. In value order they are title
         * font, title item, button focus, button lost focus and item line.
         */
        public static final int video_custom_dialog_button_focus = 0x7f05001d;
        public static final int video_custom_dialog_button_lost_focus = 0x7f05001e;
        public static final int video_custom_dialog_item_line = 0x7f05001f;
        public static final int video_custom_dialog_title_font_color = 0x7f05001b;
        public static final int video_custom_dialog_title_item_color = 0x7f05001c;
        public static final int video_dialog_bg = 0x7f050021;
        public static final int video_episode_list_item_text_playing = 0x7f050015;
        public static final int video_episode_lite_item_line = 0x7f050016;
        public static final int video_episode_title = 0x7f050014;
        /**
         * video_info_bar_bg (0x7f050010) sits just below black (0x0011), and
         * video_info_time_text_color (0x0013) just above white (0x0012).
         */
        public static final int video_info_bar_bg = 0x7f050010;
        public static final int video_info_time_text_color = 0x7f050013;
        public static final int video_local_item_pressed_bg = 0x7f050017;
        public static final int video_local_playlist_view_bg = 0x7f050018;
        public static final int video_menu_text_color = 0x7f05000b;
        /**
         * video_play_setting_item_line is 0x7f050028, between color_bg_list_item_pressed (0x0027)
         * and the umeng_socialize_ colors that start at 0x0029.
         */
        public static final int video_play_setting_item_line = 0x7f050028;
        public static final int video_pop_line_color1 = 0x7f05000e;
        public static final int video_pop_line_color2 = 0x7f05000f;
        public static final int video_pop_menu_item_press = 0x7f05000c;
        public static final int video_radar_btn_color = 0x7f05000d;
        public static final int white = 0x7f050012;
    }

    public static final class Attr {
    }
}
