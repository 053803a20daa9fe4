package com.miteto.mba;

/**
 * Wrapper class for the resources directory.
 */
public final class R {

	public static final class anim {
		public static final int fade_in = 2130968576;

		public static final int fade_out = 2130968577;
	}

	public static final class attr {

		public static final int count = 2130771968;
	}

	public static final class color {
		public static final int alpha_black = 2131034254;

		public static final int below_title_bg = 2131034151;

		public static final int bg_color = 2131034114;

		public static final int black_overlay = 2131034112;

		public static final int blue = 2131034174;

		public static final int btn_bg_color = 2131034115;

		public static final int color_click = 2131034234;

		public static final int color_click_p = 2131034236;

		public static final int color_dialog = 2131034235;

		public static final int comment_bg = 2131034127;

		public static final int comment_bg_selected = 2131034129;

		public static final int comment_text_color = 2131034130;

		public static final int contentorltitle_text_color = 2131034157;

		public static final int cyou_txt_group_channel = 2131034149;

		public static final int dark_background = 2131034229;

		public static final int ddl_edit_bg = 2131034171;

		public static final int departs_loc = 2131034169;

		public static final int departs_year = 2131034170;

		public static final int details_bg = 2131034128;

		public static final int dialot_line = 2131034233;

		public static final int fly_song_c1 = 2131034248;

		public static final int fly_song_c2 = 2131034249;

		public static final int fly_song_c3 = 2131034250;

		public static final int gift_item_normal = 2131034220;

		public static final int gift_item_selected = 2131034221;

		public static final int global_bt_bg_blue = 2131034193;

		public static final int global_bt_bg_blue_s = 2131034194;

		public static final int global_bt_bg_gray = 2131034192;

		public static final int global_bt_bg_green = 2131034195;

		public static final int global_bt_bg_green_s = 2131034196;

		public static final int global_bt_bg_orange = 2131034198;

		public static final int global_bt_bg_red = 2131034197;

		public static final int global_bt_bg_yellow = 2131034199;

		public static final int global_bt_mask = 2131034190;

		public static final int global_bt_mask_black = 2131034191;

		public static final int global_bt_text = 2131034188;

		public static final int global_bt_text_pressed = 2131034189;

		public static final int global_comment_send_text = 2131034200;

		public static final int gray = 2131034247;

		public static final int gray_bg = 2131034246;

		public static final int gray_holo_dark = 2131034175;

		public static final int gray_holo_light = 2131034176;

		public static final int green = 2131034133;

		public static final int guard_gold = 2131034239;

		public static final int guard_silver = 2131034240;

		public static final int halftransparent = 2131034231;

		public static final int header_title_text_color = 2131034230;

		public static final int input_bgcolor = 2131034126;

		public static final int input_btn_gray_color = 2131034136;

		public static final int input_left_txt_color = 2131034135;

		public static final int item_pressed_color = 2131034153;

		public static final int line_color = 2131034137;

		public static final int line_color1 = 2131034138;

		public static final int line_color2 = 2131034139;

		public static final int listitem_text_normal = 2131034201;

		public static final int listitem_text_selected = 2131034202;

		public static final int loc_time_alert_text_color = 2131034158;

		public static final int login_register_bg = 2131034172;

		public static final int menu_divider = 2131034232;

		public static final int one_level_text_color = 2131034154;

		public static final int pbtn_blacktxt_color = 2131034160;

		public static final int pbtn_redtxt_color = 2131034159;

		public static final int pink_text_color = 2131034120;

		public static final int possible_result_points = 2131034245;

		public static final int pretty_number_gray = 2131034237;

		public static final int pretty_number_yellow = 2131034238;

		public static final int pull_refresh_font_color = 2131034116;

		public static final int rank_yellow = 2131034251;

		public static final int red_text_color = 2131034121;

		public static final int regist_btn_pressed = 2131034124;

		public static final int regist_btn_unpress = 2131034125;

		public static final int register_hinttxtcolor = 2131034173;

		public static final int result_view = 2131034242;

		public static final int room_bottom_bg = 2131034252;

		public static final int room_chat_black = 2131034212;

		public static final int room_chat_notice = 2131034213;

		public static final int room_chat_red = 2131034210;

		public static final int room_chat_yellow = 2131034211;

		public static final int room_gift_list_bg = 2131034217;

		public static final int room_gift_list_bg2 = 2131034218;

		public static final int room_gift_list_bg_option = 2131034219;

		public static final int room_gift_track_color_blue = 2131034216;

		public static final int room_gift_track_color_whilte = 2131034215;

		public static final int room_inputtext_color = 2131034222;

		public static final int room_inputtext_hint_color = 2131034223;

		public static final int room_notice_color = 2131034214;

		public static final int school_type_blue = 2131034164;

		public static final int school_type_brown = 2131034167;

		public static final int school_type_green = 2131034163;

		public static final int school_type_green1 = 2131034165;

		public static final int school_type_pink = 2131034168;

		public static final int school_type_red = 2131034166;

		public static final int school_type_unkown = 2131034162;

		public static final int select_menu_txtcolor = 2131034152;

		public static final int show_content_bg = 2131034205;

		public static final int show_divider = 2131034204;

		public static final int show_shop_hao_all_divider = 2131034227;

		public static final int show_shop_pink = 2131034224;

		public static final int show_shop_txt = 2131034226;

		public static final int show_shop_vip_notice = 2131034228;

		public static final int show_shop_yellow = 2131034225;

		public static final int smiley_item_selected = 2131034131;

		public static final int smiley_item_unselect = 2131034132;

		public static final int sq_item_count_color = 2131034122;

		public static final int sq_item_line_color = 2131034119;

		public static final int system_bg = 2131034145;

		public static final int system_theme = 2131034147;

		public static final int tab_area_background = 2131034208;

		public static final int tab_normal = 2131034203;

		public static final int tab_pressed = 2131034117;

		public static final int tab_selected = 2131034144;

		public static final int tab_text_color_normal = 2131034207;

		public static final int tab_text_color_selected = 2131034206;

		public static final int tab_textivew_bg = 2131034209;

		public static final int tab_txt_spring_col = 2131034253;

		public static final int tab_unpress = 2131034118;

		public static final int text_title_color_normal = 2131034178;

		public static final int text_title_color_press = 2131034177;

		public static final int text_white_shadow_color = 2131034180;

		public static final int theme_color1 = 2131034183;

		public static final int theme_color2 = 2131034184;

		public static final int theme_color3 = 2131034185;

		public static final int theme_color4 = 2131034186;

		public static final int theme_color5 = 2131034187;

		public static final int title_bar_text_color = 2131034255;

		public static final int title_bgcolor = 2131034113;

		public static final int title_bggray = 2131034142;

		public static final int title_text_color = 2131034123;

		public static final int titleorname_text_color = 2131034156;

		public static final int tools_box_bg = 2131034179;

		public static final int two_level_text_color = 2131034155;

		public static final int txt_blue_color = 2131034161;

		public static final int txt_color_dialog = 2131034181;

		public static final int txt_color_dialog2 = 2131034182;

		public static final int txt_gray_color = 2131034140;

		public static final int txt_white_color = 2131034134;

		public static final int ui_bg_divider = 2131034150;

		public static final int vd_bg = 2131034146;

		public static final int viewfinder_frame = 2131034243;

		public static final int viewfinder_laser = 2131034244;

		public static final int viewfinder_mask = 2131034241;

		public static final int white = 2131034148;

		public static final int white_bg_color = 2131034143;

		public static final int white_text_color = 2131034141;
	}

	public static final class dimen {
		public static final int album_item_height = 2131099675;

		public static final int album_item_width = 2131099676;

		public static final int content_head_text_size = 2131099698;

		public static final int content_page_left_right_margin = 2131099687;

		public static final int custom_dialog_btn_field_height = 2131099697;

		public static final int custom_dialog_edit_title_height = 2131099691;

		public static final int custom_dialog_margin = 2131099693;

		public static final int custom_dialog_sure_cancel_btn_height = 2131099694;

		public static final int custom_dialog_text_size = 2131099695;

		public static final int custom_dialog_title_height = 2131099696;

		public static final int custom_dialog_title_text_size = 2131099692;

		public static final int custom_dialog_width = 2131099690;

		public static final int feeling_img_height = 2131099661;

		public static final int feeling_img_width = 2131099660;

		public static final int head_heart_img_height = 2131099657;

		public static final int head_heart_img_width = 2131099656;

		public static final int head_img_height = 2131099655;

		public static final int head_img_heightcover = 2131099659;

		public static final int head_img_left_margin = 2131099662;

		public static final int head_img_width = 2131099654;

		public static final int head_img_widthcover = 2131099658;

		public static final int line_size = 2131099730;

		public static final int list_item_margin_left = 2131099731;

		public static final int list_item_margin_right = 2131099732;

		public static final int login_head_padding = 2131099717;

		public static final int login_icon_heart_margin_top = 2131099665;

		public static final int login_input_marginbottom = 2131099671;

		public static final int login_input_marginleft = 2131099667;

		public static final int login_input_marginright = 2131099668;

		public static final int login_input_margintop = 2131099669;

		public static final int login_input_padding = 2131099666;

		public static final int login_input_psw_margintop = 2131099670;

		public static final int login_inputbtnl_paddingbottom = 2131099721;

		public static final int login_inputbtnl_paddingleft = 2131099718;

		public static final int login_inputbtnl_paddingright = 2131099719;

