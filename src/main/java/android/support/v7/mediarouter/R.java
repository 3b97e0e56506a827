package android.support.v7.mediarouter;

/**
 * Holds Android resource IDs as int constants, grouped by resource type in the nested classes.
 * Each value must equal the ID the packaged resource table gives that resource. A wrong number
 * still compiles, but at runtime it loads the wrong resource or throws
 * Resources.NotFoundException.
 */
public final class R {
    /**
     * Drawable IDs. Each value follows the 0xPPTTEEEE layout of package, type and entry. For
     * example, 2131165186 is 0x7F070002: package 0x7F (the app's own package), type 0x07, entry 2.
     * Every ID in this class shares the 0x7F07 prefix, so the entry index is the only part that
     * changes.
     */
    public static final class drawable {
        /**
         * 2131165186 is entry 2, so entries 0 and 1 of this type have no field here. The listed
         * IDs do not have to be contiguous.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2131165186;
        public static final int abc_action_bar_item_background_material = 2131165187;
        public static final int abc_btn_borderless_material = 2131165188;
        public static final int abc_btn_check_material = 2131165189;
        public static final int abc_btn_check_to_on_mtrl_000 = 2131165190;
        public static final int abc_btn_check_to_on_mtrl_015 = 2131165191;
        public static final int abc_btn_colored_material = 2131165192;
        public static final int abc_btn_default_mtrl_shape = 2131165193;
        public static final int abc_btn_radio_material = 2131165194;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131165195;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131165196;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165197;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165198;
        public static final int abc_cab_background_internal_bg = 2131165199;
        public static final int abc_cab_background_top_material = 2131165200;
        public static final int abc_cab_background_top_mtrl_alpha = 2131165201;
        public static final int abc_control_background_material = 2131165202;
        public static final int abc_dialog_material_background = 2131165203;
        public static final int abc_edit_text_material = 2131165204;
        public static final int abc_ic_ab_back_material = 2131165205;
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131165206;
        public static final int abc_ic_clear_material = 2131165207;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165208;
        public static final int abc_ic_go_search_api_material = 2131165209;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165210;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131165211;
        public static final int abc_ic_menu_overflow_material = 2131165212;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165213;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165214;
        public static final int abc_ic_menu_share_mtrl_alpha = 2131165215;
        public static final int abc_ic_search_api_material = 2131165216;
        public static final int abc_ic_star_black_16dp = 2131165217;
        public static final int abc_ic_star_black_36dp = 2131165218;
        public static final int abc_ic_star_black_48dp = 2131165219;
        public static final int abc_ic_star_half_black_16dp = 2131165220;
        public static final int abc_ic_star_half_black_36dp = 2131165221;
        public static final int abc_ic_star_half_black_48dp = 2131165222;
        public static final int abc_ic_voice_search_api_material = 2131165223;
        public static final int abc_item_background_holo_dark = 2131165224;
        public static final int abc_item_background_holo_light = 2131165225;
        public static final int abc_list_divider_mtrl_alpha = 2131165226;
        public static final int abc_list_focused_holo = 2131165227;
        public static final int abc_list_longpressed_holo = 2131165228;
        public static final int abc_list_pressed_holo_dark = 2131165229;
        public static final int abc_list_pressed_holo_light = 2131165230;
        public static final int abc_list_selector_background_transition_holo_dark = 2131165231;
        public static final int abc_list_selector_background_transition_holo_light = 2131165232;
        public static final int abc_list_selector_disabled_holo_dark = 2131165233;
        public static final int abc_list_selector_disabled_holo_light = 2131165234;
        public static final int abc_list_selector_holo_dark = 2131165235;
        public static final int abc_list_selector_holo_light = 2131165236;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165237;
        public static final int abc_popup_background_mtrl_mult = 2131165238;
        public static final int abc_ratingbar_indicator_material = 2131165239;
        public static final int abc_ratingbar_material = 2131165240;
        public static final int abc_ratingbar_small_material = 2131165241;
        public static final int abc_scrubber_control_off_mtrl_alpha = 2131165242;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165243;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165244;
        public static final int abc_scrubber_primary_mtrl_alpha = 2131165245;
        public static final int abc_scrubber_track_mtrl_alpha = 2131165246;
        public static final int abc_seekbar_thumb_material = 2131165247;
        public static final int abc_seekbar_tick_mark_material = 2131165248;
        public static final int abc_seekbar_track_material = 2131165249;
        public static final int abc_spinner_mtrl_am_alpha = 2131165250;
        public static final int abc_spinner_textfield_background_material = 2131165251;
        public static final int abc_switch_thumb_material = 2131165252;
        public static final int abc_switch_track_mtrl_alpha = 2131165253;
        public static final int abc_tab_indicator_material = 2131165254;
        public static final int abc_tab_indicator_mtrl_alpha = 2131165255;
        public static final int abc_text_cursor_material = 2131165256;
        public static final int abc_textfield_activated_mtrl_alpha = 2131165257;
        public static final int abc_textfield_default_mtrl_alpha = 2131165258;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2131165259;
        public static final int abc_textfield_search_default_mtrl_alpha = 2131165260;
        /**
         * The next field jumps from 2131165261 to 2131165350. The entries in between have no field
         * in this class, so their IDs are not free to reuse.
         */
        public static final int abc_textfield_search_material = 2131165261;
        public static final int ic_audiotrack = 2131165350;
        public static final int ic_audiotrack_light = 2131165351;
        public static final int ic_cast_dark = 2131165352;
        public static final int ic_cast_disabled_light = 2131165353;
        public static final int ic_cast_grey = 2131165354;
        public static final int ic_cast_light = 2131165355;
        public static final int ic_cast_off_light = 2131165356;
        public static final int ic_cast_white = 2131165357;
        public static final int ic_close_dark = 2131165358;
        public static final int ic_close_light = 2131165359;
        /**
         * This is a blank final assigned in the static block below, not at the declaration. It is
         * therefore not a compile-time constant. Other classes read it at runtime instead of
         * copying the number into their own bytecode, and it cannot be used as a switch case
         * label. Its value 2131165360 falls between ic_close_light and ic_collapse_00000, so the
         * ID order still matches the names.
         */
        public static final int ic_collapse;
        /**
         * The frames _00000 through _00015 are 16 consecutive IDs, 2131165361 to 2131165376. Code
         * that steps through frames by adding to the first ID depends on this run staying
         * unbroken.
         */
        public static final int ic_collapse_00000 = 2131165361;
        public static final int ic_collapse_00001 = 2131165362;
        public static final int ic_collapse_00002 = 2131165363;
        public static final int ic_collapse_00003 = 2131165364;
        public static final int ic_collapse_00004 = 2131165365;
        public static final int ic_collapse_00005 = 2131165366;
        public static final int ic_collapse_00006 = 2131165367;
        public static final int ic_collapse_00007 = 2131165368;
        public static final int ic_collapse_00008 = 2131165369;
        public static final int ic_collapse_00009 = 2131165370;
        public static final int ic_collapse_00010 = 2131165371;
        public static final int ic_collapse_00011 = 2131165372;
        public static final int ic_collapse_00012 = 2131165373;
        public static final int ic_collapse_00013 = 2131165374;
        public static final int ic_collapse_00014 = 2131165375;
        public static final int ic_collapse_00015 = 2131165376;
        /**
         * This is a blank final like ic_collapse, set to 2131165378 in the static block.
         * 2131165377, the ID right after ic_collapse_00015, has no field here.
         */
        public static final int ic_expand;
        /**
         * The frames _00000 through _00015 are 16 consecutive IDs, 2131165379 to 2131165394, in
         * the same layout as the ic_collapse frames.
         */
        public static final int ic_expand_00000 = 2131165379;
        public static final int ic_expand_00001 = 2131165380;
        public static final int ic_expand_00002 = 2131165381;
        public static final int ic_expand_00003 = 2131165382;
        public static final int ic_expand_00004 = 2131165383;
        public static final int ic_expand_00005 = 2131165384;
        public static final int ic_expand_00006 = 2131165385;
        public static final int ic_expand_00007 = 2131165386;
        public static final int ic_expand_00008 = 2131165387;
        public static final int ic_expand_00009 = 2131165388;
        public static final int ic_expand_00010 = 2131165389;
        public static final int ic_expand_00011 = 2131165390;
        public static final int ic_expand_00012 = 2131165391;
        public static final int ic_expand_00013 = 2131165392;
        public static final int ic_expand_00014 = 2131165393;
        public static final int ic_expand_00015 = 2131165394;
        public static final int ic_media_pause = 2131165395;
        public static final int ic_media_play = 2131165396;
        /**
         * Dark and light variants alternate, so frame n has dark = 2131165397 + 2n and light =
         * dark + 1. Frame 22 gives 2131165441 and 2131165442, which matches the last pair.
         */
        public static final int ic_media_route_connecting_00_dark = 2131165397;
        public static final int ic_media_route_connecting_00_light = 2131165398;
        public static final int ic_media_route_connecting_01_dark = 2131165399;
        public static final int ic_media_route_connecting_01_light = 2131165400;
        public static final int ic_media_route_connecting_02_dark = 2131165401;
        public static final int ic_media_route_connecting_02_light = 2131165402;
        public static final int ic_media_route_connecting_03_dark = 2131165403;
        public static final int ic_media_route_connecting_03_light = 2131165404;
        public static final int ic_media_route_connecting_04_dark = 2131165405;
        public static final int ic_media_route_connecting_04_light = 2131165406;
        public static final int ic_media_route_connecting_05_dark = 2131165407;
        public static final int ic_media_route_connecting_05_light = 2131165408;
        public static final int ic_media_route_connecting_06_dark = 2131165409;
        public static final int ic_media_route_connecting_06_light = 2131165410;
        public static final int ic_media_route_connecting_07_dark = 2131165411;
        public static final int ic_media_route_connecting_07_light = 2131165412;
        public static final int ic_media_route_connecting_08_dark = 2131165413;
        public static final int ic_media_route_connecting_08_light = 2131165414;
        public static final int ic_media_route_connecting_09_dark = 2131165415;
        public static final int ic_media_route_connecting_09_light = 2131165416;
        public static final int ic_media_route_connecting_10_dark = 2131165417;
        public static final int ic_media_route_connecting_10_light = 2131165418;
        public static final int ic_media_route_connecting_11_dark = 2131165419;
        public static final int ic_media_route_connecting_11_light = 2131165420;
        public static final int ic_media_route_connecting_12_dark = 2131165421;
        public static final int ic_media_route_connecting_12_light = 2131165422;
        public static final int ic_media_route_connecting_13_dark = 2131165423;
        public static final int ic_media_route_connecting_13_light = 2131165424;
        public static final int ic_media_route_connecting_14_dark = 2131165425;
        public static final int ic_media_route_connecting_14_light = 2131165426;
        public static final int ic_media_route_connecting_15_dark = 2131165427;
        public static final int ic_media_route_connecting_15_light = 2131165428;
        public static final int ic_media_route_connecting_16_dark = 2131165429;
        public static final int ic_media_route_connecting_16_light = 2131165430;
        public static final int ic_media_route_connecting_17_dark = 2131165431;
        public static final int ic_media_route_connecting_17_light = 2131165432;
        public static final int ic_media_route_connecting_18_dark = 2131165433;
        public static final int ic_media_route_connecting_18_light = 2131165434;
        public static final int ic_media_route_connecting_19_dark = 2131165435;
        public static final int ic_media_route_connecting_19_light = 2131165436;
        public static final int ic_media_route_connecting_20_dark = 2131165437;
        public static final int ic_media_route_connecting_20_light = 2131165438;
        public static final int ic_media_route_connecting_21_dark = 2131165439;
        public static final int ic_media_route_connecting_21_light = 2131165440;
        public static final int ic_media_route_connecting_22_dark = 2131165441;
        public static final int ic_media_route_connecting_22_light = 2131165442;
        public static final int ic_media_route_disabled_mono_dark = 2131165443;
        public static final int ic_media_route_off_mono_dark = 2131165444;
        /**
         * The same pairing applies here from 2131165445. Frame n dark = 2131165445 + 2n, so frame
         * 22 dark = 2131165489.
         */
        public static final int ic_media_route_on_00_dark = 2131165445;
        public static final int ic_media_route_on_00_light = 2131165446;
        public static final int ic_media_route_on_01_dark = 2131165447;
        public static final int ic_media_route_on_01_light = 2131165448;
        public static final int ic_media_route_on_02_dark = 2131165449;
        public static final int ic_media_route_on_02_light = 2131165450;
        public static final int ic_media_route_on_03_dark = 2131165451;
        public static final int ic_media_route_on_03_light = 2131165452;
        public static final int ic_media_route_on_04_dark = 2131165453;
        public static final int ic_media_route_on_04_light = 2131165454;
        public static final int ic_media_route_on_05_dark = 2131165455;
        public static final int ic_media_route_on_05_light = 2131165456;
        public static final int ic_media_route_on_06_dark = 2131165457;
        public static final int ic_media_route_on_06_light = 2131165458;
        public static final int ic_media_route_on_07_dark = 2131165459;
        public static final int ic_media_route_on_07_light = 2131165460;
        public static final int ic_media_route_on_08_dark = 2131165461;
        public static final int ic_media_route_on_08_light = 2131165462;
        public static final int ic_media_route_on_09_dark = 2131165463;
        public static final int ic_media_route_on_09_light = 2131165464;
        public static final int ic_media_route_on_10_dark = 2131165465;
        public static final int ic_media_route_on_10_light = 2131165466;
        public static final int ic_media_route_on_11_dark = 2131165467;
        public static final int ic_media_route_on_11_light = 2131165468;
        public static final int ic_media_route_on_12_dark = 2131165469;
        public static final int ic_media_route_on_12_light = 2131165470;
        public static final int ic_media_route_on_13_dark = 2131165471;
        public static final int ic_media_route_on_13_light = 2131165472;
        public static final int ic_media_route_on_14_dark = 2131165473;
        public static final int ic_media_route_on_14_light = 2131165474;
        public static final int ic_media_route_on_15_dark = 2131165475;
        public static final int ic_media_route_on_15_light = 2131165476;
        public static final int ic_media_route_on_16_dark = 2131165477;
        public static final int ic_media_route_on_16_light = 2131165478;
        public static final int ic_media_route_on_17_dark = 2131165479;
        public static final int ic_media_route_on_17_light = 2131165480;
        public static final int ic_media_route_on_18_dark = 2131165481;
        public static final int ic_media_route_on_18_light = 2131165482;
        public static final int ic_media_route_on_19_dark = 2131165483;
        public static final int ic_media_route_on_19_light = 2131165484;
        public static final int ic_media_route_on_20_dark = 2131165485;
        public static final int ic_media_route_on_20_light = 2131165486;
        public static final int ic_media_route_on_21_dark = 2131165487;
        public static final int ic_media_route_on_21_light = 2131165488;
        public static final int ic_media_route_on_22_dark = 2131165489;
        public static final int ic_media_route_on_22_light = 2131165490;
        /**
         * This ID is separate from the numbered on_NN_light frames above and comes after the last
         * of them.
         */
        public static final int ic_media_route_on_light = 2131165491;
        public static final int ic_pause_dark = 2131165492;
        public static final int ic_pause_light = 2131165493;
        public static final int ic_play_dark = 2131165494;
        public static final int ic_play_light = 2131165495;
        /**
         * The IDs 2131165496 to 2131165499 are skipped between ic_play_light and this field.
         */
        public static final int ic_speaker_dark = 2131165500;
        public static final int ic_speaker_group_dark = 2131165501;
        public static final int ic_speaker_group_light = 2131165502;
        public static final int ic_speaker_light = 2131165503;
        public static final int ic_tv_dark = 2131165504;
        public static final int ic_tv_light = 2131165505;
        public static final int mr_dialog_material_background_dark = 2131165511;
        public static final int mr_dialog_material_background_light = 2131165512;
        public static final int mr_ic_audiotrack_light = 2131165513;
        public static final int mr_ic_cast_dark = 2131165514;
        public static final int mr_ic_cast_light = 2131165515;
        public static final int mr_ic_close_dark = 2131165516;
        public static final int mr_ic_close_light = 2131165517;
        public static final int mr_ic_media_route_connecting_dark = 2131165518;
        public static final int mr_ic_media_route_connecting_light = 2131165519;
        public static final int mr_ic_media_route_mono_dark = 2131165520;
        public static final int mr_ic_media_route_mono_light = 2131165521;
        public static final int mr_ic_media_route_on_dark = 2131165522;
        public static final int mr_ic_media_route_on_light = 2131165523;
        public static final int mr_ic_pause_dark = 2131165524;
        public static final int mr_ic_pause_light = 2131165525;
        public static final int mr_ic_play_dark = 2131165526;
        public static final int mr_ic_play_light = 2131165527;
        public static final int notification_template_icon_bg = 2131165529;

