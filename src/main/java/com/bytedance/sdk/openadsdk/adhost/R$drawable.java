/*
 * Maps each drawable name to a fixed int value, all held as static final int fields on one class
 * that cannot be instantiated. Nothing here is computed at run time except one field, which the
 * static initializer at the end sets. Fields appear in character order of their names, and their
 * values rise in that same order, so no two fields in the class share a value. Values are not
 * contiguous, so callers must look up each field by name rather than derive one value from another
 * by adding an offset.
 */
package com.bytedance.sdk.openadsdk.adhost;

/**
 * The class is final and its only constructor is private, so it cannot be subclassed or
 * instantiated. Its int fields are read only through the class name, and it has no mutable state.
 */
public final class R$drawable {
    /**
     * This field and nearly all others are initialized with a literal, so each is a compile-time
     * constant. Java copies such values into the class files of any code that reads them. Changing
     * a number here therefore does not reach already-compiled callers until they are recompiled.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
    public static final int abc_action_bar_item_background_material = 2131230727;
    public static final int abc_btn_borderless_material = 2131230728;
    public static final int abc_btn_check_material = 2131230729;
    /**
     * The value skips 2131230730: the previous field is 2131230729 and this one is 2131230731. The
     * class uses the next number up for the next name in order, but some numbers have no name
     * here, so adding 1 to a value does not always give a valid one.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230731;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230732;
    public static final int abc_btn_colored_material = 2131230733;
    public static final int abc_btn_default_mtrl_shape = 2131230734;
    public static final int abc_btn_radio_material = 2131230735;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230738;
    /**
     * Names are sorted as plain character strings, not by any number inside them. So 00001 comes
     * before 00012 and then the next abc_cab name follows. Values rise with that order, and a
     * rename that changes sort position would also change where the name belongs in this sequence.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230739;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230740;
    public static final int abc_cab_background_internal_bg = 2131230741;
    public static final int abc_cab_background_top_material = 2131230742;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230743;
    public static final int abc_control_background_material = 2131230744;
    public static final int abc_dialog_material_background = 2131230745;
    public static final int abc_edit_text_material = 2131230746;
    public static final int abc_ic_ab_back_material = 2131230747;
    /**
     * Another skip: abc_ic_ab_back_material is 2131230747 and this field is 2131230749, so
     * 2131230748 has no name in this class.
     */
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_voice_search_api_material = 2131230760;
    public static final int abc_item_background_holo_dark = 2131230761;
    public static final int abc_item_background_holo_light = 2131230762;
    public static final int abc_list_divider_material = 2131230763;
    public static final int abc_list_divider_mtrl_alpha = 2131230764;
    public static final int abc_list_focused_holo = 2131230765;
    public static final int abc_list_longpressed_holo = 2131230766;
    public static final int abc_list_pressed_holo_dark = 2131230767;
    public static final int abc_list_pressed_holo_light = 2131230768;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230769;
    public static final int abc_list_selector_background_transition_holo_light = 2131230770;
    public static final int abc_list_selector_disabled_holo_dark = 2131230771;
    public static final int abc_list_selector_disabled_holo_light = 2131230772;
    public static final int abc_list_selector_holo_dark = 2131230773;
    public static final int abc_list_selector_holo_light = 2131230774;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230775;
    public static final int abc_popup_background_mtrl_mult = 2131230776;
    public static final int abc_ratingbar_indicator_material = 2131230777;
    public static final int abc_ratingbar_material = 2131230778;
    public static final int abc_ratingbar_small_material = 2131230779;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230780;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230783;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230784;
    public static final int abc_seekbar_thumb_material = 2131230785;
    public static final int abc_seekbar_tick_mark_material = 2131230786;
    public static final int abc_seekbar_track_material = 2131230787;
    public static final int abc_spinner_mtrl_am_alpha = 2131230788;
    public static final int abc_spinner_textfield_background_material = 2131230789;
    /**
     * The value jumps by three here, from 2131230789 to 2131230792, and jumps again at
     * abc_text_cursor_material to abc_textfield_activated_mtrl_alpha, from 2131230796 to
     * 2131230800. Code that treats the abc_ range as an unbroken block of numbers would land on
     * values that no field holds.
     */
    public static final int abc_switch_thumb_material = 2131230792;
    public static final int abc_switch_track_mtrl_alpha = 2131230793;
    public static final int abc_tab_indicator_material = 2131230794;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
    public static final int abc_text_cursor_material = 2131230796;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230800;
    public static final int abc_textfield_default_mtrl_alpha = 2131230801;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;
    public static final int abc_textfield_search_material = 2131230804;
    public static final int abc_vector_test = 2131230805;
    /**
     * The run of abc_ names ends at 2131230805 and the next value is 2131230953, a gap of 148.
     * Ranges of numbers therefore do not tell which prefix a value belongs to; only the named
     * field does.
     */
    public static final int ic_back_light = 2131230953;
    public static final int ic_top_again_bg = 2131230964;
    public static final int ic_top_arrow_right = 2131230965;
    /**
     * The notification group starts at 2131231233 after ic_top_arrow_right at 2131230965. Within
     * the group the values run one by one up to notify_panel_notification_icon_bg at 2131231244.
     */
    public static final int notification_action_background = 2131231233;
    public static final int notification_bg = 2131231234;
    public static final int notification_bg_low = 2131231235;
    public static final int notification_bg_low_normal = 2131231236;
    public static final int notification_bg_low_pressed = 2131231237;
    public static final int notification_bg_normal = 2131231238;
    public static final int notification_bg_normal_pressed = 2131231239;
    public static final int notification_icon_background = 2131231240;
    public static final int notification_template_icon_bg = 2131231241;
    public static final int notification_template_icon_low_bg = 2131231242;
    public static final int notification_tile_bg = 2131231243;
    public static final int notify_panel_notification_icon_bg = 2131231244;
    /**
     * Small gaps appear between names in this stretch: 2131231280, then 2131231302, then
     * 2131231305, then 2131231310 for the first tt_ field. Any table keyed by these values has to
     * expect them to be spread apart.
     */
    public static final int playable_loading_background = 2131231280;
    public static final int shape_retain_dialog_btn_bg = 2131231302;
    public static final int tooltip_frame_dark = 2131231305;
    public static final int tooltip_frame_light = 2131231306;
    /**
     * All names from here up to the ttdownloader group start with tt_, and the values rise by
     * exactly one per field through tt_wriggle_union_white. Because the underscore sorts before
     * lowercase letters, every tt_ name comes before every ttdownloader name.
     */
    public static final int tt_ad_backup_bk = 2131231310;
    public static final int tt_ad_backup_bk2 = 2131231311;
    public static final int tt_ad_cover_btn_begin_bg = 2131231312;
    public static final int tt_ad_cover_btn_draw_begin_bg = 2131231313;
    public static final int tt_ad_download_progress_bar_horizontal = 2131231314;
    public static final int tt_ad_logo = 2131231315;
    public static final int tt_ad_logo_background = 2131231316;
    public static final int tt_ad_logo_new = 2131231317;
    public static final int tt_ad_logo_small = 2131231318;
    public static final int tt_ad_skip_btn_bg = 2131231319;
    public static final int tt_adinfo_dialog_corner_bg = 2131231320;
    public static final int tt_adx_logo_bg = 2131231321;
    public static final int tt_app_detail_back_btn = 2131231322;
    public static final int tt_app_detail_bg = 2131231323;
    public static final int tt_app_detail_black = 2131231324;
    public static final int tt_app_detail_info = 2131231325;
    public static final int tt_appdownloader_action_bg = 2131231326;
    public static final int tt_appdownloader_action_new_bg = 2131231327;
    public static final int tt_appdownloader_ad_detail_download_progress = 2131231328;
    public static final int tt_appdownloader_detail_download_success_bg = 2131231329;
    public static final int tt_appdownloader_download_progress_bar_horizontal = 2131231330;
    public static final int tt_appdownloader_download_progress_bar_horizontal_new = 2131231331;
    public static final int tt_appdownloader_download_progress_bar_horizontal_night = 2131231332;
    public static final int tt_arrow_down = 2131231333;
    public static final int tt_arrow_left = 2131231334;
    public static final int tt_arrow_right = 2131231335;
    public static final int tt_arrow_up = 2131231336;
    /**
     * tt_back_video sorts before tt_backup_btn_1 because the underscore after "back" sorts before
     * the letter u. For the same reason the values rise from 2131231337 to 2131231338.
     */
    public static final int tt_back_video = 2131231337;
    public static final int tt_backup_btn_1 = 2131231338;
    public static final int tt_backup_btn_2 = 2131231339;
    public static final int tt_browse_back_arrow_btn = 2131231340;
    public static final int tt_browser_download_selector = 2131231341;
    public static final int tt_browser_progress_style = 2131231342;
    public static final int tt_circle_solid_mian = 2131231343;
    public static final int tt_close_arrow_btn = 2131231344;
    public static final int tt_close_move_detail = 2131231345;
    public static final int tt_close_move_details_normal = 2131231346;
    public static final int tt_close_move_details_pressed = 2131231347;
    public static final int tt_comment_tv = 2131231348;
    public static final int tt_common_download_bg = 2131231349;
    public static final int tt_common_download_btn_bg = 2131231350;
    public static final int tt_copy_privacy_url_btn = 2131231351;
    public static final int tt_coupon_bg = 2131231352;
    public static final int tt_custom_dialog_bg = 2131231353;
    public static final int tt_custom_dialog_browse_mix_bg = 2131231354;
    public static final int tt_custom_dialog_loading_bg = 2131231355;
    public static final int tt_detail_video_btn_bg = 2131231356;
    public static final int tt_dialog_circle_close_btn = 2131231357;
    public static final int tt_dialog_close_btn = 2131231358;
    public static final int tt_dislike_bottom_seletor = 2131231359;
    public static final int tt_dislike_cancle_bg_selector = 2131231360;
    public static final int tt_dislike_dialog_bg = 2131231361;
    public static final int tt_dislike_flowlayout_tv_bg = 2131231362;
    public static final int tt_dislike_icon = 2131231363;
    public static final int tt_dislike_icon2 = 2131231364;
    public static final int tt_dislike_icon_inter_night = 2131231365;
    public static final int tt_dislike_icon_night = 2131231366;
    public static final int tt_dislike_middle_seletor = 2131231367;
    public static final int tt_dislike_son_tag = 2131231368;
    public static final int tt_dislike_top_bg = 2131231369;
    public static final int tt_dislike_top_seletor = 2131231370;
    public static final int tt_dotted_divider = 2131231371;
    public static final int tt_download_app_btn_bg = 2131231372;
    public static final int tt_download_bottom_area_bg = 2131231373;
    public static final int tt_download_btn_bg = 2131231374;
    public static final int tt_download_corner_bg = 2131231375;
    public static final int tt_download_dialog_btn_bg = 2131231376;
    public static final int tt_draw_back_bg = 2131231377;
    public static final int tt_ecomm_page_backup_img = 2131231378;
    public static final int tt_ecomm_page_btn_bg = 2131231379;
    public static final int tt_ecomm_page_line = 2131231380;
    public static final int tt_enlarge_video = 2131231381;
    public static final int tt_feedback_text_color = 2131231382;
    public static final int tt_forward_video = 2131231383;
    public static final int tt_gift_box = 2131231384;
    public static final int tt_icon_live_video = 2131231385;
    public static final int tt_install_bk = 2131231386;
    public static final int tt_install_btn_bk = 2131231387;
    public static final int tt_interact_circle = 2131231388;
    public static final int tt_interact_four_transparent_round_rect = 2131231389;
    public static final int tt_interact_oval = 2131231390;
    public static final int tt_interact_round_rect = 2131231391;
    public static final int tt_interact_round_rect_stroke = 2131231392;
    public static final int tt_leftbackbutton_titlebar_photo_preview = 2131231393;
    public static final int tt_leftbackicon_selector = 2131231394;
    public static final int tt_leftbackicon_selector_for_dark = 2131231395;
    public static final int tt_lefterbackicon_titlebar = 2131231396;
    public static final int tt_lefterbackicon_titlebar_for_dark = 2131231397;
    public static final int tt_lefterbackicon_titlebar_press = 2131231398;
    public static final int tt_lefterbackicon_titlebar_press_for_dark = 2131231399;
    public static final int tt_live_ad_loading_btn_status = 2131231400;
    public static final int tt_live_ad_status_icon = 2131231401;
    public static final int tt_live_avatar_bg = 2131231402;
    public static final int tt_live_feed_status_icon = 2131231403;
    public static final int tt_live_icon_red = 2131231404;
    public static final int tt_live_loading = 2131231405;
    /**
     * The loading frames are ordered by name as text, so tt_live_loading_10 through _19 come right
     * after _1. For example, _1 is 2131231407 and the next value, 2131231408, belongs to _10,
     * while _2 is 2131231418. Code that steps through frames must pick each field by name, because
     * adding 1 to _1 gives _10, not _2.
     */
    public static final int tt_live_loading_0 = 2131231406;
    public static final int tt_live_loading_1 = 2131231407;
    public static final int tt_live_loading_10 = 2131231408;
    public static final int tt_live_loading_11 = 2131231409;
    public static final int tt_live_loading_12 = 2131231410;
    public static final int tt_live_loading_13 = 2131231411;
    public static final int tt_live_loading_14 = 2131231412;
    public static final int tt_live_loading_15 = 2131231413;
    public static final int tt_live_loading_16 = 2131231414;
    public static final int tt_live_loading_17 = 2131231415;
    public static final int tt_live_loading_18 = 2131231416;
    public static final int tt_live_loading_19 = 2131231417;
    /**
     * tt_live_loading_2 is 2131231418 and sits after _19 at 2131231417. The single-digit frames _3
     * to _9 follow _20 to _23, so frame 9 has the largest value in the group, 2131231429.
     */
    public static final int tt_live_loading_2 = 2131231418;
    public static final int tt_live_loading_20 = 2131231419;
    public static final int tt_live_loading_21 = 2131231420;
    public static final int tt_live_loading_22 = 2131231421;
    public static final int tt_live_loading_23 = 2131231422;
    public static final int tt_live_loading_3 = 2131231423;
    public static final int tt_live_loading_4 = 2131231424;
    public static final int tt_live_loading_5 = 2131231425;
    public static final int tt_live_loading_6 = 2131231426;
    public static final int tt_live_loading_7 = 2131231427;
    public static final int tt_live_loading_8 = 2131231428;
    public static final int tt_live_loading_9 = 2131231429;
    public static final int tt_live_video_loading_progress = 2131231430;
    public static final int tt_lu_backup_img = 2131231431;
    public static final int tt_mute = 2131231432;
    public static final int tt_mute_btn_bg = 2131231433;
    public static final int tt_new_pause_video = 2131231434;
    public static final int tt_new_pause_video_press = 2131231435;
    public static final int tt_new_play_video = 2131231436;
    public static final int tt_normalscreen_loading = 2131231437;
    public static final int tt_open_app_detail_download_btn_bg = 2131231438;
    public static final int tt_open_app_detail_list_item = 2131231439;
    public static final int tt_pl_divider_bg = 2131231440;
    public static final int tt_play_movebar_textpage = 2131231441;
    public static final int tt_playable_btn_bk = 2131231442;
    public static final int tt_playable_custom_progress_background = 2131231443;
    public static final int tt_playable_custom_progress_bar_style = 2131231444;
    public static final int tt_playable_game_icon = 2131231445;
    public static final int tt_playable_loading_tag_background = 2131231446;
    public static final int tt_playable_loading_tip_bg = 2131231447;
    public static final int tt_playable_progress_structure_style = 2131231448;
    public static final int tt_playable_progress_style = 2131231449;
    public static final int tt_playable_structure_btn_background = 2131231450;
    public static final int tt_playable_structure_progress_background = 2131231451;
    public static final int tt_playable_structure_progress_bar_style = 2131231452;
    public static final int tt_previous_btn_bg = 2131231453;
    public static final int tt_ratingbar_empty_star2 = 2131231454;
    public static final int tt_ratingbar_full_star2 = 2131231455;
    public static final int tt_refreshing_video_textpage = 2131231456;
    public static final int tt_refreshing_video_textpage_normal = 2131231457;
    public static final int tt_refreshing_video_textpage_pressed = 2131231458;
    public static final int tt_retain_gift = 2131231459;
    public static final int tt_reward_box_time_bg = 2131231460;
    public static final int tt_reward_browse_diglog_btn_bg = 2131231461;
    public static final int tt_reward_browse_multi_icon = 2131231462;
    public static final int tt_reward_chest_box = 2131231463;
    public static final int tt_reward_chest_btn_bg = 2131231464;
    public static final int tt_reward_chest_finish_tip_bg = 2131231465;
    public static final int tt_reward_chest_gift2 = 2131231466;
    public static final int tt_reward_chest_gift_open2 = 2131231467;
    public static final int tt_reward_chest_tip = 2131231468;
    public static final int tt_reward_chest_tip_bg = 2131231469;
    public static final int tt_reward_coin = 2131231470;
    public static final int tt_reward_countdown_bg = 2131231471;
    public static final int tt_reward_dislike_icon = 2131231472;
    public static final int tt_reward_full_live_ad_bg = 2131231473;
    public static final int tt_reward_full_live_ad_btn_bg = 2131231474;
    public static final int tt_reward_full_live_back_btn_bg = 2131231475;
    public static final int tt_reward_full_new_bar_bg = 2131231476;
    public static final int tt_reward_full_new_bar_btn_bg = 2131231477;
    public static final int tt_reward_full_video_backup_btn_bg = 2131231478;
    public static final int tt_reward_live_dialog_btn_bg = 2131231479;
    public static final int tt_reward_lp_arrow_bg = 2131231480;
    public static final int tt_reward_video_download_btn_bg = 2131231481;
    public static final int tt_right_arrow = 2131231482;
    public static final int tt_seek_progress = 2131231483;
    public static final int tt_seek_thumb = 2131231484;
    public static final int tt_seek_thumb_fullscreen = 2131231485;
    public static final int tt_seek_thumb_fullscreen_press = 2131231486;
    public static final int tt_seek_thumb_fullscreen_selector = 2131231487;
    public static final int tt_seek_thumb_normal = 2131231488;
    public static final int tt_seek_thumb_press = 2131231489;
    public static final int tt_shadow_btn_back = 2131231490;
    public static final int tt_shadow_btn_back_withoutnight = 2131231491;
    public static final int tt_shadow_fullscreen_top = 2131231492;
    public static final int tt_shadow_lefterback_titlebar = 2131231493;
    public static final int tt_shadow_lefterback_titlebar_press = 2131231494;
    public static final int tt_shadow_lefterback_titlebar_press_withoutnight = 2131231495;
    public static final int tt_shadow_lefterback_titlebar_withoutnight = 2131231496;
    /**
     * tt_shop_dance_gif through tt_shop_page_return come before tt_shopping_street_bg because the
     * underscore in tt_shop_ sorts before the letter p in tt_shopp. Their values rise from
     * 2131231497 to 2131231501 in that order.
     */
    public static final int tt_shop_dance_gif = 2131231497;
    public static final int tt_shop_page_guide_gif = 2131231498;
    public static final int tt_shop_page_red_bag = 2131231499;
    public static final int tt_shop_page_return = 2131231500;
    public static final int tt_shopping_street_bg = 2131231501;
    public static final int tt_shrink_fullscreen = 2131231502;
    public static final int tt_shrink_video = 2131231503;
    public static final int tt_skip_text_bg = 2131231504;
    /**
     * The slide-up frames follow the same text order as the loading frames. tt_slide_up_1 is
     * 2131231505 and the next value, 2131231506, is _10, while _2 is 2131231512. The group ends
     * with _9 at 2131231519, so the frame number and the value order do not match.
     */
    public static final int tt_slide_up_1 = 2131231505;
    public static final int tt_slide_up_10 = 2131231506;
    public static final int tt_slide_up_11 = 2131231507;
    public static final int tt_slide_up_12 = 2131231508;
    public static final int tt_slide_up_13 = 2131231509;
    public static final int tt_slide_up_14 = 2131231510;
    public static final int tt_slide_up_15 = 2131231511;
    public static final int tt_slide_up_2 = 2131231512;
    public static final int tt_slide_up_3 = 2131231513;
    public static final int tt_slide_up_4 = 2131231514;
    public static final int tt_slide_up_5 = 2131231515;
    public static final int tt_slide_up_6 = 2131231516;
    public static final int tt_slide_up_7 = 2131231517;
    public static final int tt_slide_up_8 = 2131231518;
    public static final int tt_slide_up_9 = 2131231519;
    public static final int tt_splash_ad_backup_bg = 2131231520;
    public static final int tt_splash_ad_backup_btn_bg = 2131231521;
    public static final int tt_splash_arrow = 2131231522;
    public static final int tt_splash_brush_bg = 2131231523;
    public static final int tt_splash_card_btn_bg = 2131231524;
    public static final int tt_splash_card_close = 2131231525;
    public static final int tt_splash_card_feedback_bg = 2131231526;
    public static final int tt_splash_card_icon_bg = 2131231527;
    public static final int tt_splash_card_shake = 2131231528;
    public static final int tt_splash_click_bar_go = 2131231529;
    public static final int tt_splash_compliance_bar_bg = 2131231530;
    public static final int tt_splash_hand = 2131231531;
    public static final int tt_splash_hand2 = 2131231532;
    public static final int tt_splash_hand3 = 2131231533;
    public static final int tt_splash_mute = 2131231534;
    public static final int tt_splash_rock = 2131231535;
    public static final int tt_splash_rock_circle = 2131231536;
    public static final int tt_splash_shake_hand = 2131231537;
    public static final int tt_splash_shape_bg = 2131231538;
    public static final int tt_splash_slide_right_bg = 2131231539;
    public static final int tt_splash_slide_right_circle = 2131231540;
    /**
     * Only one numbered frame name, _10, exists in the tt_splash_slide_up group; the other names
     * in the group are not numbered.
     */
    public static final int tt_splash_slide_up_10 = 2131231541;
    public static final int tt_splash_slide_up_arrow = 2131231542;
    public static final int tt_splash_slide_up_bg = 2131231543;
    public static final int tt_splash_slide_up_circle = 2131231544;
    public static final int tt_splash_slide_up_finger = 2131231545;
    public static final int tt_splash_twist = 2131231546;
    public static final int tt_splash_unlock_btn_bg = 2131231547;
    public static final int tt_splash_unlock_icon_empty = 2131231548;
    public static final int tt_splash_unlock_image_arrow = 2131231549;
    public static final int tt_splash_unlock_image_go = 2131231550;
    public static final int tt_splash_unmute = 2131231551;
    public static final int tt_splash_widd = 2131231552;
    public static final int tt_star = 2131231553;
    public static final int tt_star_empty_bg = 2131231554;
    public static final int tt_star_full_bg = 2131231555;
    public static final int tt_star_thick = 2131231556;
    public static final int tt_stop_movebar_textpage = 2131231557;
    public static final int tt_suggestion_logo = 2131231558;
    public static final int tt_titlebar_close_drawable = 2131231559;
    public static final int tt_titlebar_close_for_dark = 2131231560;
    public static final int tt_titlebar_close_press = 2131231561;
    public static final int tt_titlebar_close_press_for_dark = 2131231562;
    public static final int tt_titlebar_close_seletor = 2131231563;
    public static final int tt_titlebar_close_seletor_for_dark = 2131231564;
    public static final int tt_tooltip_people = 2131231565;
    public static final int tt_unmute = 2131231566;
    public static final int tt_user = 2131231567;
    public static final int tt_video_black_desc_gradient = 2131231568;
    public static final int tt_video_close_drawable = 2131231569;
    public static final int tt_video_loading_progress_bar = 2131231570;
    public static final int tt_video_progress_drawable = 2131231571;
    public static final int tt_video_traffic_continue_play_bg = 2131231572;
    public static final int tt_white_lefterbackicon_titlebar = 2131231573;
    public static final int tt_white_lefterbackicon_titlebar_press = 2131231574;
    public static final int tt_white_righterbackicon_titlebar = 2131231575;
    public static final int tt_white_slide_up = 2131231576;
    public static final int tt_wriggle_union = 2131231577;
    public static final int tt_wriggle_union_white = 2131231578;
    /**
     * The ttdownloader group follows the last tt_ value, 2131231578, and continues one by one from
     * 2131231579. The run stays unbroken through the field declared without a literal, whose value
     * the static block supplies.
     */
    public static final int ttdownloader_bg_appinfo_btn = 2131231579;
    public static final int ttdownloader_bg_appinfo_dialog = 2131231580;
    public static final int ttdownloader_bg_button_blue_corner = 2131231581;
    public static final int ttdownloader_bg_kllk_btn1 = 2131231582;
    public static final int ttdownloader_bg_kllk_btn2 = 2131231583;
    /**
     * This field is a blank final: it has no initializer here and gets its value in the static
     * block below. So it is not a compile-time constant. Callers read it from this class at run
     * time, and doing so first triggers initialization of the class. Unlike the other fields, it
     * cannot be used as a case label in a switch. Its value fills the step between
     * ttdownloader_bg_kllk_btn2 at 2131231583 and ttdownloader_bg_white_corner at 2131231585.
     */
    public static final int ttdownloader_bg_transparent;
    public static final int ttdownloader_bg_white_corner = 2131231585;
    public static final int ttdownloader_dash_line = 2131231586;
    public static final int ttdownloader_icon_back_arrow = 2131231587;
    public static final int ttdownloader_icon_download = 2131231588;
    public static final int ttdownloader_icon_yes = 2131231589;

    static {
        // The static initializer runs once, when the class is first initialized. Java requires a
        // blank static final to be assigned exactly once in it. Because the value is set here
        // rather than in a literal, a change to this number is seen by callers without recompiling
        // them.
        ttdownloader_bg_transparent = 2131231584;
    }

    /**
     * This empty private constructor is the only constructor. It stops the compiler from adding a
     * public default one, so no instance can be made from outside the class.
     */
    private R$drawable() {
    }
}