		public static final int login_inputbtnl_paddingtop = 2131099720;

		public static final int login_inputbtnr_paddingbottom = 2131099725;

		public static final int login_inputbtnr_paddingleft = 2131099722;

		public static final int login_inputbtnr_paddingright = 2131099723;

		public static final int login_inputbtnr_paddingtop = 2131099724;

		public static final int login_login_3rd_margintop = 2131099726;

		public static final int menu_textsize = 2131099686;

		public static final int mine_menu_margin_bottom = 2131099680;

		public static final int mine_menu_margin_left = 2131099678;

		public static final int mine_menu_margin_right = 2131099681;

		public static final int mine_menu_margin_top = 2131099679;

		public static final int mine_menu_sub_margin_Bottom = 2131099684;

		public static final int mine_menu_sub_margin_Top = 2131099683;

		public static final int mine_menu_sub_margin_left = 2131099682;

		public static final int mine_menu_sub_margin_right = 2131099685;

		public static final int mytest_margintop = 2131099749;

		public static final int mytest_star_marginleft = 2131099750;

		public static final int personal_advice_edittext_height = 2131099700;

		public static final int personal_advice_submit_btn_width = 2131099701;

		public static final int pmenu_bottom_margin = 2131099742;

		public static final int pmenu_left_margin = 2131099739;

		public static final int pmenu_right_margin = 2131099740;

		public static final int pmenu_top_margin = 2131099741;

		public static final int publishbbs_height = 2131099752;

		public static final int publishbbs_width = 2131099751;

		public static final int record_submenu_leftmargin = 2131099702;

		public static final int record_submenu_textsize = 2131099703;

		public static final int recorditem_top_margin = 2131099664;

		public static final int regist_login_text_size = 2131099677;

		public static final int regist_margin_left = 2131099672;

		public static final int regist_margin_right = 2131099673;

		public static final int regist_title_size = 2131099674;

		public static final int sex_img_left_margin = 2131099663;

		public static final int sq_item_clock_margin_left = 2131099705;

		public static final int sq_item_content_text_size = 2131099713;

		public static final int sq_item_count_margin_left = 2131099716;

		public static final int sq_item_count_margin_right = 2131099715;

		public static final int sq_item_count_size = 2131099714;

		public static final int sq_item_down_margin_top = 2131099711;

		public static final int sq_item_headimg1_h = 2131099707;

		public static final int sq_item_headimg1_w = 2131099706;

		public static final int sq_item_headimg_h = 2131099709;

		public static final int sq_item_headimg_margin_left = 2131099710;

		public static final int sq_item_headimg_w = 2131099708;

		public static final int sq_item_margin_left = 2131099704;

		public static final int sq_item_nick_text_size = 2131099712;

		public static final int style_horpadding = 2131099748;

		public static final int style_margin_bottom = 2131099746;

		public static final int style_margin_left = 2131099743;

		public static final int style_margin_right = 2131099744;

		public static final int style_margin_top = 2131099745;

		public static final int style_marginleft = 2131099727;

		public static final int style_marginright = 2131099729;

		public static final int style_margintop = 2131099728;

		public static final int style_verpadding = 2131099747;

		public static final int tabhost_item_margin_bottom = 2131099649;

		public static final int tabhost_item_margin_space = 2131099648;

		public static final int tabhost_text_size = 2131099650;

		public static final int test_testsize = 2131099653;

		public static final int text_size_below_title = 2131099737;

		public static final int text_size_content = 2131099736;

		public static final int text_size_selectmenu = 2131099738;

		public static final int text_size_title = 2131099735;

		public static final int title_bar_text_size = 2131099652;

		public static final int title_height = 2131099734;

		public static final int title_left_margin = 2131099651;

		public static final int trends_send_pre_img_height = 2131099689;

		public static final int trends_send_pre_img_width = 2131099688;

		public static final int video_item_title_height = 2131099733;

		public static final int virtal_interval_space = 2131099699;
	}

	public static final class string {
		public static final int agreepro = 2131165427;

		public static final int app_name = 2131165270;

		public static final int back = 2131165468;

		public static final int baidutieba = 2131165260;

		public static final int baidutieba_client_inavailable = 2131165214;

		public static final int bluetooth = 2131165250;

		public static final int btn_edit_pc = 2131165364;

		public static final int cancel = 2131165185;

		public static final int cancle = 2131165467;

		public static final int cellp = 2131165440;

		public static final int comments = 2131165446;

		public static final int confirm = 2131165465;

		public static final int denglu = 2131165434;

		public static final int depart_details = 2131165313;

		public static final int douban = 2131165231;

		public static final int downloaded = 2131165361;

		public static final int downloadfailed = 2131165360;

		public static final int downloading = 2131165359;

		public static final int downloadundo = 2131165362;

		public static final int dropbox = 2131165241;

		public static final int dummy_content = 2131165292;

		public static final int edit_pc_birthday = 2131165377;

		public static final int edit_pc_changpsw = 2131165372;

		public static final int edit_pc_changsave = 2131165378;

		public static final int edit_pc_changsave_fa = 2131165381;

		public static final int edit_pc_changsave_su = 2131165380;

		public static final int edit_pc_changsave_wait = 2131165379;

		public static final int edit_pc_ddl_avatar = 2131165382;

		public static final int edit_pc_ddl_camera = 2131165383;

		public static final int edit_pc_ddl_camera_metion = 2131165385;

		public static final int edit_pc_ddl_gender = 2131165387;

		public static final int edit_pc_ddl_photo = 2131165384;

		public static final int edit_pc_ddl_photo_metion = 2131165386;

		public static final int edit_pc_gender = 2131165376;

		public static final int edit_pc_modify_psw = 2131165391;

		public static final int edit_pc_modify_psw_input_newpsw = 2131165393;

		public static final int edit_pc_modify_psw_input_newpsw_again = 2131165394;

		public static final int edit_pc_modify_psw_input_oldpsw = 2131165392;

		public static final int edit_pc_nick = 2131165374;

		public static final int edit_pc_sign = 2131165375;

		public static final int edit_pc_stuff = 2131165373;

		public static final int edit_pc_title = 2131165371;

		public static final int email = 2131165226;

		public static final int empty_keyword = 2131165452;

		public static final int emptycellphone = 2131165421;

		public static final int emptycontent = 2131165447;

		public static final int emptypic = 2131165448;

		public static final int emptypsw = 2131165422;

		public static final int emptypswag = 2131165423;

		public static final int emptyuname = 2131165429;

		public static final int enteremail = 2131165454;

		public static final int entername = 2131165453;

		public static final int enterphone = 2131165455;

		public static final int errordata = 2131165472;

		public static final int errordata1 = 2131165473;

		public static final int erroremail = 2131165456;

		public static final int errorphone = 2131165457;

		public static final int evernote = 2131165233;

		public static final int facebook = 2131165222;

		public static final int facebookmessenger = 2131165259;

		public static final int feedback_success = 2131165428;

		public static final int female = 2131165389;

		public static final int finish = 2131165186;

		public static final int flickr = 2131165239;

		public static final int foursquare = 2131165236;

		public static final int google_plus_client_inavailable = 2131165205;

		public static final int googleplus = 2131165235;

		public static final int immediately_update = 2131165463;

		public static final int instagram = 2131165243;

		public static final int instagram_client_inavailable = 2131165208;

		public static final int instapager_email_or_password_incorrect = 2131165258;

		public static final int instapager_login_html = 2131165184;

		public static final int instapaper = 2131165253;

		public static final int instapaper_email = 2131165254;

		public static final int instapaper_login = 2131165256;

		public static final int instapaper_logining = 2131165257;

		public static final int instapaper_pwd = 2131165255;

		public static final int is_login = 2131165432;

		public static final int is_login1 = 2131165433;

		public static final int iwantreport = 2131165363;

		public static final int kaixin = 2131165225;

		public static final int kakaostory = 2131165248;

		public static final int kakaostory_client_inavailable = 2131165212;

		public static final int kakaotalk = 2131165247;

		public static final int kakaotalk_client_inavailable = 2131165211;

		public static final int laiwang = 2131165261;

		public static final int laiwang_client_inavailable = 2131165215;

		public static final int laiwangmoments = 2131165262;

		public static final int line = 2131165249;

		public static final int line_client_inavailable = 2131165210;

		public static final int linkedin = 2131165234;

		public static final int list_friends = 2131165194;

		public static final int loading = 2131165347;

		public static final int loading_complete = 2131165349;

		public static final int loading_empty = 2131165350;

		public static final int loading_error = 2131165348;

		public static final int login = 2131165395;

		public static final int loginfailed = 2131165431;

		public static final int loginsuccess = 2131165430;

		public static final int male = 2131165388;

		public static final int mine_menu_info = 2131165369;

		public static final int mine_menu_learnrecord = 2131165366;

		public static final int mine_menu_mycoll = 2131165367;

		public static final int mine_menu_mytest = 2131165368;

		public static final int mine_menu_setting = 2131165370;

		public static final int mingdao = 2131165246;

		public static final int mingdao_share_content = 2131165266;

		public static final int multi_share = 2131165190;

		public static final int mycoll = 2131165445;

		public static final int myname = 2131165438;

		public static final int mytest = 2131165399;

		public static final int mytest_biye = 2131165402;

		public static final int mytest_cname = 2131165406;

		public static final int mytest_company = 2131165410;

		public static final int mytest_ctype = 2131165412;

		public static final int mytest_dh = 2131165408;