        static {
            ic_collapse = 2131165360;
            ic_expand = 2131165378;
        }
    }

    /**
     * String resource IDs. 2131689472 is 0x7F0F0000: package 0x7F, type 0x0F, entry 0. The type
     * byte is what tells these apart from the drawable IDs in the other nested class, so a string
     * ID passed to a drawable lookup fails.
     */
    public static final class string {
        public static final int abc_action_bar_home_description = 2131689472;
        public static final int abc_action_bar_home_description_format = 2131689473;
        public static final int abc_action_bar_home_subtitle_description_format = 2131689474;
        public static final int abc_action_bar_up_description = 2131689475;
        public static final int abc_action_menu_overflow_description = 2131689476;
        public static final int abc_action_mode_done = 2131689477;
        public static final int abc_activity_chooser_view_see_all = 2131689478;
        public static final int abc_activitychooserview_choose_application = 2131689479;
        public static final int abc_capital_off = 2131689480;
        public static final int abc_capital_on = 2131689481;
        public static final int abc_font_family_body_1_material = 2131689482;
        public static final int abc_font_family_body_2_material = 2131689483;
        public static final int abc_font_family_button_material = 2131689484;
        public static final int abc_font_family_caption_material = 2131689485;
        public static final int abc_font_family_display_1_material = 2131689486;
        public static final int abc_font_family_display_2_material = 2131689487;
        public static final int abc_font_family_display_3_material = 2131689488;
        public static final int abc_font_family_display_4_material = 2131689489;
        public static final int abc_font_family_headline_material = 2131689490;
        public static final int abc_font_family_menu_material = 2131689491;
        public static final int abc_font_family_subhead_material = 2131689492;
        public static final int abc_font_family_title_material = 2131689493;
        public static final int abc_search_hint = 2131689494;
        public static final int abc_searchview_description_clear = 2131689495;
        public static final int abc_searchview_description_query = 2131689496;
        public static final int abc_searchview_description_search = 2131689497;
        public static final int abc_searchview_description_submit = 2131689498;
        public static final int abc_searchview_description_voice = 2131689499;
        public static final int abc_shareactionprovider_share_with = 2131689500;
        public static final int abc_shareactionprovider_share_with_application = 2131689501;
        public static final int abc_toolbar_collapse_description = 2131689502;
        /**
         * The IDs jump from 2131689502 to 2131689635. The entries in between exist in the resource
         * table but have no field here.
         */
        public static final int mr_button_content_description = 2131689635;
        public static final int mr_chooser_searching = 2131689636;
        public static final int mr_chooser_title = 2131689637;
        public static final int mr_controller_album_art = 2131689638;
        public static final int mr_controller_casting_screen = 2131689639;
        public static final int mr_controller_close_description = 2131689640;
        /**
         * This is a blank final set in the static block to 2131689641. That places it between
         * close_description and disconnect, consistent with the alphabetical order of the names.
         */
        public static final int mr_controller_collapse_group;
        public static final int mr_controller_disconnect = 2131689642;
        /**
         * This is a blank final set in the static block to 2131689643, between disconnect and
         * no_info_available.
         */
        public static final int mr_controller_expand_group;
        public static final int mr_controller_no_info_available = 2131689644;
        public static final int mr_controller_no_media_selected = 2131689645;
        public static final int mr_controller_pause = 2131689646;
        public static final int mr_controller_play = 2131689647;
        public static final int mr_controller_stop = 2131689648;
        /**
         * This and the next field are blank finals set in the static block to 2131689649 and
         * 2131689650, directly after mr_controller_stop at 2131689648. Like the others assigned
         * there, they are not inlined into classes that read them.
         */
        public static final int mr_system_route_name;
        public static final int mr_user_route_category_name;
        /**
         * 2131689692 is entry 0xDC of the string type. Entries 2131689651 to 2131689691 have no
         * field in this class.
         */
        public static final int status_bar_notification_info_overflow = 2131689692;

        static {
            mr_controller_collapse_group = 2131689641;
            mr_controller_expand_group = 2131689643;
            mr_system_route_name = 2131689649;
            mr_user_route_category_name = 2131689650;
        }
    }
}