		public static final int mytest_dhhint = 2131165409;

		public static final int mytest_dowhat = 2131165414;

		public static final int mytest_education = 2131165405;

		public static final int mytest_howbig = 2131165415;

		public static final int mytest_howmuchyear = 2131165416;

		public static final int mytest_howmuchyearunit = 2131165418;

		public static final int mytest_major = 2131165404;

		public static final int mytest_metion1 = 2131165400;

		public static final int mytest_metion2 = 2131165401;

		public static final int mytest_permuchyear = 2131165419;

		public static final int mytest_pos = 2131165417;

		public static final int mytest_uname = 2131165411;

		public static final int mytest_xiaodicount = 2131165420;

		public static final int mytest_xingming = 2131165407;

		public static final int neteasemicroblog = 2131165230;

		public static final int new_version = 2131165460;

		public static final int newnews = 2131165444;

		public static final int no_data_video = 2131165450;

		public static final int no_update = 2131165464;

		public static final int nomatchpsw = 2131165424;

		public static final int nomoredata = 2131165475;

		public static final int nosearchdata = 2131165476;

		public static final int nosign = 2131165458;

		public static final int not_update_anzhuang = 2131165470;

		public static final int novideore = 2131165474;

		public static final int obtain_vierson_fail = 2131165461;

		public static final int pinterest = 2131165238;

		public static final int pinterest_client_inavailable = 2131165207;

		public static final int please_choose = 2131165403;

		public static final int pocket = 2131165252;

		public static final int pull_footer_to_load_more_label = 2131165329;

		public static final int pull_footer_to_load_more_release_label = 2131165330;

		public static final int pull_footer_to_refresh_label = 2131165333;

		public static final int pull_footer_to_refresh_release_label = 2131165334;

		public static final int pull_header_to_load_more_label = 2131165331;

		public static final int pull_header_to_load_more_release_label = 2131165332;

		public static final int pull_header_to_refresh_label = 2131165326;

		public static final int pull_header_to_refresh_release_label = 2131165327;

		public static final int pull_to_refresh = 2131165196;

		public static final int pull_to_refresh_refreshing_label = 2131165328;

		public static final int pws6length = 2131165425;

		public static final int qq = 2131165237;

		public static final int qq_client_inavailable = 2131165206;

		public static final int qzone = 2131165218;

		public static final int rcellphone = 2131165439;

		public static final int refreshing = 2131165198;

		public static final int registsuccess = 2131165426;

		public static final int release_to_refresh = 2131165197;

		public static final int remail = 2131165442;

		public static final int renren = 2131165224;

		public static final int report = 2131165437;

		public static final int schollname = 2131165443;

		public static final int search_str = 2131165449;

		public static final int select_a_friend = 2131165200;

		public static final int select_one_plat_at_least = 2131165193;

		public static final int send_to_friend = 2131165466;

		public static final int server_root = 2131165346;

		public static final int shake2share = 2131165199;

		public static final int share = 2131165189;

		public static final int share_canceled = 2131165192;

		public static final int share_completed = 2131165191;

		public static final int share_failed = 2131165195;

		public static final int share_to = 2131165188;

		public static final int share_to_baidutieba = 2131165263;

		public static final int share_to_mingdao = 2131165267;

		public static final int share_to_qq = 2131165265;

		public static final int share_to_qzone = 2131165264;

		public static final int share_to_qzone_default = 2131165268;

		public static final int sharing = 2131165187;

		public static final int shortmessage = 2131165227;

		public static final int sinaweibo = 2131165216;

		public static final int sohumicroblog = 2131165228;

		public static final int sohusuishenkan = 2131165229;

		public static final int star = 2131165436;

		public static final int str_3rd_qq = 2131165291;

		public static final int str_3rd_weibo = 2131165289;

		public static final int str_3rd_weixin = 2131165290;

		public static final int str_account = 2131165283;

		public static final int str_account_input = 2131165285;

		public static final int str_address = 2131165298;

		public static final int str_bbs_title = 2131165273;

		public static final int str_clearcache = 2131165299;

		public static final int str_compangy = 2131165296;

		public static final int str_feedback = 2131165294;

		public static final int str_findback_psw = 2131165288;

		public static final int str_inbbs_comment = 2131165339;

		public static final int str_inbbs_content = 2131165336;

		public static final int str_inbbs_like = 2131165340;

		public static final int str_inbbs_pp = 2131165337;

		public static final int str_inbbs_ppf = 2131165338;

		public static final int str_inbbs_title = 2131165335;

		public static final int str_index_title = 2131165271;

		public static final int str_ingrid_case = 2131165309;

		public static final int str_ingrid_case_details = 2131165310;

		public static final int str_ingrid_depart_details = 2131165312;

		public static final int str_ingrid_department = 2131165316;

		public static final int str_ingrid_interview = 2131165306;

		public static final int str_ingrid_school = 2131165304;

		public static final int str_ingrid_stuff = 2131165305;

		public static final int str_ingrid_stuff_details = 2131165311;

		public static final int str_ingrid_teacher = 2131165317;

		public static final int str_ingrid_video = 2131165308;

		public static final int str_ingrid_writenexam = 2131165307;

		public static final int str_innewnews = 2131165323;

		public static final int str_innewnews_date = 2131165325;

		public static final int str_innewnews_te = 2131165324;

		public static final int str_innewvideo = 2131165318;

		public static final int str_innewvideo_date = 2131165321;

		public static final int str_innewvideo_de = 2131165319;

		public static final int str_innewvideo_te = 2131165320;

		public static final int str_innewvideo_type = 2131165322;

		public static final int str_login = 2131165287;

		public static final int str_mine_title = 2131165276;

		public static final int str_news_details = 2131165314;

		public static final int str_news_title = 2131165272;

		public static final int str_phone = 2131165297;

		public static final int str_psw = 2131165284;

		public static final int str_psw_input = 2131165286;

		public static final int str_publish = 2131165275;

		public static final int str_publish_bbs = 2131165353;

		public static final int str_publish_hint = 2131165354;

		public static final int str_publish_pb = 2131165355;

		public static final int str_readprotocol = 2131165302;

		public static final int str_reg_phonenum = 2131165293;

		public static final int str_reg_psw = 2131165300;

		public static final int str_reg_psw_again = 2131165301;

		public static final int str_reg_register = 2131165303;

		public static final int str_register = 2131165281;

		public static final int str_registerphone_input = 2131165396;

		public static final int str_school_cost = 2131165358;

		public static final int str_school_extime = 2131165357;

		public static final int str_school_typep = 2131165356;

		public static final int str_search = 2131165274;

		public static final int str_setting = 2131165282;

		public static final int str_tab_bbs = 2131165279;

		public static final int str_tab_index = 2131165277;

		public static final int str_tab_mine = 2131165280;

		public static final int str_tab_news = 2131165278;

		public static final int str_teacher_details = 2131165315;

		public static final int str_update = 2131165295;

		public static final int str_video_alldeparts = 2131165351;

		public static final int str_video_allteachers = 2131165352;

		public static final int str_video_details = 2131165341;

		public static final int str_video_details_coll = 2131165342;

		public static final int str_video_details_maybelike = 2131165344;

		public static final int str_video_details_maybelike1 = 2131165345;

		public static final int str_video_details_share = 2131165343;

		public static final int study_record = 2131165471;

		public static final int submit = 2131165435;

		public static final int sure = 2131165451;

		public static final int sys_infos = 2131165397;

		public static final int sys_infos_time = 2131165398;

		public static final int system_prompt = 2131165459;

		public static final int tencentweibo = 2131165217;

		public static final int test = 2131165413;

		public static final int tumblr = 2131165240;

		public static final int twitter = 2131165223;

		public static final int uguess = 2131165390;

		public static final int unlogin = 2131165365;

		public static final int update_downloading = 2131165469;

		public static final int update_version = 2131165462;

		public static final int use_login_button = 2131165269;

		public static final int vkontakte = 2131165242;

		public static final int website = 2131165202;

		public static final int wechat = 2131165219;

		public static final int wechat_client_inavailable = 2131165204;

		public static final int wechatfavorite = 2131165221;

		public static final int wechatmoments = 2131165220;

		public static final int weibo_oauth_regiseter = 2131165201;

		public static final int weibo_upload_content = 2131165203;

		public static final int whatsapp = 2131165251;

		public static final int whatsapp_client_inavailable = 2131165213;

		public static final int xueli = 2131165441;

		public static final int yixin = 2131165244;

		public static final int yixin_client_inavailable = 2131165209;

		public static final int yixinmoments = 2131165245;

		public static final int youdao = 2131165232;
	}

	public static final class drawable {
		public static final int abg = 2130837504;

		public static final int alm_turn_off = 2130837505;

		public static final int alm_turn_on = 2130837506;

		public static final int arrawdown = 2130837507;

		public static final int arrawup = 2130837508;

		public static final int arrow_right_bottom = 2130837509;

		public static final int att_no = 2130837510;

		public static final int att_yes = 2130837511;

		public static final int auth_follow_cb_chd = 2130837512;

		public static final int auth_follow_cb_unc = 2130837513;

		public static final int auth_title_back = 2130837514;

		public static final int back = 2130837515;

		public static final int bbs_comment = 2130837516;

		public static final int bbs_like = 2130837517;

		public static final int bbs_send = 2130837518;

		public static final int bbs_unlike = 2130837519;

		public static final int bg = 2130837520;

		public static final int bg_common = 2130837521;

		public static final int blue_point = 2130837522;

		public static final int bpush_gray_logo = 2130837523;

		public static final int bpush_list_item_bg = 2130837524;

		public static final int bpush_message_prompt = 2130837525;

		public static final int bpush_return_btn = 2130837526;

		public static final int bpush_top_bg = 2130837527;

		public static final int btn_back_nor = 2130837528;

		public static final int btn_black_selector = 2130837529;

		public static final int btn_blue_selector = 2130837530;

		public static final int btn_gray_selector = 2130837531;

		public static final int btn_more_pressed = 2130837532;

		public static final int btn_more_selector = 2130837533;

		public static final int btn_more_unpresse = 2130837534;

		public static final int btn_publish_selector = 2130837535;

		public static final int btn_red_selector = 2130837536;

		public static final int btn_white_selector = 2130837537;

		public static final int btn_white_selector1 = 2130837538;

		public static final int btn_white_selector2 = 2130837539;

		public static final int camera_crop_height = 2130837540;

		public static final int camera_crop_width = 2130837541;

		public static final int classic_platform_corners_bg = 2130837542;

		public static final int coll = 2130837543;

		public static final int coll_done = 2130837544;

		public static final int commment_publish = 2130837545;

		public static final int cut_refresh = 2130837546;

		public static final int default_selector = 2130837547;

		public static final int delimg = 2130837548;

		public static final int dest_drawable_progress = 2130837549;

		public static final int dotactive = 2130837550;

		public static final int dotinactive = 2130837551;

		public static final int dotted_line_gray = 2130837552;

		public static final int drawable_thin_red = 2130837807;

		public static final int drawable_white = 2130837806;

		public static final int edit_gender_checked = 2130837553;

		public static final int edittext_back = 2130837554;

		public static final int guide01 = 2130837555;

		public static final int guide02 = 2130837556;

		public static final int guide03 = 2130837557;

		public static final int header_line = 2130837803;

		public static final int ic_crop_cancel = 2130837558;

		public static final int ic_crop_save = 2130837559;

		public static final int ic_edit_bg = 2130837560;

		public static final int ic_launcher = 2130837561;

		public static final int ic_turn_left90 = 2130837562;

		public static final int ic_turn_right90 = 2130837563;

		public static final int icon_title_back = 2130837564;

		public static final int icon_title_back_p = 2130837565;

		public static final int img_cancel = 2130837566;

		public static final int index_grid_case = 2130837567;

		public static final int index_grid_department = 2130837568;

		public static final int index_grid_interview = 2130837569;

		public static final int index_grid_school = 2130837570;

		public static final int index_grid_stuff = 2130837571;

		public static final int index_grid_teacher = 2130837572;

		public static final int index_grid_video = 2130837573;

		public static final int index_grid_writenexam = 2130837574;

		public static final int index_mail_hasnews = 2130837575;

		public static final int index_mail_nonews = 2130837576;

		public static final int index_search = 2130837577;

		public static final int indicator_autocrop = 2130837578;

		public static final int item_bg = 2130837579;

		public static final int light_blue_point = 2130837580;

		public static final int list_itemselecor = 2130837581;

		public static final int list_menuselecor = 2130837582;

		public static final int list_minemenuselecor = 2130837583;

		public static final int loaderrorimg = 2130837584;

		public static final int loading_error = 2130837585;

		public static final int login_left = 2130837586;

		public static final int logo_bluetooth = 2130837587;

		public static final int logo_douban = 2130837588;

		public static final int logo_dropbox = 2130837589;

		public static final int logo_email = 2130837590;

		public static final int logo_evernote = 2130837591;

		public static final int logo_facebook = 2130837592;

		public static final int logo_facebookmessenger = 2130837593;

		public static final int logo_flickr = 2130837594;

		public static final int logo_foursquare = 2130837595;

		public static final int logo_googleplus = 2130837596;

		public static final int logo_instagram = 2130837597;

		public static final int logo_instapaper = 2130837598;

		public static final int logo_kaixin = 2130837599;

		public static final int logo_kakaostory = 2130837600;

		public static final int logo_kakaotalk = 2130837601;

		public static final int logo_laiwang = 2130837602;

		public static final int logo_laiwangmoments = 2130837603;

		public static final int logo_line = 2130837604;

		public static final int logo_linkedin = 2130837605;

		public static final int logo_mingdao = 2130837606;

		public static final int logo_pinterest = 2130837607;

		public static final int logo_pocket = 2130837608;

		public static final int logo_qq = 2130837609;

		public static final int logo_qzone = 2130837610;

		public static final int logo_renren = 2130837611;

		public static final int logo_shortmessage = 2130837612;

		public static final int logo_sinaweibo = 2130837613;

		public static final int logo_sohusuishenkan = 2130837614;

		public static final int logo_tencentweibo = 2130837615;

		public static final int logo_tumblr = 2130837616;

		public static final int logo_twitter = 2130837617;

		public static final int logo_vkontakte = 2130837618;

		public static final int logo_wechat = 2130837619;

		public static final int logo_wechatfavorite = 2130837620;

		public static final int logo_wechatmoments = 2130837621;

		public static final int logo_whatsapp = 2130837622;

		public static final int logo_yixin = 2130837623;

		public static final int logo_yixinmoments = 2130837624;

		public static final int logo_youdao = 2130837625;

		public static final int luntan = 2130837626;

		public static final int mba_home_button_more = 2130837627;

		public static final int mba_search_icon_case_normal = 2130837628;

		public static final int mba_search_icon_depart_normal = 2130837629;

		public static final int mba_search_icon_teacher_normal = 2130837630;

		public static final int mba_search_icon_video_normal = 2130837631;

		public static final int menu_gray_bg = 2130837805;

		public static final int menu_white_bg = 2130837804;

		public static final int mine_edit_camera = 2130837632;

		public static final int mine_edit_photo = 2130837633;

		public static final int mine_learn_infos = 2130837634;

		public static final int mine_learn_infosnews = 2130837635;

		public static final int mine_learn_mycoll = 2130837636;

		public static final int mine_learn_mytest = 2130837637;

		public static final int mine_learn_record = 2130837638;

		public static final int mine_learn_setting = 2130837639;

		public static final int mine_right_arrow = 2130837640;

		public static final int page_indicator = 2130837641;

		public static final int page_indicator_focused = 2130837642;

		public static final int person_big = 2130837643;

		public static final int pin = 2130837644;

		public static final int play = 2130837645;

		public static final int psw_left = 2130837646;

		public static final int publishimg = 2130837647;

		public static final int pulltorefresh_down_arrow = 2130837648;

		public static final int pulltorefresh_up_arrow = 2130837649;

		public static final int room_tab_bg = 2130837650;

		public static final int round_head_fg = 2130837651;

		public static final int school = 2130837652;

		public static final int selection_divider = 2130837653;

		public static final int selector_dialog_bt = 2130837654;

		public static final int selector_title_back_bt = 2130837655;

		public static final int send = 2130837656;

		public static final int shape_button = 2130837657;

		public static final int shape_button_gray = 2130837658;

		public static final int shape_button_green = 2130837659;

		public static final int share = 2130837660;

		public static final int sharecase = 2130837661;

		public static final int signin_icon_qq = 2130837662;

		public static final int signin_icon_weibo = 2130837663;

		public static final int simple_notification_icon = 2130837664;

		public static final int skyblue_actionbar_back_btn = 2130837665;

		public static final int skyblue_actionbar_ok_btn = 2130837666;

		public static final int skyblue_editpage_bg = 2130837667;

		public static final int skyblue_editpage_close = 2130837668;

		public static final int skyblue_editpage_divider = 2130837669;

		public static final int skyblue_editpage_image_bg = 2130837670;

		public static final int skyblue_editpage_image_remove = 2130837671;

		public static final int skyblue_logo_baidutieba = 2130837672;

		public static final int skyblue_logo_baidutieba_checked = 2130837673;

		public static final int skyblue_logo_bluetooth = 2130837674;

		public static final int skyblue_logo_bluetooth_checked = 2130837675;

		public static final int skyblue_logo_douban = 2130837676;

		public static final int skyblue_logo_douban_checked = 2130837677;

		public static final int skyblue_logo_dropbox = 2130837678;

		public static final int skyblue_logo_dropbox_checked = 2130837679;

		public static final int skyblue_logo_email = 2130837680;

		public static final int skyblue_logo_email_checked = 2130837681;

		public static final int skyblue_logo_evernote = 2130837682;

		public static final int skyblue_logo_evernote_checked = 2130837683;

		public static final int skyblue_logo_facebook = 2130837684;

		public static final int skyblue_logo_facebook_checked = 2130837685;

		public static final int skyblue_logo_facebookmessenger = 2130837686;

		public static final int skyblue_logo_facebookmessenger_checked = 2130837687;

		public static final int skyblue_logo_flickr = 2130837688;

		public static final int skyblue_logo_flickr_checked = 2130837689;

		public static final int skyblue_logo_foursquare = 2130837690;

		public static final int skyblue_logo_foursquare_checked = 2130837691;

		public static final int skyblue_logo_googleplus = 2130837692;

		public static final int skyblue_logo_googleplus_checked = 2130837693;

		public static final int skyblue_logo_instagram = 2130837694;

		public static final int skyblue_logo_instagram_checked = 2130837695;

		public static final int skyblue_logo_instapaper = 2130837696;

		public static final int skyblue_logo_instapaper_checked = 2130837697;

		public static final int skyblue_logo_kaixin = 2130837698;

		public static final int skyblue_logo_kaixin_checked = 2130837699;

		public static final int skyblue_logo_kakaostory = 2130837700;

		public static final int skyblue_logo_kakaostory_checked = 2130837701;

		public static final int skyblue_logo_kakaotalk = 2130837702;

		public static final int skyblue_logo_kakaotalk_checked = 2130837703;

		public static final int skyblue_logo_laiwangmoments = 2130837704;

		public static final int skyblue_logo_laiwangmoments_checked = 2130837705;

		public static final int skyblue_logo_line = 2130837706;

		public static final int skyblue_logo_line_checked = 2130837707;

		public static final int skyblue_logo_linkedin = 2130837708;

		public static final int skyblue_logo_linkedin_checked = 2130837709;

		public static final int skyblue_logo_mingdao = 2130837710;

		public static final int skyblue_logo_mingdao_checked = 2130837711;

		public static final int skyblue_logo_neteasemicroblog = 2130837712;

		public static final int skyblue_logo_neteasemicroblog_checked = 2130837713;

		public static final int skyblue_logo_pinterest = 2130837714;

		public static final int skyblue_logo_pinterest_checked = 2130837715;

		public static final int skyblue_logo_pocket = 2130837716;

		public static final int skyblue_logo_pocket_checked = 2130837717;

		public static final int skyblue_logo_qq = 2130837718;

		public static final int skyblue_logo_qq_checked = 2130837719;

		public static final int skyblue_logo_qzone = 2130837720;

		public static final int skyblue_logo_qzone_checked = 2130837721;

		public static final int skyblue_logo_renren = 2130837722;

		public static final int skyblue_logo_renren_checked = 2130837723;

		public static final int skyblue_logo_shortmessage = 2130837724;

		public static final int skyblue_logo_shortmessage_checked = 2130837725;

		public static final int skyblue_logo_sinaweibo = 2130837726;

		public static final int skyblue_logo_sinaweibo_checked = 2130837727;

		public static final int skyblue_logo_sohumicroblog = 2130837728;

		public static final int skyblue_logo_sohumicroblog_checked = 2130837729;

		public static final int skyblue_logo_sohusuishenkan = 2130837730;

		public static final int skyblue_logo_sohusuishenkan_checked = 2130837731;

		public static final int skyblue_logo_tencentweibo = 2130837732;

		public static final int skyblue_logo_tencentweibo_checked = 2130837733;

		public static final int skyblue_logo_tumblr = 2130837734;

		public static final int skyblue_logo_tumblr_checked = 2130837735;

		public static final int skyblue_logo_twitter = 2130837736;

		public static final int skyblue_logo_twitter_checked = 2130837737;

		public static final int skyblue_logo_vkontakte = 2130837738;

		public static final int skyblue_logo_vkontakte_checked = 2130837739;

		public static final int skyblue_logo_wechat = 2130837740;

		public static final int skyblue_logo_wechat_checked = 2130837741;

		public static final int skyblue_logo_wechatfavorite = 2130837742;

		public static final int skyblue_logo_wechatfavorite_checked = 2130837743;

		public static final int skyblue_logo_wechatmoments = 2130837744;

		public static final int skyblue_logo_wechatmoments_checked = 2130837745;

		public static final int skyblue_logo_whatsapp = 2130837746;

		public static final int skyblue_logo_whatsapp_checked = 2130837747;

		public static final int skyblue_logo_yixin = 2130837748;

		public static final int skyblue_logo_yixin_checked = 2130837749;

		public static final int skyblue_logo_yixinmoments = 2130837750;

		public static final int skyblue_logo_yixinmoments_checked = 2130837751;

		public static final int skyblue_logo_youdao = 2130837752;

		public static final int skyblue_logo_youdao_checked = 2130837753;

		public static final int skyblue_platform_checked = 2130837754;

		public static final int skyblue_platform_checked_disabled = 2130837755;

		public static final int skyblue_platform_list_item = 2130837756;

		public static final int skyblue_platform_list_item_selected = 2130837757;

		public static final int skyblue_platform_list_selector = 2130837758;

		public static final int spinner_icon = 2130837759;

		public static final int ssdk_auth_title_back = 2130837760;

		public static final int ssdk_back_arr = 2130837761;

		public static final int ssdk_logo = 2130837762;

		public static final int ssdk_oks_ptr_ptr = 2130837763;

		public static final int ssdk_oks_shake_to_share_back = 2130837764;

		public static final int ssdk_oks_yaoyiyao = 2130837765;

		public static final int ssdk_title_div = 2130837766;

		public static final int sweet_left_in = 2130837767;

		public static final int sweet_left_out = 2130837768;

		public static final int sweet_right_in = 2130837769;

		public static final int sweet_right_out = 2130837770;

		public static final int switch_checkbox_schoolatt = 2130837771;

		public static final int switch_checkbox_selector = 2130837772;

		public static final int tab_bbs = 2130837773;

		public static final int tab_bbs_normal = 2130837774;

		public static final int tab_bg = 2130837775;

		public static final int tab_index = 2130837776;

		public static final int tab_index_normal = 2130837777;

		public static final int tab_news = 2130837778;

		public static final int tab_news_normal = 2130837779;

		public static final int tab_pc = 2130837780;

		public static final int tab_pc_normal = 2130837781;

		public static final int title_back = 2130837782;

		public static final int title_photo_selector = 2130837783;

		public static final int title_shadow = 2130837784;

		public static final int update_background_radius = 2130837785;

		public static final int video = 2130837786;

		public static final int video_bgdown = 2130837787;

		public static final int video_bgup = 2130837788;

		public static final int video_pause = 2130837789;

		public static final int video_play = 2130837790;

		public static final int video_seekbar = 2130837791;

		public static final int video_seekbar_done = 2130837792;

		public static final int video_seekbar_undo = 2130837793;

		public static final int vpi__tab_selected_focused_holo = 2130837794;

		public static final int vpi__tab_selected_holo = 2130837795;

		public static final int vpi__tab_selected_pressed_holo = 2130837796;

		public static final int vpi__tab_unselected_focused_holo = 2130837797;

		public static final int vpi__tab_unselected_holo = 2130837798;

		public static final int vpi__tab_unselected_pressed_holo = 2130837799;

		public static final int welcome = 2130837800;

		public static final int zhaoxiang_after = 2130837801;

		public static final int zhaoxiang_before = 2130837802;
	}

	public static final class layout {
		public static final int activity_big_imgviewer = 2130903040;

		public static final int activity_case_details = 2130903041;

		public static final int activity_cases = 2130903042;

		public static final int activity_comments = 2130903043;

		public static final int activity_depart_details = 2130903044;

		public static final int activity_departs = 2130903045;

		public static final int activity_edit_person = 2130903046;

		public static final int activity_feedback = 2130903047;

		public static final int activity_guide = 2130903048;

		public static final int activity_interval = 2130903049;

		public static final int activity_iwantreport = 2130903050;

		public static final int activity_loading = 2130903051;

		public static final int activity_login = 2130903052;

		public static final int activity_main = 2130903053;

		public static final int activity_mytest = 2130903054;

		public static final int activity_news = 2130903055;

		public static final int activity_news_details = 2130903056;

		public static final int activity_playvideo = 2130903057;

		public static final int activity_publishbbs = 2130903058;

		public static final int activity_register = 2130903059;

		public static final int activity_school_details = 2130903060;

		public static final int activity_schools = 2130903061;

		public static final int activity_search = 2130903062;

		public static final int activity_setting = 2130903063;

		public static final int activity_stuff = 2130903064;

		public static final int activity_sysinfos = 2130903065;

		public static final int activity_teacher_details = 2130903066;

		public static final int activity_teachers = 2130903067;

		public static final int activity_video_details = 2130903068;

		public static final int activity_videocoll = 2130903069;

		public static final int activity_videos = 2130903070;

		public static final int activity_writexam = 2130903071;

		public static final int cropimage = 2130903072;

		public static final int custom_tab = 2130903073;

		public static final int dialog = 2130903074;

		public static final int dialog_list_view = 2130903075;

		public static final int dialog_listitem_text_view = 2130903076;

		public static final int dlg_clearcache = 2130903077;

		public static final int dlg_login = 2130903078;

		public static final int dlg_modifypsw = 2130903079;

		public static final int dlg_okandcancel = 2130903080;

		public static final int dlg_take_data = 2130903081;

		public static final int dlg_take_gender = 2130903082;

		public static final int dlg_take_photo = 2130903083;

		public static final int dpdt_fragment_content = 2130903084;

		public static final int dpdt_fragment_teacher = 2130903085;

		public static final int dpdt_fragment_video = 2130903086;

		public static final int edittext_count = 2130903087;

		public static final int error_data = 2130903088;

		public static final int fragment_bbs = 2130903089;

		public static final int fragment_date = 2130903090;

		public static final int fragment_index = 2130903091;

		public static final int fragment_mine = 2130903092;

		public static final int fragment_news = 2130903093;

		public static final int fragment_time = 2130903094;

		public static final int header_news = 2130903095;

		public static final int interval_fragment_qunti = 2130903096;

		public static final int interval_fragment_yali = 2130903097;

		public static final int interval_fragment_yzx = 2130903098;

		public static final int item_bbs_list = 2130903099;

		public static final int item_big_image = 2130903100;

		public static final int item_comment_list = 2130903101;

		public static final int item_ddl_data = 2130903102;

		public static final int item_depart_gird = 2130903103;

		public static final int item_dpdt_teacher = 2130903104;

		public static final int item_grid_case = 2130903105;

		public static final int item_index_girdmenu = 2130903106;

		public static final int item_index_girdnewvideo = 2130903107;

		public static final int item_index_listnewnews = 2130903108;

		public static final int item_minemenu = 2130903109;

		public static final int item_school_gird = 2130903110;

		public static final int item_seletmenus = 2130903111;

		public static final int item_single_image = 2130903112;

		public static final int item_stuff_list = 2130903113;

		public static final int item_sysinfo = 2130903114;

		public static final int item_teacher = 2130903115;

		public static final int item_writexa_list = 2130903116;

		public static final int marquee_image = 2130903117;

		public static final int normal_button = 2130903118;

		public static final int person_header_logined = 2130903119;

		public static final int person_header_unlogin = 2130903120;

		public static final int popupwin_selection_menus = 2130903121;

		public static final int refresh_footer = 2130903122;

		public static final int refresh_header = 2130903123;

		public static final int scdt_fragment_content = 2130903124;

		public static final int scdt_fragment_timetb = 2130903125;

		public static final int scdt_fragment_video = 2130903126;

		public static final int skyblue_editpage = 2130903127;

		public static final int skyblue_editpage_at_layout = 2130903128;

		public static final int skyblue_editpage_inc_image_layout = 2130903129;

		public static final int skyblue_share_actionbar = 2130903130;

		public static final int skyblue_share_platform_list = 2130903131;

		public static final int skyblue_share_platform_list_item = 2130903132;

		public static final int stuff_fragment_app = 2130903133;

		public static final int stuff_fragment_re = 2130903134;

		public static final int stuff_fragment_recom = 2130903135;

		public static final int tab_host_item = 2130903136;

		public static final int teadt_fragment_content = 2130903137;

		public static final int teadt_fragment_video = 2130903138;

		public static final int update_progress = 2130903139;

		public static final int writexam_fragment_all = 2130903140;

		public static final int writexam_fragment_en = 2130903141;
	}

	public static final class style {
		public static final int AppBaseTheme = 2131230720;

		public static final int AppTheme = 2131230721;

		public static final int Button = 2131230731;

		public static final int Title = 2131230727;

		public static final int Transparent_Dialog = 2131230729;

		public static final int XsDialog = 2131230730;

		public static final int below_title_bar_style = 2131230726;

		public static final int select_menu = 2131230728;

		public static final int title_bar_style = 2131230723;

		public static final int title_bar_stylegray = 2131230724;

		public static final int title_bar_stylegray_tab = 2131230725;

		public static final int title_bar_title_text_style = 2131230722;
	}

	public static final class id {
		public static final int actionbarLayout = 2131296704;

		public static final int atDescTextView = 2131296716;

		public static final int atLayout = 2131296711;

		public static final int atTextView = 2131296715;

		public static final int backImageView = 2131296719;

		public static final int bigImage = 2131296608;

		public static final int bt_login = 2131296458;

		public static final int bt_submit = 2131296317;

		public static final int btn_ddl_cancel = 2131296529;

		public static final int btn_ddl_login = 2131296528;

		public static final int btn_ddl_no = 2131296536;

		public static final int btn_ddl_ok = 2131296535;

		public static final int btn_head_editpc_login = 2131296686;

		public static final int btn_login = 2131296345;

		public static final int btns_layout = 2131296521;

		public static final int cb_agree_ptocol = 2131296414;

		public static final int cb_scdt_att = 2131296421;

		public static final int checkedImageView = 2131296724;

		public static final int closeImageView = 2131296708;

		public static final int conEt = 2131296559;

		public static final int contentEt = 2131296316;

		public static final int contentWv = 2131296389;

		public static final int countTv = 2131296560;

		public static final int customTab = 2131296515;

		public static final int datePicker = 2131296570;

		public static final int discard = 2131296510;

		public static final int divider = 2131296709;

		public static final int dpdt_pager = 2131296293;

		public static final int et_login_account = 2131296342;

		public static final int et_login_psw = 2131296343;

		public static final int et_mineeditddl_newpsw = 2131296531;

		public static final int et_mineeditddl_newpswagain = 2131296532;

		public static final int et_mineeditddl_oldpsw = 2131296530;

		public static final int et_myname = 2131296333;

		public static final int et_mytest_company = 2131296370;

		public static final int et_mytest_howmuchyear = 2131296377;

		public static final int et_mytest_phone = 2131296363;

		public static final int et_mytest_uname = 2131296362;

		public static final int et_mytest_xiashucount = 2131296383;

		public static final int et_pcontent = 2131296278;

		public static final int et_reg_phonenum = 2131296411;

		public static final int et_reg_psw = 2131296412;

		public static final int et_reg_pswagain = 2131296413;

		public static final int et_rpcellphone = 2131296336;

		public static final int et_rpemail = 2131296339;

		public static final int et_serach_content = 2131296433;

		public static final int gradeTv = 2131296561;

		public static final int gridView = 2131296721;

		public static final int grid_cases = 2131296271;

		public static final int grid_departs = 2131296297;

		public static final int grid_maybelikevideo = 2131296494;

		public static final int grid_maybelikevideoc = 2131296268;

		public static final int grid_newvideo = 2131296577;

		public static final int grid_schools = 2131296430;

		public static final int grid_typemenu = 2131296574;

		public static final int grid_video = 2131296506;

		public static final int gv_dpdt_teacher = 2131296555;

		public static final int gv_dpdt_video = 2131296558;

		public static final int gv_mycoll = 2131296498;

		public static final int gv_scdt_video = 2131296703;

		public static final int gv_search_cases = 2131296445;

		public static final int gv_search_dps = 2131296447;

		public static final int gv_search_teachers = 2131296449;

		public static final int gv_search_videos = 2131296443;

		public static final int gv_teachers = 2131296480;

		public static final int gv_teadt_video = 2131296737;

		public static final int hScrollView = 2131296713;

		public static final int ibtn_play_or_pause = 2131296394;

		public static final int image = 2131296509;

		public static final int imagePager = 2131296256;

		public static final int imageRemoveBtn = 2131296718;

		public static final int imageView = 2131296717;

		public static final int imagesLinearLayout = 2131296714;

		public static final int interval_pager = 2131296325;

		public static final int iv_bbs_like = 2131296605;

		public static final int iv_bbs_publish = 2131296566;

		public static final int iv_ca_back = 2131296269;

		public static final int iv_cad_back = 2131296257;

		public static final int iv_cad_sharecase = 2131296259;

		public static final int iv_caimg = 2131296629;

		public static final int iv_comment_back = 2131296273;

		public static final int iv_comment_now = 2131296277;

		public static final int iv_data_ddl_sel = 2131296616;

		public static final int iv_dp_back = 2131296294;

		public static final int iv_dp_grid_img = 2131296618;

		public static final int iv_dp_search = 2131296295;

		public static final int iv_dpdt_back = 2131296283;

		public static final int iv_dpdt_head = 2131296287;

		public static final int iv_dpdt_it_teacher = 2131296626;

		public static final int iv_editpc_back = 2131296298;

		public static final int iv_error = 2131296563;

		public static final int iv_feedback_back = 2131296315;

		public static final int iv_headiconbbs = 2131296597;

		public static final int iv_headiconcd = 2131296260;

		public static final int iv_headiconcomment = 2131296611;

		public static final int iv_headiconedit = 2131296300;

		public static final int iv_headiconpc_login = 2131296684;

		public static final int iv_headiconpc_unlogin = 2131296688;

		public static final int iv_idguide1 = 2131296319;

		public static final int iv_idguide2 = 2131296320;

		public static final int iv_idguide3 = 2131296321;

		public static final int iv_in_minemenu = 2131296646;

		public static final int iv_in_morenews = 2131296578;

		public static final int iv_in_morevideo = 2131296575;

		public static final int iv_index_mails = 2131296571;

		public static final int iv_index_search = 2131296572;

		public static final int iv_ingridmenu = 2131296632;

		public static final int iv_ingridvideo = 2131296634;

		public static final int iv_inlistbbs = 2131296596;

		public static final int iv_inlistnews = 2131296640;

		public static final int iv_interval_back = 2131296322;

		public static final int iv_it_teacher = 2131296667;

		public static final int iv_login_back = 2131296340;

		public static final int iv_mineeditddl_camera = 2131296550;

		public static final int iv_mineeditddl_gfemale = 2131296544;

		public static final int iv_mineeditddl_gmale = 2131296541;

		public static final int iv_mineeditddl_guguss = 2131296547;

		public static final int iv_mineeditddl_photo = 2131296552;

		public static final int iv_mycoll_back = 2131296495;

		public static final int iv_mytest_back = 2131296357;

		public static final int iv_newdt_back = 2131296388;

		public static final int iv_news_mails = 2131296582;

		public static final int iv_news_search = 2131296583;

		public static final int iv_newsac_back = 2131296384;

		public static final int iv_pimg1 = 2131296400;

		public static final int iv_pimg1de2 = 2131296404;

		public static final int iv_pimg1de3 = 2131296407;

		public static final int iv_pimg1del = 2131296401;

		public static final int iv_pimg2 = 2131296403;

		public static final int iv_pimg3 = 2131296406;

		public static final int iv_pimgadd = 2131296408;

		public static final int iv_qq_login = 2131296350;

		public static final int iv_register_back = 2131296410;

		public static final int iv_report_back = 2131296327;

		public static final int iv_sc_back = 2131296428;

		public static final int iv_scdt_back = 2131296416;

		public static final int iv_scdt_head = 2131296420;

		public static final int iv_scdt_timetb = 2131296700;

		public static final int iv_school_grid_img = 2131296649;

		public static final int iv_search_back = 2131296431;

		public static final int iv_serach_case = 2131296437;

		public static final int iv_serach_clear = 2131296432;

		public static final int iv_serach_dp = 2131296439;

		public static final int iv_serach_te = 2131296441;

		public static final int iv_serach_video = 2131296435;

		public static final int iv_setting_back = 2131296450;

		public static final int iv_stuff_back = 2131296459;

		public static final int iv_stuff_list = 2131296658;

		public static final int iv_sysinfo_back = 2131296463;

		public static final int iv_sysinfo_icon = 2131296664;

		public static final int iv_tab_item = 2131296733;

		public static final int iv_teacher_back = 2131296477;

		public static final int iv_teacher_search = 2131296478;

		public static final int iv_teadt_back = 2131296467;

		public static final int iv_teadt_head = 2131296470;

		public static final int iv_vd_back = 2131296398;

		public static final int iv_vd_coll = 2131296484;

		public static final int iv_vd_departs = 2131296504;

		public static final int iv_vd_play = 2131296487;

		public static final int iv_vd_share = 2131296483;

		public static final int iv_vd_teacher = 2131296501;

		public static final int iv_vd_yulan = 2131296486;

		public static final int iv_video_search = 2131296499;

		public static final int iv_weibo_login = 2131296351;

		public static final int iv_writexam_back = 2131296507;

		public static final int iv_writexam_list = 2131296673;

		public static final int left = 2131296522;

		public static final int list_newnews = 2131296580;

		public static final int ll_3rd_logininput = 2131296349;

		public static final int ll_btnarea = 2131296601;

		public static final int ll_ca_root = 2131296628;

		public static final int ll_cdxuline = 2131296264;

		public static final int ll_changed_avatar = 2131296299;

		public static final int ll_changed_cellphone = 2131296302;

		public static final int ll_changed_edit_birthday = 2131296311;

		public static final int ll_changed_edit_gender = 2131296309;

		public static final int ll_changed_edit_nick = 2131296305;

		public static final int ll_changed_edit_sign = 2131296307;

		public static final int ll_changed_psw = 2131296304;

		public static final int ll_changed_psw_save = 2131296533;

		public static final int ll_changed_save = 2131296313;

		public static final int ll_comments_bottom = 2131296276;

		public static final int ll_departs = 2131296502;

		public static final int ll_dp_grid_type_loc = 2131296622;

		public static final int ll_dp_grid_type_year = 2131296619;

		public static final int ll_dpdtiwantreport = 2131296285;

		public static final int ll_inlistcomment = 2131296602;

		public static final int ll_inlistlike = 2131296604;

		public static final int ll_it_teacher_root = 2131296666;

		public static final int ll_it_teachertype = 2131296669;

		public static final int ll_loginbtns = 2131296344;

		public static final int ll_logininput = 2131296341;

		public static final int ll_main_tab = 2131296731;

		public static final int ll_mytest_biye = 2131296364;

		public static final int ll_mytest_ctype = 2131296371;

		public static final int ll_mytest_dowhat = 2131296373;

		public static final int ll_mytest_education = 2131296368;

		public static final int ll_mytest_howbig = 2131296375;

		public static final int ll_mytest_major = 2131296366;

		public static final int ll_mytest_permuchyear = 2131296380;

		public static final int ll_mytest_pos = 2131296378;

		public static final int ll_mytest_xiaodicount = 2131296382;

		public static final int ll_publish_bbs = 2131296409;

		public static final int ll_rpgender = 2131296334;

		public static final int ll_rpxueli = 2131296337;

		public static final int ll_scdtiwantreport = 2131296418;

		public static final int ll_school_grid_type_bg = 2131296652;

		public static final int ll_serach_case = 2131296436;

		public static final int ll_serach_dp = 2131296438;

		public static final int ll_serach_te = 2131296440;

		public static final int ll_serach_video = 2131296434;

		public static final int ll_sysinfo = 2131296662;

		public static final int ll_vd_share = 2131296482;

		public static final int ll_vd_teach = 2131296500;

		public static final int llbtn_register = 2131296415;

		public static final int llbtn_reportnow = 2131296328;

		public static final int llbtn_testnow = 2131296358;

		public static final int logoImageView = 2131296722;

		public static final int lv_bbs = 2131296569;

		public static final int lv_comments = 2131296281;

		public static final int lv_ddl_data = 2131296538;

		public static final int lv_interval_qunti = 2131296589;

		public static final int lv_interval_yali = 2131296591;

		public static final int lv_interval_yzx = 2131296593;

		public static final int lv_mine_container = 2131296581;

		public static final int lv_news = 2131296585;

		public static final int lv_news_ac = 2131296387;

		public static final int lv_popupmenus = 2131296690;

		public static final int lv_stuff_app = 2131296726;

		public static final int lv_stuff_re = 2131296728;

		public static final int lv_stuff_recom = 2131296730;

		public static final int lv_sysinfo = 2131296465;

		public static final int lv_writexam_all = 2131296741;

		public static final int lv_writexam_en = 2131296743;

		public static final int mainRelLayout = 2131296705;

		public static final int marquee_image_ad = 2131296573;

		public static final int marquee_image_bottomviewgroup = 2131296682;

		public static final int marquee_image_layout = 2131296680;

		public static final int marquee_image_viewpager = 2131296681;

		public static final int message = 2131296520;

		public static final int message_layout = 2131296519;

		public static final int mytest_line_top = 2131296361;

		public static final int nameTextView = 2131296723;

		public static final int news_marquee_image_ad = 2131296587;

		public static final int nmbtn_text = 2131296683;

		public static final int okImageView = 2131296720;

		public static final int pbloading = 2131296609;

		public static final int progressBarClearcache = 2131296524;

		public static final int ptr_bbs = 2131296568;

		public static final int ptr_cases = 2131296270;

		public static final int ptr_comments = 2131296280;

		public static final int ptr_departs = 2131296296;

		public static final int ptr_dpdt_teacher = 2131296554;

		public static final int ptr_dpdt_video = 2131296557;

		public static final int ptr_interval_qunti = 2131296588;

		public static final int ptr_interval_yali = 2131296590;

		public static final int ptr_interval_yzx = 2131296592;

		public static final int ptr_news = 2131296584;

		public static final int ptr_news_ac = 2131296386;

		public static final int ptr_scdt_video = 2131296702;

		public static final int ptr_schools = 2131296429;

		public static final int ptr_search_cases = 2131296444;

		public static final int ptr_search_dps = 2131296446;

		public static final int ptr_search_teachers = 2131296448;

		public static final int ptr_search_videos = 2131296442;

		public static final int ptr_stuff_app = 2131296725;

		public static final int ptr_stuff_re = 2131296727;

		public static final int ptr_stuff_recom = 2131296729;

		public static final int ptr_teachers = 2131296479;

		public static final int ptr_teadt_video = 2131296736;

		public static final int ptr_videocoll = 2131296497;

		public static final int ptr_videos = 2131296505;

		public static final int ptr_writexam_all = 2131296740;

		public static final int ptr_writexam_en = 2131296742;

		public static final int pull_to_load_image = 2131296693;

		public static final int pull_to_load_progress = 2131296692;

		public static final int pull_to_load_text = 2131296694;

		public static final int pull_to_refresh_header = 2131296691;

		public static final int pull_to_refresh_image = 2131296696;

		public static final int pull_to_refresh_progress = 2131296695;

		public static final int pull_to_refresh_text = 2131296697;

		public static final int pull_to_refresh_updated_at = 2131296698;

		public static final int refreshcut = 2131296512;

		public static final int report_head = 2131296330;

		public static final int right = 2131296523;

		public static final int rll_bbserror = 2131296567;

		public static final int rll_comments_title = 2131296272;

		public static final int rll_ddl_gender_female = 2131296542;

		public static final int rll_ddl_gender_male = 2131296539;

		public static final int rll_ddl_gender_uguss = 2131296545;

		public static final int rll_ddl_sys_camera = 2131296549;

		public static final int rll_ddl_sys_photo = 2131296551;

		public static final int rll_dp_root = 2131296617;

		public static final int rll_dpdt_imgcontaner = 2131296286;

		public static final int rll_dpdt_title = 2131296282;

		public static final int rll_error = 2131296562;

		public static final int rll_mytest_top = 2131296326;

		public static final int rll_nerror = 2131296579;

		public static final int rll_pimg1 = 2131296399;

		public static final int rll_pimg2 = 2131296402;

		public static final int rll_pimg3 = 2131296405;

		public static final int rll_register_input = 2131296346;

		public static final int rll_scdt_imgcontaner = 2131296419;

		public static final int rll_school_root = 2131296648;

		public static final int rll_school_type = 2131296650;

		public static final int rll_teadt_headcontaner = 2131296469;

		public static final int rll_teadt_title = 2131296466;

		public static final int rll_verror = 2131296576;

		public static final int rll_video_bottom = 2131296481;

		public static final int rll_video_container = 2131296390;

		public static final int rll_video_menu = 2131296392;

		public static final int rll_writexam_root = 2131296672;

		public static final int rll_writexam_roottiem = 2131296676;

		public static final int rllbbs = 2131296595;

		public static final int rllbottom = 2131296641;

		public static final int rllcomment = 2131296610;

		public static final int rllsliding_tabs_dpdt = 2131296291;

		public static final int rllsliding_tabs_scdt = 2131296425;

		public static final int rllsliding_tabs_teadt = 2131296474;

		public static final int root = 2131296517;

		public static final int rotateleft90 = 2131296511;

		public static final int rotateright90 = 2131296513;

		public static final int save = 2131296514;

		public static final int scdt_pager = 2131296427;

		public static final int singleimg = 2131296657;

		public static final int sk_video = 2131296395;

		public static final int sliding_tabs_dpdt = 2131296292;

		public static final int sliding_tabs_interval = 2131296324;

		public static final int sliding_tabs_scdt = 2131296426;

		public static final int sliding_tabs_stuff = 2131296461;

		public static final int sliding_tabs_teadt = 2131296475;

		public static final int sliding_tabs_writexam = 2131296275;

		public static final int sll_container = 2131296485;

		public static final int stuff_pager = 2131296462;

		public static final int sv_video = 2131296391;

		public static final int tabText = 2131296516;

		public static final int tab_bbs = 2131296355;

		public static final int tab_index = 2131296353;

		public static final int tab_mine = 2131296356;

		public static final int tab_news = 2131296354;

		public static final int tabhost_item_content_field = 2131296732;

		public static final int teadt_pager = 2131296476;

		public static final int textCounterTextView = 2131296712;

		public static final int textEditText = 2131296710;

		public static final int timePicker = 2131296586;

		public static final int title = 2131296518;

		public static final int titleEditText = 2131296707;

		public static final int titleLayout = 2131296706;

		public static final int tv_address = 2131296457;

		public static final int tv_bbs_like = 2131296606;

		public static final int tv_ca_name = 2131296630;

		public static final int tv_ca_school = 2131296631;

		public static final int tv_cad_content = 2131296265;

		public static final int tv_cad_sighname = 2131296263;

		public static final int tv_cad_tname = 2131296261;

		public static final int tv_cad_tschool = 2131296262;

		public static final int tv_changed_edit_birthday = 2131296312;

		public static final int tv_changed_edit_gender = 2131296310;

		public static final int tv_changed_edit_nick = 2131296306;

		public static final int tv_changed_edit_sign = 2131296308;

		public static final int tv_changed_save = 2131296314;

		public static final int tv_clearcache = 2131296453;

		public static final int tv_comment_content = 2131296614;

		public static final int tv_comment_ctime = 2131296613;

		public static final int tv_comment_name = 2131296612;

		public static final int tv_comments_title = 2131296274;

		public static final int tv_company = 2131296455;

		public static final int tv_data_ddl_content = 2131296615;

		public static final int tv_ddl_Clearcache_percent = 2131296525;

		public static final int tv_ddl_login1 = 2131296526;

		public static final int tv_ddl_login2 = 2131296527;

		public static final int tv_ddl_sys_cameratitle = 2131296548;

		public static final int tv_ddl_tittle = 2131296537;

		public static final int tv_dp_content = 2131296624;

		public static final int tv_dp_conut = 2131296625;

		public static final int tv_dp_grid_loc = 2131296623;

		public static final int tv_dp_grid_name = 2131296620;

		public static final int tv_dp_grid_year = 2131296621;

		public static final int tv_dpdt_content = 2131296553;

		public static final int tv_dpdt_ctime = 2131296290;

		public static final int tv_dpdt_it_tname = 2131296627;

		public static final int tv_dpdt_loc = 2131296289;

		public static final int tv_dpdt_tname = 2131296288;

		public static final int tv_dpdt_video = 2131296556;

		public static final int tv_editpc_name = 2131296301;

		public static final int tv_error1 = 2131296564;

		public static final int tv_error2 = 2131296565;

		public static final int tv_feedback = 2131296451;

		public static final int tv_forgetpsw = 2131296347;

		public static final int tv_headnamepc_login = 2131296685;

		public static final int tv_headnamepc_unlogin = 2131296689;

		public static final int tv_headsignpc_login = 2131296687;

		public static final int tv_in_minemenu = 2131296647;

		public static final int tv_ingridmenu = 2131296633;

		public static final int tv_ingridvideo_bottom = 2131296637;

		public static final int tv_ingridvideo_date = 2131296638;

		public static final int tv_ingridvideo_de = 2131296635;

		public static final int tv_ingridvideo_teacher = 2131296636;

		public static final int tv_ingridvideo_type = 2131296639;

		public static final int tv_inlistcomment = 2131296603;

		public static final int tv_inlistcontent = 2131296599;

		public static final int tv_inlistctime = 2131296607;

		public static final int tv_inlistnews_de = 2131296644;

		public static final int tv_inlistnews_details = 2131296645;

		public static final int tv_inlisttitle = 2131296598;

		public static final int tv_inlistvideo_details = 2131296643;

		public static final int tv_interval_title = 2131296323;

		public static final int tv_it_teachername = 2131296668;

		public static final int tv_it_teachertype = 2131296670;

		public static final int tv_it_teacherunit = 2131296671;

		public static final int tv_login_regist = 2131296348;

		public static final int tv_mineeditddl_gfemale = 2131296543;

		public static final int tv_mineeditddl_gmale = 2131296540;

		public static final int tv_mineeditddl_guguss = 2131296546;

		public static final int tv_mycoll_title = 2131296496;

		public static final int tv_mytest_biye = 2131296365;

		public static final int tv_mytest_gsxingzhi = 2131296372;

		public static final int tv_mytest_m1 = 2131296359;

		public static final int tv_mytest_m2 = 2131296360;

		public static final int tv_mytest_nianshouru = 2131296381;

		public static final int tv_mytest_suoshuhy = 2131296374;

		public static final int tv_mytest_xueli = 2131296369;

		public static final int tv_mytest_ygguimo = 2131296376;

		public static final int tv_mytest_zhiwei = 2131296379;

		public static final int tv_mytest_zhuanye = 2131296367;

		public static final int tv_nocomments = 2131296279;

		public static final int tv_novideo = 2131296493;

		public static final int tv_novideoc = 2131296267;

		public static final int tv_pbls = 2131296594;

		public static final int tv_pcedit_cellphone = 2131296303;

		public static final int tv_phone = 2131296456;

		public static final int tv_report_des = 2131296332;

		public static final int tv_report_title = 2131296331;

		public static final int tv_rpgender = 2131296335;

		public static final int tv_rpxueli = 2131296338;

		public static final int tv_scdt_content = 2131296699;

		public static final int tv_scdt_ctime = 2131296424;

		public static final int tv_scdt_loc = 2131296423;

		public static final int tv_scdt_tname = 2131296422;

		public static final int tv_scdt_video = 2131296701;

		public static final int tv_school_cost = 2131296655;

		public static final int tv_school_extime = 2131296654;

		public static final int tv_school_grid_name = 2131296651;

		public static final int tv_school_grid_type = 2131296653;

		public static final int tv_select_item = 2131296656;

		public static final int tv_status = 2131296397;

		public static final int tv_stuff_content_list = 2131296660;

		public static final int tv_stuff_time_list = 2131296661;

		public static final int tv_stuff_title = 2131296460;

		public static final int tv_stuff_title_list = 2131296659;

		public static final int tv_sysinfo_des = 2131296665;

		public static final int tv_sysinfo_time = 2131296663;

		public static final int tv_sysinfo_title = 2131296464;

		public static final int tv_teadt_content = 2131296734;

		public static final int tv_teadt_video = 2131296735;

		public static final int tv_teadtname = 2131296471;

		public static final int tv_teadtype = 2131296473;

		public static final int tv_teadunit = 2131296472;

		public static final int tv_time = 2131296396;

		public static final int tv_title_cad_tname = 2131296258;

		public static final int tv_title_ddloc = 2131296534;

		public static final int tv_title_dpdt_tname = 2131296284;

		public static final int tv_title_scdt_tname = 2131296417;

		public static final int tv_title_teadt_tname = 2131296468;

		public static final int tv_update = 2131296452;

		public static final int tv_vd_ctime = 2131296490;

		public static final int tv_vd_departs = 2131296503;

		public static final int tv_vd_des = 2131296492;

		public static final int tv_vd_teacher = 2131296489;

		public static final int tv_vd_title1 = 2131296488;

		public static final int tv_vd_type = 2131296491;

		public static final int tv_version = 2131296454;

		public static final int tv_video_title = 2131296393;

		public static final int tv_writexam_content_list = 2131296675;

		public static final int tv_writexam_download_list = 2131296678;

		public static final int tv_writexam_time_list = 2131296679;

		public static final int tv_writexam_title = 2131296385;

		public static final int tv_writexam_title_list = 2131296674;

		public static final int tvbtn_testnow = 2131296329;

		public static final int update_progress = 2131296738;

		public static final int update_progress_text = 2131296739;

		public static final int viewpager_guide = 2131296318;

		public static final int vl_line = 2131296642;

		public static final int vl_linene = 2131296352;

		public static final int vl_linenec = 2131296266;

		public static final int vl_stuff_list_line = 2131296600;

		public static final int vl_writexam_list_line = 2131296677;

		public static final int writexam_pager = 2131296508;
	}

	public static final class styleable {
		public static final int[] EditTextWithCount = { 0x7f010000 };
		public static final int EditTextWithCount_count = 0;

	}

}
