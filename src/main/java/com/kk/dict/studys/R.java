package com.kk.dict.studys;

public final class R {
	public static final class attr {
		public static final int behindOffset = 0x7F010003;
		public static final int behindScrollScale = 0x7F010005;
		public static final int behindWidth = 0x7F010004;
		public static final int fadeDegree = 0x7F01000B;
		public static final int fadeEnabled = 0x7F01000A;
		public static final int mode = 0x7F010000;
		public static final int selectorDrawable = 0x7F01000D;
		public static final int selectorEnabled = 0x7F01000C;
		public static final int shadowDrawable = 0x7F010008;
		public static final int shadowWidth = 0x7F010009;
		public static final int touchModeAbove = 0x7F010006;
		public static final int touchModeBehind = 0x7F010007;
		public static final int viewAbove = 0x7F010001;
		public static final int viewBehind = 0x7F010002;
	}
	public static final class color {
		public static final int app_main_color = 0x7F060000;
		
		public static final int blue_47a0e5 = 0x7F060001;
		public static final int blue_67ade8 = 0x7F060002;


		public static final int book_list_item_content_pinyin_text_color = 0x7F060003;
		public static final int book_list_item_content_word_text_color = 0x7F060004;
		public static final int book_list_popupwindow_bg_color = 0x7F060005;
		public static final int book_list_popupwindow_item_bg_color = 0x7F060006;

		public static final int book_list_popupwindow_item_bg_pressed_color = 0x7F060007;
		public static final int choose_graded_content_item_button_bg_stroke_color = 0x7F060008;
		public static final int choose_graded_content_item_text_color = 0x7F060009;
		public static final int choose_press_bg_color = 0x7F06000A;
		public static final int choose_press_item_area_text_color = 0x7F06000B;
		public static final int choose_press_item_text_color = 0x7F06000C;
		public static final int default_bg_color = 0x7F06000D;
		public static final int description_text_color = 0x7F06000E;
		public static final int detail_bg_color = 0x7F06000F;
		public static final int detail_shiyi_header_text_color = 0x7F060010;
		public static final int first_prompt_bg_color = 0x7F060011;
		public static final int gray_background_f6f6f6 = 0x7F060012;
		
		public static final int gray_e1e1e1 = 0x7F060013;
		public static final int gray_ebebeb = 0x7F060014;
		
		public static final int gray_f0f0f0 = 0x7F060015;
		public static final int gray_f6f6f6 = 0x7F060016;
		
		public static final int green_64b800 = 0x7F060017;
		public static final int green_6abc12 = 0x7F060018;
		public static final int green_83c633 = 0x7F060019;
		
		public static final int header_choose_press_item_text_color = 0x7F06001A;
		public static final int header_popup_item = 0x7F06001B;
		public static final int header_popupwindow_item_text_color = 0x7F06001C;
		public static final int list_item_content_bg_color = 0x7F06001D;
		public static final int load_exception_text_color = 0x7F06001E;
		public static final int navigation_button_text_color = 0x7F06001F;
		public static final int new_word_deleteall_text_color = 0x7F060020;
		public static final int not_click_bg_color = 0x7F060021;
		
		public static final int red_fe5b54 = 0x7F060022;
		public static final int red_fe7670 = 0x7F060023;
		public static final int red_ff3b30 = 0x7F060024;
		
		public static final int review_viewpager_item_view_delete_all_btn_bg_color = 0x7F060025;
		public static final int setting_fengexian_color = 0x7F060026;
		
		public static final int setting_text_detail_color = 0x7F060027;
		
		public static final int text_blue_33a3a4 = 0x7F060028;
		public static final int text_color = 0x7F060029;
		public static final int text_gray_333333 = 0x7F06002A;
		
		public static final int text_gray_666666 = 0x7F06002B;
		public static final int text_gray_999999 = 0x7F06002C;
		
		public static final int text_gray_b8b8b8 = 0x7F06002D;
		public static final int text_gray_cccccc = 0x7F06002E;
		public static final int text_gray_cccccc00 = 0x7F06002F;
		public static final int text_red_ff3b30 = 0x7F060030;
		public static final int text_white_ffffff = 0x7F060031;
		
		public static final int text_yellow_f48221 = 0x7F060032;
		public static final int title_text_color = 0x7F060033;
		public static final int umeng_fb_color_btn_normal = 0x7F060034;
		public static final int umeng_fb_color_btn_pressed = 0x7F060035;
		public static final int umeng_fb_color_btn_text = 0x7F060036;

		public static final int umeng_fb_color_btn_text_pressed = 0x7F060037;

		public static final int umeng_socialize_color_group = 0x7F060038;
		public static final int umeng_socialize_comments_bg = 0x7F060039;
		public static final int umeng_socialize_divider = 0x7F06003A;

		public static final int umeng_socialize_edit_bg = 0x7F06003B;
		public static final int umeng_socialize_grid_divider_line = 0x7F06003C;

		public static final int umeng_socialize_list_item_bgcolor = 0x7F06003D;
		public static final int umeng_socialize_list_item_textcolor = 0x7F06003E;
		public static final int umeng_socialize_text_friends_list = 0x7F06003F;
		public static final int umeng_socialize_text_share_content = 0x7F060040;

		public static final int umeng_socialize_text_time = 0x7F060041;
		public static final int umeng_socialize_text_title = 0x7F060042;
		public static final int umeng_socialize_text_ucenter = 0x7F060043;
		public static final int umeng_socialize_ucenter_bg = 0x7F060044;

		public static final int vocabulary_deleteall_button_pressed = 0x7F060045;
		
		public static final int watermark_text_color = 0x7F060046;
		
		public static final int white = 0x7F060047;
		
		public static final int yellow_f48221 = 0x7F060048;
		public static final int yellow_f4b121 = 0x7F060049;
		public static final int yellow_f5944e = 0x7F06004A;

	}
	public static final class dimen {
		
		/*common dimens*/
		public static final int margin = 0x7F050083;
		
		public static final int default_margin = 0x7F050029;
		public static final int title_height = 0x7F0500D0;
		public static final int title_text_size = 0x7F0500D1;
		public static final int setting_item_image_heightwidth = 0x7F0500B2;
		public static final int setting_split_line_height = 0x7F0500B7;
		public static final int setting_button_text_size = 0x7F05009B;
		
		/** text size*/
		public static final int text_size_10sp = 0x7F0500C2;
		public static final int text_size_11sp = 0x7F0500C3;
		public static final int text_size_13sp = 0x7F0500C4;
		public static final int text_size_14sp = 0x7F0500C5;
		public static final int text_size_15sp = 0x7F0500C6;
		public static final int text_size_16sp = 0x7F0500C7;
		public static final int text_size_17sp = 0x7F0500C8;
		public static final int text_size_18sp = 0x7F0500C9;
		public static final int text_size_19sp = 0x7F0500CA;

		public static final int text_size_23sp = 0x7F0500CB;
		public static final int text_size_28sp = 0x7F0500CC;
		public static final int text_size_37sp = 0x7F0500CD;
		public static final int text_size_55sp = 0x7F0500CE;
		/*首页*/
		public static final int main_btn_margins = 0x7F05007C;
		public static final int main_botttom_height = 0x7F05007A;
		public static final int main_head_text_size = 0x7F05007E;
		public static final int main_search_text_size = 0x7F05007F;
		public static final int main_searchandhead_height = 0x7F050080;
		public static final int main_selectBtn_height = 0x7F050081;
		public static final int main_selectleyuanBtn_height = 0x7F050082;
		public static final int main_btn_title_text_size = 0x7F05007D;
		public static final int main_btn_description_text_size = 0x7F05007B;
		/*列表项*/
		public static final int recommend_header_height = 0x7F050094;
		public static final int recommend_item_view_height = 0x7F050095;
		public static final int recommend_summary_button_height = 0x7F050096;
		public static final int recommend_summary_group_view_height = 0x7F050097;
		
		
		/*主页*/
		public static final int dimens_main_search_text_size = 0x7F05005A;
		public static final int dimens_main_btn_margins = 0x7F050059;
		
		public static final int dimens_search_result_header_text_siz = 0x7f05005b;
		
		/*查字结果* 汉字详情的列表项*/
		public final static int dimens_list_result_header_text_siz = 0x7f050046;
		public final static int dimens_list_header_text_size = 0x7f050044;
		public final static int dimens_list_text_size = 0x7f050047;
		
		public final static int dimens_list_pinyin_text_size = 0x7f050045;
		
		//汉字详情其他区块的数值
		public final static int dimens_hanzi_detail_other_picture_length_100px = 0x7f05003b;
		public final static int dimens_hanzi_detail_other_tianzige_length_110px = 0x7f05003c;
		public final static int dimens_hanzi_detail_other_block_paddingbottom = 0x7f05003a;
		
		public final static int dimens_hanzi_detail_cizu_button_height = 0x7f050039;
		
		public final static int dimens_download_auto_padding=0x7f050037;
		
		public final static int cizu_word_size = 0x7F050028;
		public static final int word_detail_content_cizu_margin_left = 0x7F0500DE;
		public static final int word_detail_content_cizu_margin_right = 0x7F0500DF;
		public static final int word_detail_content_cizu_block_height = 0x7F0500DD;
		public static final int word_detail_ciyu_button_height = 0x7F0500D8;
		public static final int word_detail_ciyu_pinyintitle_height = 0x7F0500DC;
		public static final int word_detail_ciyu_button_margin_left = 0x7F0500DA;
		public static final int word_detail_ciyu_button_margin_right = 0x7F0500DB;
		public static final int word_detail_ciyu_button_margin_bottom = 0x7F0500D9;
		
		public final static int vocabulary_content_height = 0x7f0500d4;
		
		public final static int sliding_menu_margin_left = 0x7f0500c0;
		
		public final static int dimens_footerview_small_prompt_height = 0x7f050038;
		
		public final static int word_detail_result_margin_top = 0x7f0500e4;
		
		public static final int dimen_setting_item_padding_top = 0x7F050031;
		
		//--------发现界面的尺寸----------------------------------------
		
		public static final int dimens_leyuan_list_item_margin_top = 0x7F050041;
		public static final int dimens_leyuan_list_item_detailt_ext_margin_top = 0x7F05003F;
		public static final int dimens_leyuan_list_item_titleicon_margin_right = 0x7F050042;
		public static final int dimens_leyuan_list_item_goin_button_width = 0x7F050040;
		public static final int dimens_leyuan_list_item_titleicon_width = 0x7F050043;
		public static final int dimens_leyuan_item_list_titleicon_heigth = 0x7F05003E;
		
		
		public static final int watermark_picture_text_length = 0x7F0500D7;
		
		public static final int watermark_margin_top = 0x7F0500D6;
		public static final int watermark_margin_bottom = 0x7F0500D5;
		
		public static final int cizu_footerview_small_prompt_height = 0x7F050027;
		//------word detail---------------
		public static final int expand_pinyin_text_size = 0x7F050000;
		public static final int word_detail_pinyin_text_size = 0x7F050002;
		public static final int word_detail_word_text_size = 0x7F0500E5;
		public static final int word_detail_header_word_text_size = 0x7F0500E2;
		
		public static final int alphabet_size = 0x7F050003;
		public static final int book_list_item_content_arrow_margin_right = 0x7F050004;
		public static final int book_list_item_content_height = 0x7F050005;
		public static final int book_list_item_content_padding_left = 0x7F050006;
		public static final int book_list_item_content_text_size = 0x7F050007;
		public static final int book_list_item_content_word_width = 0x7F050008;
		public static final int book_list_item_line_header_margin_bottom = 0x7F050009;
		public static final int book_list_item_line_header_margin_left = 0x7F05000A;
		public static final int book_list_item_line_header_padding = 0x7F05000B;
		public static final int book_list_item_line_header_text_size = 0x7F05000C;
		public static final int book_list_line_header_height = 0x7F05000D;
		public static final int book_list_navigation_button_height = 0x7F05000E;
		public static final int book_list_navigation_button_text_size = 0x7F05000F;
		public static final int book_list_navigation_window_gridview_item_button_height = 0x7F050010;
		public static final int book_list_navigation_window_gridview_item_height = 0x7F050011;
		public static final int book_list_navigation_window_margin_bottom = 0x7F050012;
		public static final int book_list_navigation_window_padding = 0x7F050013;
		public static final int book_list_popupwindow_item_margin_bottom = 0x7F050014;
		public static final int book_list_popupwindow_item_margin_left = 0x7F050015;
		public static final int book_list_popupwindow_item_margin_right = 0x7F050016;
		public static final int book_list_popupwindow_item_margin_top = 0x7F050017;
		public static final int bushou_bihuashu_height = 0x7F050018;
		public static final int bushou_bihuashu_text_size = 0x7F050019;
		public static final int bushou_bihuashu_width = 0x7F05001A;
		public static final int choose_graded_content_item_button_height = 0x7F05001B;
		public static final int choose_graded_content_item_button_margin_right = 0x7F05001C;
		public static final int choose_graded_content_item_button_text_size = 0x7F05001D;
		public static final int choose_graded_content_item_button_width = 0x7F05001E;
		public static final int choose_graded_content_item_height = 0x7F05001F;
		public static final int choose_graded_content_item_text_margin_left = 0x7F050020;
		public static final int choose_graded_content_item_text_size = 0x7F050021;
		public static final int choose_press_item_area_text_size = 0x7F050022;
		public static final int choose_press_item_text_padding_left = 0x7F050023;
		public static final int choose_press_item_text_size = 0x7F050024;
		public static final int choose_press_item_width = 0x7F050025;
		public static final int ciyu_online_result_type_button_text_size = 0x7F050026;
		public static final int detail_block_paddingbottom = 0x7F05002A;
		public static final int detail_ciyu_header_margin_bottom = 0x7F05002B;
		public static final int detail_ciyu_header_margin_left = 0x7F05002C;
		public static final int detail_ciyu_header_text_size = 0x7F05002D;
		public static final int detail_ciyu_text_size = 0x7F05002E;
		public static final int detail_header_word_text_size = 0x7F05002F;
		public static final int detail_word_size = 0x7F050030;
		public static final int dimens_bihuashu_more_button_width = 0x7F050032;
		public static final int dimens_ciyu_list_button_margin = 0x7F050033;
		public static final int dimens_cizu_detail_cizu_button_padding = 0x7F050034;
		public static final int dimens_cizu_detail_header_button_height = 0x7F050035;
		public static final int dimens_default_padding = 0x7F050036;
		public static final int dimens_item_detail_text_padding_top = 0x7F05003D;
		public static final int dimens_lookup_button_height = 0x7F050048;
		public static final int dimens_lookup_button_width = 0x7F050049;
		public static final int dimens_lookup_expand_line_first_padding = 0x7F05004A;
		public static final int dimens_lookup_expand_line_height = 0x7F05004B;
		public static final int dimens_lookup_expand_line_padding = 0x7F05004C;
		public static final int dimens_lookup_footerview_similar_text_height = 0x7F05004D;
		public static final int dimens_lookup_footerview_similar_text_prompt_height = 0x7F05004E;
		public static final int dimens_lookup_result_header_padding_bottom = 0x7F05004F;
		public static final int dimens_lookup_result_header_padding_top = 0x7F050050;
		public static final int dimens_lookup_result_list_header_line_margin_top = 0x7F050051;
		public static final int dimens_lookup_result_list_header_line_min_height = 0x7F050052;
		public static final int dimens_lookup_result_list_header_line_text_padding_left = 0x7F050053;
		public static final int dimens_lookup_result_navigation_heigth = 0x7F050054;
		public static final int dimens_lookup_result_navigation_text_size = 0x7F050055;
		public static final int dimens_lookup_result_popup_button_heigth = 0x7F050056;
		public static final int dimens_lookup_result_word_button_horizontal_spacing = 0x7F050057;
		public static final int dimens_lookup_result_word_button_padding = 0x7F050058;
		public static final int dimens_setting_bottom_button_height = 0x7F05005C;
		public static final int dimens_setting_item_image_marginright = 0x7F05005D;
		public static final int dimens_setting_item_low_height = 0x7F05005E;
		public static final int dimens_setting_item_tall_height = 0x7F05005F;
		public static final int dimens_setting_togglebutton_height = 0x7F050060;
		public static final int dimens_window_top_height = 0x7F050061;
		public static final int grade_shengzi_catalog_padding_left = 0x7F050062;
		public static final int grade_word_list_title_text_size = 0x7F050063;
		public static final int header_choose_press_item_height = 0x7F050064;
		public static final int header_choose_press_item_text_size = 0x7F050065;
		public static final int header_choose_press_item_width = 0x7F050066;
		public static final int header_popupwindow_item_dot_line_margin = 0x7F050067;
		public static final int header_popupwindow_item_height = 0x7F050068;
		public static final int header_popupwindow_item_text = 0x7F050069;
		public static final int header_popupwindow_item_width = 0x7F05006A;
		public static final int header_popupwindow_margin_right = 0x7F05006B;
		public static final int leyuan_list_button_width = 0x7F05006C;
		public static final int leyuan_list_detailtext_margin_top = 0x7F05006D;
		public static final int leyuan_list_detailtext_size = 0x7F05006E;
		public static final int leyuan_list_first_margin_top = 0x7F05006F;
		public static final int leyuan_list_margin_leftright = 0x7F050070;
		public static final int leyuan_list_titleicon_heigth = 0x7F050071;
		public static final int leyuan_list_titleicon_margin_right = 0x7F050072;
		public static final int leyuan_list_titleicon_width = 0x7F050073;
		public static final int leyuan_list_titletext_margin_top = 0x7F050074;
		public static final int leyuan_list_titletext_size = 0x7F050075;
		public static final int listview_footerview_similar_padding_bottom = 0x7F050076;
		public static final int listview_footerview_similar_text_height = 0x7F050077;
		public static final int listview_footerview_similar_text_prompt_height = 0x7F050078;
		public static final int listview_footerview_small_prompt_height = 0x7F050079;
		public static final int navigation_button_size = 0x7F050084;
		public static final int picture_length_100px = 0x7F050085;
		public static final int pinyin_detail_content_margin_left = 0x7F050086;
		public static final int pinyin_detail_content_margin_right = 0x7F050087;
		public static final int pinyin_detail_header_text_size = 0x7F050088;
		public static final int pinyin_detail_line_margin_top = 0x7F050089;
		public static final int pinyin_detail_pinyin_text_size = 0x7F05008A;
		public static final int pinyin_detail_word_line_margin_bottom = 0x7F05008B;
		public static final int pinyin_detail_word_line_margin_top = 0x7F05008C;
		public static final int pinyin_detail_word_margin_right = 0x7F05008D;
		public static final int pinyin_detail_word_text_size = 0x7F05008E;
		public static final int pinyin_expand_padding_bottom = 0x7F05008F;
		public static final int pinyin_expand_padding_top = 0x7F050090;
		public static final int pinyin_syllable_height = 0x7F050091;
		public static final int pinyin_syllable_width = 0x7F050092;
		public static final int popupwindow_item_text_size = 0x7F050093;
		public static final int setting_about_copyright_text_size = 0x7F050098;
		public static final int setting_about_text_padding = 0x7F050099;
		public static final int setting_about_text_size = 0x7F05009A;
		public static final int setting_download_hearder_text_size = 0x7F05009C;
		public static final int setting_download_item_height = 0x7F05009D;
		public static final int setting_download_item_hint_icon_widthright = 0x7F05009E;
		public static final int setting_download_item_packmanager_paddingtop = 0x7F05009F;
		public static final int setting_download_item_paddingbuttom = 0x7F0500A0;
		public static final int setting_download_item_paddingleft = 0x7F0500A1;
		public static final int setting_download_item_paddingtop = 0x7F0500A2;
		public static final int setting_download_item_text_margin = 0x7F0500A3;
		public static final int setting_download_number_heightwidth = 0x7F0500A4;
		public static final int setting_download_number_marginright = 0x7F0500A5;
		public static final int setting_download_number_textSize = 0x7F0500A6;
		public static final int setting_download_progressbar_margin = 0x7F0500A7;
		public static final int setting_download_progressbar_textsize = 0x7F0500A8;
		public static final int setting_download_progressbar_widthright = 0x7F0500A9;
		public static final int setting_download_row_margin = 0x7F0500AA;
		public static final int setting_download_textsize_marginright = 0x7F0500AB;
		public static final int setting_functionpackagedownload_itemtitle_text_size = 0x7F0500AC;
		public static final int setting_functionpackagemanager_height = 0x7F0500AD;
		public static final int setting_item2_height = 0x7F0500AE;
		public static final int setting_item3_height = 0x7F0500AF;
		public static final int setting_item_detailtext_size = 0x7F0500B0;
		public static final int setting_item_fenxiang_button_height = 0x7F0500B1;
		public static final int setting_item_image_marginright = 0x7F0500B3;
		public static final int setting_item_padding_top = 0x7F0500B4;
		public static final int setting_item_text_padding_top = 0x7F0500B5;
		public static final int setting_padding_leftorright = 0x7F0500B6;
		public static final int setting_textsize_seekbar_height = 0x7F0500B8;
		public static final int setting_textsize_seekbar_marginright = 0x7F0500B9;
		public static final int setting_textsize_seekbar_width = 0x7F0500BA;
		public static final int setting_textsize_textdetail_big_size = 0x7F0500BB;
		public static final int setting_textsize_textdetail_leftright = 0x7F0500BC;
		public static final int setting_textsize_textdetail_middle_size = 0x7F0500BD;
		public static final int setting_textsize_textdetail_small_size = 0x7F0500BE;
		public static final int setting_togglebutton_height = 0x7F0500BF;
		public static final int splash_padding_top = 0x7F050001;
		public static final int syllable_text_size = 0x7F0500C1;
		public static final int tianzige_length_110px = 0x7F0500CF;
		public static final int umeng_socialize_pad_window_height = 0x7F0500D2;
		public static final int umeng_socialize_pad_window_width = 0x7F0500D3;
		public static final int word_detail_content_margin_left = 0x7F0500E0;
		public static final int word_detail_content_margin_right = 0x7F0500E1;
		public static final int word_detail_listview_type_height = 0x7F0500E3;
		public static final int wordresultview_prompt_text_marginbottom = 0x7F0500E6;
		public static final int wordresultview_prompt_text_margintop = 0x7F0500E7;
		public static final int wordresultview_prompt_text_size = 0x7F0500E8;
		
	}
	public static final class drawable {
		public static final int about_app_name_image = 0x7F020000;
		public static final int about_wys_logo = 0x7F020001;
		public static final int app_default = 0x7F020002;
		public static final int app_name_image = 0x7F020003;
		public static final int arrow_down_transparent = 0x7F020004;
		public static final int arrow_down_white = 0x7F020005;
		public static final int arrow_down_white_pressed = 0x7F020006;
		public static final int arrow_right_transparent = 0x7F020007;
		public static final int arrow_right_transparent_new_word = 0x7F020008;
		public static final int arrow_up_transparent = 0x7F020009;
		public static final int background_circle = 0x7F02000A;
		public static final int book_list_header_more_first_prompt_image = 0x7F02000B;
		public static final int book_list_item_line_header_bg = 0x7F02000C;
		public static final int book_list_navigation_down = 0x7F02000D;
		public static final int book_list_navigation_down_pressed = 0x7F02000E;
		public static final int book_list_navigation_down_selector = 0x7F02000F;
		public static final int book_list_navigation_up = 0x7F020010;
		public static final int book_list_navigation_up_pressed = 0x7F020011;
		public static final int book_list_navigation_up_selector = 0x7F020012;
		public static final int book_list_popupwindow_close_popup_button_down_pressed = 0x7F020013;
		public static final int book_list_popupwindow_item_button_selector = 0x7F020014;
		public static final int book_list_popupwindow_item_text_selector = 0x7F020015;
		public static final int button_default_selector = 0x7F020016;
		public static final int button_transparent_default_selector = 0x7F020017;
		public static final int choose_bottom_bg = 0x7F020018;
		public static final int choose_graded_content_item_button = 0x7F020019;
		public static final int choose_graded_content_item_button_pressed = 0x7F02001A;
		public static final int choose_graded_content_item_button_selector = 0x7F02001B;
		public static final int choose_graded_content_item_button_text_selector = 0x7F02001C;
		public static final int choose_header_bg = 0x7F02001D;
		public static final int choose_press_item_bg_1 = 0x7F02001E;
		public static final int choose_press_item_bg_1_pressed = 0x7F02001F;
		public static final int choose_press_item_bg_2 = 0x7F020020;
		public static final int choose_press_item_bg_2_pressed = 0x7F020021;
		public static final int choose_press_item_bg_3 = 0x7F020022;
		public static final int choose_press_item_bg_3_pressed = 0x7F020023;
		public static final int choose_press_item_bg_4 = 0x7F020024;
		public static final int choose_press_item_bg_4_pressed = 0x7F020025;
		public static final int choose_press_item_button_1_selector = 0x7F020026;
		public static final int choose_press_item_button_2_selector = 0x7F020027;
		public static final int choose_press_item_button_3_selector = 0x7F020028;
		public static final int choose_press_item_button_4_selector = 0x7F020029;
		public static final int choose_press_prompt_close_button_bg = 0x7F02002A;
		public static final int choose_press_prompt_close_button_bg_pressed = 0x7F02002B;
		public static final int choose_press_prompt_close_button_selector = 0x7F02002C;
		public static final int ciyu_button_bg = 0x7F02002D;
		public static final int ciyu_button_pressed_bg = 0x7F02002E;
		public static final int ciyu_button_selector = 0x7F02002F;
		public static final int ciyu_online_loading_image = 0x7F020030;
		public static final int continue_button = 0x7F020031;
		public static final int continue_button_pressed = 0x7F020032;
		public static final int continue_button_selector = 0x7F020033;
		public static final int detail_header_togglebutton_selector = 0x7F020034;
		public static final int detail_pinyin_voice = 0x7F020035;
		public static final int detail_sliding_first_prompt_image = 0x7F020036;
		public static final int detail_thumb_bg = 0x7F020037;
		public static final int detail_word_bg = 0x7F020038;
		public static final int detail_word_play = 0x7F020039;
		public static final int detail_word_play_pressed = 0x7F02003A;
		public static final int detail_word_play_selector = 0x7F02003B;
		public static final int detail_word_small_bg = 0x7F02003C;
		public static final int detail_word_small_bg_1 = 0x7F02003D;
		public static final int detail_word_small_bg_1_selector = 0x7F02003E;
		public static final int detail_word_small_bg_2 = 0x7F02003F;
		public static final int detail_word_small_bg_2_selector = 0x7F020040;
		public static final int detail_word_small_bg_3 = 0x7F020041;
		public static final int detail_word_small_bg_3_selector = 0x7F020042;
		public static final int detail_word_small_bg_selector = 0x7F020043;
		public static final int detail_word_small_pressed_bg = 0x7F020044;
		public static final int detail_word_small_pressed_bg_1 = 0x7F020045;
		public static final int detail_word_small_pressed_bg_2 = 0x7F020046;
		public static final int detail_word_small_pressed_bg_3 = 0x7F020047;
		public static final int download = 0x7F020048;
		public static final int download_button_selector = 0x7F020049;
		public static final int download_pressed = 0x7F02004A;
		public static final int fontsize_bg = 0x7F02004B;
		public static final int fontsize_bg_seleted = 0x7F02004C;
		public static final int graded_image = 0x7F02004D;
		public static final int gray_line_dot = 0x7F02004E;
		public static final int green_line_dot = 0x7F02004F;
		public static final int header_bg = 0x7F020050;
		public static final int header_cancel_collection_button = 0x7F020051;
		public static final int header_cancel_collection_button_pressed = 0x7F020052;
		public static final int header_cancel_collection_selector = 0x7F020053;
		public static final int header_collection_button = 0x7F020054;
		public static final int header_collection_button_pressed = 0x7F020055;
		public static final int header_collection_selector = 0x7F020056;
		public static final int header_favorite_selector = 0x7F020057;
		public static final int header_fontsize_button = 0x7F020058;
		public static final int header_gomain_button = 0x7F020059;
		public static final int header_more_button = 0x7F02005A;
		public static final int header_more_button_pressed = 0x7F02005B;
		public static final int header_more_selector = 0x7F02005C;
		public static final int header_popup_item_selector = 0x7F02005D;
		public static final int header_popupwindow_bg = 0x7F02005E;
		public static final int header_review_selector = 0x7F02005F;
		public static final int header_search_button = 0x7F020060;
		public static final int header_vocabulary_button = 0x7F020061;
		public static final int home_favorite_image = 0x7F020062;
		public static final int home_review_image = 0x7F020063;
		public static final int home_review_text_image = 0x7F020064;
		public static final int home_study_image = 0x7F020065;
		public static final int home_study_text_image = 0x7F020066;
		public static final int ic_launcher = 0x7F020067;
		public static final int ignore_update = 0x7F020068;
		public static final int ignore_update_checked = 0x7F020069;
		public static final int kkyuwen_ic_launcher = 0x7F02006A;
		public static final int load_failed = 0x7F02006B;
		public static final int off = 0x7F02006C;
		public static final int on = 0x7F02006D;
		public static final int progress_ciyu_online_downling = 0x7F02006E;
		public static final int progress_delete = 0x7F02006F;
		public static final int progress_download = 0x7F020070;
		public static final int progress_download_delete_image = 0x7F020071;
		public static final int progress_download_image = 0x7F020072;
		public static final int progress_loading = 0x7F020073;
		public static final int progress_loading_image = 0x7F020074;
		public static final int prompt_dot = 0x7F020075;
		public static final int prompt_line = 0x7F020076;
		public static final int recommend_expandablelist_group_down = 0x7F020077;
		public static final int recommend_expandablelist_group_up = 0x7F020078;
		public static final int red_line_dot = 0x7F020079;
		public static final int replay_button = 0x7F02007A;
		public static final int replay_button_pressed = 0x7F02007B;
		public static final int replay_button_selector = 0x7F02007C;
		public static final int review_thumb_selected = 0x7F02007D;
		public static final int review_viewpager_item_view_delete_all_btn_selector = 0x7F02007E;
		public static final int scrollbar_thumb_gray = 0x7F02007F;
		public static final int scrollbar_thumb_leyuan = 0x7F020080;
		public static final int setting_button_selector = 0x7F020081;
		public static final int setting_fontsize_big_image = 0x7F020082;
		public static final int setting_fontsize_big_image_seleted = 0x7F020083;
		public static final int setting_fontsize_big_selector = 0x7F020084;
		public static final int setting_fontsize_medium_image = 0x7F020085;
		public static final int setting_fontsize_medium_image_seleted = 0x7F020086;
		public static final int setting_fontsize_medium_selector = 0x7F020087;
		public static final int setting_fontsize_small_image = 0x7F020088;
		public static final int setting_fontsize_small_image_seleted = 0x7F020089;
		public static final int setting_fontsize_small_selector = 0x7F02008A;
		public static final int setting_icon = 0x7F02008B;
		public static final int setting_onoff_togglebutton_selector = 0x7F02008C;
		public static final int share_image = 0x7F02008D;
		public static final int share_image_qq = 0x7F02008E;
		public static final int splash_arrow = 0x7F02008F;
		public static final int splash_bottom_spec_360_hd = 0x7F020090;
		public static final int splash_bottom_spec_360_sf = 0x7F020091;
		public static final int splash_bottom_spec_91_hiapk_sf = 0x7F020092;
		public static final int splash_bottom_spec_baidu_91_hiapk_sf = 0x7F020093;
		public static final int splash_bottom_spec_baidu_sf = 0x7F020094;
		public static final int splash_bottom_spec_lenovo_hd = 0x7F020095;
		public static final int splash_bottom_spec_lenovo_sf = 0x7F020096;
		public static final int splash_bottom_spec_meizu_sf = 0x7F020097;
		public static final int splash_bottom_spec_nearme_sf = 0x7F020098;
		public static final int splash_bottom_spec_qq_sf = 0x7F020099;
		public static final int splash_bottom_spec_taobao_hd = 0x7F02009A;
		public static final int splash_bottom_spec_wandoujia_hd = 0x7F02009B;
		public static final int splash_row1 = 0x7F02009C;
		public static final int splash_wys_logo = 0x7F02009D;
		public static final int studys_title_back_selector = 0x7F02009E;
		public static final int switch_press_button_arrow_down = 0x7F02009F;
		public static final int switch_press_button_arrow_down_pressed = 0x7F0200A0;
		public static final int switch_press_button_arrow_down_selector = 0x7F0200A1;
		public static final int switch_press_button_arrow_up = 0x7F0200A2;
		public static final int switch_press_button_arrow_up_pressed = 0x7F0200A3;
		public static final int switch_press_button_arrow_up_selector = 0x7F0200A4;
		public static final int title_back_normal = 0x7F0200A5;
		public static final int title_back_pressed = 0x7F0200A6;
		public static final int title_bg = 0x7F0200A7;
		public static final int title_favorite_image = 0x7F0200A8;
		public static final int title_favorite_image_pressed = 0x7F0200A9;
		public static final int title_review_image = 0x7F0200AA;
		public static final int title_review_image_pressed = 0x7F0200AB;
		public static final int trade_bg = 0x7F0200AC;
		public static final int umeng_common_gradient_green = 0x7F0200AD;
		public static final int umeng_common_gradient_orange = 0x7F0200AE;
		public static final int umeng_common_gradient_red = 0x7F0200AF;
		public static final int umeng_fb_arrow_right = 0x7F0200B0;
		public static final int umeng_fb_back_normal = 0x7F0200B1;
		public static final int umeng_fb_back_selected = 0x7F0200B2;
		public static final int umeng_fb_back_selector = 0x7F0200B3;
		public static final int umeng_fb_bar_bg = 0x7F0200B4;
		public static final int umeng_fb_btn_bg = 0x7F0200B5;
		public static final int umeng_fb_btn_bg_pressed = 0x7F0200B6;
		public static final int umeng_fb_btn_bg_selector = 0x7F0200B7;
		public static final int umeng_fb_conversation_bg = 0x7F0200B8;
		public static final int umeng_fb_gradient_green = 0x7F0200B9;
		public static final int umeng_fb_gradient_orange = 0x7F0200BA;
		public static final int umeng_fb_gray_frame = 0x7F0200BB;
		public static final int umeng_fb_list_item = 0x7F0200BC;
		public static final int umeng_fb_list_item_pressed = 0x7F0200BD;
		public static final int umeng_fb_list_item_selector = 0x7F0200BE;
		public static final int umeng_fb_logo = 0x7F0200BF;
		public static final int umeng_fb_point_new = 0x7F0200C0;
		public static final int umeng_fb_point_normal = 0x7F0200C1;
		public static final int umeng_fb_reply_content_bg = 0x7F0200C2;
		public static final int umeng_fb_reply_left_bg = 0x7F0200C3;
		public static final int umeng_fb_reply_right_bg = 0x7F0200C4;
		public static final int umeng_fb_see_list_normal = 0x7F0200C5;
		public static final int umeng_fb_see_list_pressed = 0x7F0200C6;
		public static final int umeng_fb_see_list_selector = 0x7F0200C7;
		public static final int umeng_fb_statusbar_icon = 0x7F0200C8;
		public static final int umeng_fb_submit_selector = 0x7F0200C9;
		public static final int umeng_fb_tick_normal = 0x7F0200CA;
		public static final int umeng_fb_tick_selected = 0x7F0200CB;
		public static final int umeng_fb_tick_selector = 0x7F0200CC;
		public static final int umeng_fb_top_banner = 0x7F0200CD;
		public static final int umeng_fb_user_bubble = 0x7F0200CE;
		public static final int umeng_fb_write_normal = 0x7F0200CF;
		public static final int umeng_fb_write_pressed = 0x7F0200D0;
		public static final int umeng_fb_write_selector = 0x7F0200D1;
		public static final int umeng_socialize_action_back = 0x7F0200D2;
		public static final int umeng_socialize_action_back_normal = 0x7F0200D3;
		public static final int umeng_socialize_action_back_selected = 0x7F0200D4;
		public static final int umeng_socialize_at_button = 0x7F0200D5;
		public static final int umeng_socialize_at_normal = 0x7F0200D6;
		public static final int umeng_socialize_at_selected = 0x7F0200D7;
		public static final int umeng_socialize_bind_bg = 0x7F0200D8;
		public static final int umeng_socialize_button_blue = 0x7F0200D9;
		public static final int umeng_socialize_button_grey = 0x7F0200DA;
		public static final int umeng_socialize_button_grey_blue = 0x7F0200DB;
		public static final int umeng_socialize_button_login = 0x7F0200DC;
		public static final int umeng_socialize_button_login_normal = 0x7F0200DD;
		public static final int umeng_socialize_button_login_pressed = 0x7F0200DE;
		public static final int umeng_socialize_button_red = 0x7F0200DF;
		public static final int umeng_socialize_button_red_blue = 0x7F0200E0;
		public static final int umeng_socialize_button_white = 0x7F0200E1;
		public static final int umeng_socialize_button_white_blue = 0x7F0200E2;
		public static final int umeng_socialize_default_avatar = 0x7F0200E3;
		public static final int umeng_socialize_douban_off = 0x7F0200E4;
		public static final int umeng_socialize_douban_on = 0x7F0200E5;
		public static final int umeng_socialize_facebook = 0x7F0200E6;
		public static final int umeng_socialize_fetch_image = 0x7F0200E7;
		public static final int umeng_socialize_follow_check = 0x7F0200E8;
		public static final int umeng_socialize_follow_off = 0x7F0200E9;
		public static final int umeng_socialize_follow_on = 0x7F0200EA;
		public static final int umeng_socialize_google = 0x7F0200EB;
		public static final int umeng_socialize_light_bar_bg = 0x7F0200EC;
		public static final int umeng_socialize_light_bar_bg_pad = 0x7F0200ED;
		public static final int umeng_socialize_location_ic = 0x7F0200EE;
		public static final int umeng_socialize_location_off = 0x7F0200EF;
		public static final int umeng_socialize_location_on = 0x7F0200F0;
		public static final int umeng_socialize_nav_bar_bg = 0x7F0200F1;
		public static final int umeng_socialize_nav_bar_bg_pad = 0x7F0200F2;
		public static final int umeng_socialize_oauth_check = 0x7F0200F3;
		public static final int umeng_socialize_oauth_check_off = 0x7F0200F4;
		public static final int umeng_socialize_oauth_check_on = 0x7F0200F5;
		public static final int umeng_socialize_qq_off = 0x7F0200F6;
		public static final int umeng_socialize_qq_on = 0x7F0200F7;
		public static final int umeng_socialize_qzone_off = 0x7F0200F8;
		public static final int umeng_socialize_qzone_on = 0x7F0200F9;
		public static final int umeng_socialize_refersh = 0x7F0200FA;
		public static final int umeng_socialize_renren_off = 0x7F0200FB;
		public static final int umeng_socialize_renren_on = 0x7F0200FC;
		public static final int umeng_socialize_search_icon = 0x7F0200FD;
		public static final int umeng_socialize_shape_solid_black = 0x7F0200FE;
		public static final int umeng_socialize_shape_solid_grey = 0x7F0200FF;
		public static final int umeng_socialize_share_music = 0x7F020100;
		public static final int umeng_socialize_share_pic = 0x7F020101;
		public static final int umeng_socialize_share_to_button = 0x7F020102;
		public static final int umeng_socialize_share_transparent_corner = 0x7F020103;
		public static final int umeng_socialize_share_video = 0x7F020104;
		public static final int umeng_socialize_shareboard_item_background = 0x7F020105;
		public static final int umeng_socialize_sidebar_normal = 0x7F020106;
		public static final int umeng_socialize_sidebar_selected = 0x7F020107;
		public static final int umeng_socialize_sidebar_selector = 0x7F020108;
		public static final int umeng_socialize_sina_off = 0x7F020109;
		public static final int umeng_socialize_sina_on = 0x7F02010A;
		public static final int umeng_socialize_title_back_bt = 0x7F02010B;
		public static final int umeng_socialize_title_back_bt_normal = 0x7F02010C;
		public static final int umeng_socialize_title_back_bt_selected = 0x7F02010D;
		public static final int umeng_socialize_title_right_bt = 0x7F02010E;
		public static final int umeng_socialize_title_right_bt_normal = 0x7F02010F;
		public static final int umeng_socialize_title_right_bt_selected = 0x7F020110;
		public static final int umeng_socialize_title_tab_button_left = 0x7F020111;
		public static final int umeng_socialize_title_tab_button_right = 0x7F020112;
		public static final int umeng_socialize_title_tab_left_normal = 0x7F020113;
		public static final int umeng_socialize_title_tab_left_pressed = 0x7F020114;
		public static final int umeng_socialize_title_tab_right_normal = 0x7F020115;
		public static final int umeng_socialize_title_tab_right_pressed = 0x7F020116;
		public static final int umeng_socialize_twitter = 0x7F020117;
		public static final int umeng_socialize_tx_off = 0x7F020118;
		public static final int umeng_socialize_tx_on = 0x7F020119;
		public static final int umeng_socialize_wechat = 0x7F02011A;
		public static final int umeng_socialize_wechat_gray = 0x7F02011B;
		public static final int umeng_socialize_window_shadow_pad = 0x7F02011C;
		public static final int umeng_socialize_wxcircle = 0x7F02011D;
		public static final int umeng_socialize_wxcircle_gray = 0x7F02011E;
		public static final int umeng_socialize_x_button = 0x7F02011F;
		public static final int umeng_update_btn_check_off_focused_holo_light = 0x7F020120;
		public static final int umeng_update_btn_check_off_holo_light = 0x7F020121;
		public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7F020122;
		public static final int umeng_update_btn_check_on_focused_holo_light = 0x7F020123;
		public static final int umeng_update_btn_check_on_holo_light = 0x7F020124;
		public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7F020125;
		public static final int umeng_update_button_cancel_bg_focused = 0x7F020126;
		public static final int umeng_update_button_cancel_bg_normal = 0x7F020127;
		public static final int umeng_update_button_cancel_bg_selector = 0x7F020128;
		public static final int umeng_update_button_cancel_bg_tap = 0x7F020129;
		public static final int umeng_update_button_check_selector = 0x7F02012A;
		public static final int umeng_update_button_close_bg_selector = 0x7F02012B;
		public static final int umeng_update_button_ok_bg_focused = 0x7F02012C;
		public static final int umeng_update_button_ok_bg_normal = 0x7F02012D;
		public static final int umeng_update_button_ok_bg_selector = 0x7F02012E;
		public static final int umeng_update_button_ok_bg_tap = 0x7F02012F;
		public static final int umeng_update_close_bg_normal = 0x7F020130;
		public static final int umeng_update_close_bg_tap = 0x7F020131;
		public static final int umeng_update_dialog_bg = 0x7F020132;
		public static final int umeng_update_title_bg = 0x7F020133;
		public static final int umeng_update_wifi_disable = 0x7F020134;
		public static final int upgrade = 0x7F020135;
		public static final int upgrade_button_selector = 0x7F020136;
		public static final int upgrade_pressed = 0x7F020137;
		public static final int watermark = 0x7F020138;
		public static final int weblink_background_selector = 0x7F020139;
		
	}
	public static final class id {
		public static final int bannerContainer = 0x7F07004A;
		// book list id
		public static final int book_list_collection_button_id = 0x7F070014;
		public static final int book_list_header_more_first_prompt_button =0x7F07001E;
		public static final int book_list_header_more_first_prompt_id = 0x7F07001D;
		public static final int book_list_header_more_first_prompt_tv_id=0x7F07001F;
		public static final int book_list_item_content_name_text_id = 0x7F070021;
		public static final int book_list_item_content_pinyin_text_id = 0x7F070022;
		public static final int book_list_line_id = 0x7F070010;
		public static final int book_list_listview_id = 0x7F070018;
		public static final int book_list_navigation_window_text_line_id = 0x7F070019;
		public static final int book_list_navigation_window_textview_id = 0x7F07001A;
		public static final int book_list_poppupwindow_gridview_item_button_id = 0x7F070026;
		public static final int book_list_popupwindow_gridview_id = 0x7F07001C;
		public static final int book_list_popupwindow_line_id = 0x7F07001B;
		public static final int book_list_title_favorite_button_id = 0x7F070016;
		public static final int book_list_title_more_button_id = 0x7F070015;
		public static final int book_list_title_review_button_id = 0x7F070017;
		public static final int book_list_title_text_id = 0x7F070013;
		
		// button
		public static final int button_back = 0x7F0700CD;
		public static final int button_cancel = 0x7F07000A;
		public static final int button_check_update = 0x7F0700D1;
		public static final int button_ok = 0x7F07000C;
		public static final int button_retry = 0x7F070103;
		public static final int button_title = 0x7F070012;
		
		// choose book
		public static final int choose_book_content_listview_id = 0x7F070028;
		public static final int choose_book_title_text_id = 0x7F070027;
		public static final int choose_graded_content_item_button_id = 0x7F07002A;
		public static final int choose_graded_content_item_text_id = 0x7F070029;
		public static final int choose_press_header_id = 0x7F07002C;
		public static final int choose_press_item_dot_line_id = 0x7F07003D;
		public static final int choose_press_item_text_id = 0x7F07003C;
		public static final int choose_press_line_1 = 0x7F07002F;
		public static final int choose_press_line_2 = 0x7F070032;
		public static final int choose_press_line_3 = 0x7F070035;
		public static final int choose_press_line_4 = 0x7F070038;
		public static final int choose_press_linear_container = 0x7F07002B;
		public static final int choose_press_prompt_close_button = 0x7F07002E;
		public static final int choose_press_prompt_close_button_id = 0x7F0700EF;
		public static final int choose_press_prompt_line = 0x7F07002D;
		public static final int choose_press_prompt_line_id = 0x7F0700EE;
		public static final int choose_press_trade_id = 0x7F07003B;
		public static final int choose_press_tv_1 = 0x7F070030;
		public static final int choose_press_tv_2 = 0x7F070033;
		public static final int choose_press_tv_3 = 0x7F070036;
		public static final int choose_press_tv_4 = 0x7F070039;
		public static final int choose_press_use_area_tv_1 = 0x7F070031;
		public static final int choose_press_use_area_tv_2 = 0x7F070034;
		public static final int choose_press_use_area_tv_3 = 0x7F070037;
		public static final int choose_press_use_area_tv_4 = 0x7F07003A;

		// cizu
		public static final int cizu_chengyu = 0x7F070067;			//成语
		public static final int cizu_ciyu = 0x7F070064;					//词语
		public static final int cizu_detail_header_id = 0x7F070049;
		public static final int cizu_line_id = 0x7F07003E;
		public static final int cizu_linear_content = 0x7F07003F;
		
		
		public final static int content_view = 0x7f070006;
		// detail
		public static final int detail_button_pinyin_0 = 0x7F070050;
		public static final int detail_button_pinyin_1 = 0x7F070051;
		public static final int detail_button_pinyin_2 = 0x7F070052;
		public static final int detail_button_pinyin_3 = 0x7F070053;
		public static final int detail_button_pinyin_4 = 0x7F070054;
		public static final int detail_button_pinyin_5 = 0x7F070055;
		public static final int detail_button_pinyin_6 = 0x7F070056;
		public static final int detail_button_pinyin_7 = 0x7F070057;
		public static final int detail_ciyu_line_dot_chengyu_id = 0x7F070066;
		public static final int detail_ciyu_line_dot_ciyu_id = 0x7F070063;
		public static final int detail_ciyu_togglebutton_header_chengyu_id = 0x7F070065;
		public static final int detail_ciyu_togglebutton_header_ciyu_id = 0x7F070062;
		public static final int detail_content = 0x7F070047;
		public static final int detail_detail_wys_id = 0x7F07005E;
		public static final int detail_detail_xiangjie = 0x7F07006A;
		public static final int detail_detail_zhujie_id = 0x7F070061;
		public static final int detail_line_dot_wys_id = 0x7F07005D;
		public static final int detail_line_dot_xiangjie_id = 0x7F070069;
		public static final int detail_line_dot_zhujie_id = 0x7F070060;
		public static final int detail_line_id = 0x7F07004D;
		public static final int detail_linear_content = 0x7F07004E;
		public static final int detail_sliding_first_prompt_tv_id = 0x7F07006D;
		public static final int detail_sliding_header_id = 0x7F07006B;
		public static final int detail_sliding_viewpager_id = 0x7F07006C;
		public static final int detail_text_big_word = 0x7F07004F;
		public static final int detail_text_bihua = 0x7F070059;
		public static final int detail_text_bushou = 0x7F070058;
		public static final int detail_text_buwai = 0x7F07005B;
		public static final int detail_text_jiegou = 0x7F07005A;
		public static final int detail_togglebutton_header_wys_id = 0x7F07005C;
		public static final int detail_togglebutton_header_xiangjie_id = 0x7F070068;
		public static final int detail_togglebutton_header_zhujie_id = 0x7F07005F;
		
		// favorite
		public static final int favorite_arrow_id = 0x7F0700B7;
		public static final int favorite_image_id = 0x7F0700B5;
		
		public static final int fontsize_big_id = 0x7F07008F;
		public static final int fontsize_big_image_id = 0x7F070090;
		public static final int fontsize_medium_id = 0x7F07008D;
		public static final int fontsize_medium_image_id = 0x7F07008E;
		public static final int fontsize_radiobutton_big_id = 0x7F0700D8;
		public static final int fontsize_radiobutton_medium_id = 0x7F0700D7;
		public static final int fontsize_radiobutton_small_id = 0x7F0700D6;
		public static final int fontsize_radiogroup_id = 0x7F0700D5;
		public static final int fontsize_small_id = 0x7F07008B;
		public static final int fontsize_small_image_id = 0x7F07008C;
		public static final int fontsize_title_textview_id = 0x7F0700D4;
		public static final int frame_list_header = 0x7F070024;
		public static final int fullscreen = 0x7F070003;
		public static final int function_feedback_tv = 0x7F0700DE;
		public static final int functionpackagedownload_tv = 0x7F0700DC;
		// grade wrod
		public static final int grade_wrod_header_cancel_collection_button_id = 0x7F070094;
		public static final int grade_wrod_header_collection_button_id = 0x7F070093;
		public static final int grade_wrod_result_listview_id = 0x7F070095;
		public static final int grade_wrod_title_button_id = 0x7F070091;
		public static final int grade_wrod_title_text_id = 0x7F070092;
		// header
		public static final int header = 0x7F07013C;
		public static final int header_back_button_id = 0x7F070096;
		public static final int header_cancel_collection_button_id = 0x7F07009A;
		public static final int header_collection_button_id = 0x7F070099;
		public static final int header_fontsize_button_id = 0x7F07009B;
		public static final int header_id = 0x7F0700A4;
		public static final int header_more_button_id = 0x7F070098;
		public static final int header_popup_book_list_header_last_pager_button_id = 0x7F07009E;
		
		public static final int header_popup_book_list_header_setting_button_id = 0x7F07009F;
		
		public static final int header_popup_book_list_header_trade_button_id = 0x7F0700A0;
		public static final int header_setting_button_id = 0x7F07009C;
		public static final int header_title_textview_id = 0x7F070097;
		public static final int header_trade_button_id = 0x7F07009D;
		public static final int header_view = 0x7F070040;
		// home
		public static final int home_book_name_text_id = 0x7F0700AB;
		public static final int home_favorite_count_text_id = 0x7F0700B8;
		public static final int home_favorite_line_id = 0x7F0700B4;
		public static final int home_favorite_name_text_id = 0x7F0700B6;
		public static final int home_review_count_text_id = 0x7F0700B2;
		public static final int home_review_line_id = 0x7F0700AF;
		public static final int home_review_name_text_id = 0x7F0700B1;
		public static final int home_study_count_text_id = 0x7F0700AC;
		public static final int home_study_line_id = 0x7F0700A8;
		public static final int home_trade_id = 0x7F0700A5;
		
		public static final int image_app_icon = 0x7F0700C7;
		
		public static final int image_app_name = 0x7F0700CF;
		public static final int image_bottom_line = 0x7F070023;
		public static final int image_choose = 0x7F0700CC;
		public static final int image_continue_movie = 0x7F070081;
		public static final int image_continue_voice = 0x7F070079;
		
		public static final int image_delay_bottom_spec = 0x7F0700EC;
		
		public static final int image_download_movie = 0x7F07007D;
		public static final int image_download_voice = 0x7F070075;
		public static final int image_icon = 0x7F0700CE;
		public static final int image_sdcard_bottom_line = 0x7F070072;
		public static final int image_split_line = 0x7F07000B;
		public static final int image_update_bottom_spec = 0x7F0700EA;
		public static final int image_upgrade_movie = 0x7F07007E;
		public static final int image_upgrade_voice = 0x7F070076;
		public static final int left = 0x7F070001;
		public static final int line = 0x7F070085;
		public static final int line_dot_review_id = 0x7F0700AE;
		public static final int line_dot_study_id = 0x7F0700A7;
		public static final int linearLayout_fanyici_id = 0x7F070046;
		public static final int linearLayout_tongyici_id = 0x7F070044;
		public static final int linear_choose_graded_container = 0x7F0700FD;
		public static final int linear_choose_press_container = 0x7F0700ED;
		
		public static final int linear_container = 0x7F0700FF;
		public static final int linear_content = 0x7F070048;
		public static final int linear_delay_container = 0x7F0700EB;
		public static final int linear_error = 0x7F070102;
		public static final int linear_fanyici = 0x7F070045;
		public static final int linear_list_content = 0x7F070020;
		public static final int linear_pinyin = 0x7F070041;
		public static final int linear_row_item = 0x7F0700C6;
		public static final int linear_tongyici = 0x7F070043;
		public static final int linear_update_container = 0x7F0700FE;
		public static final int linear_updating = 0x7F0700E7;
		public static final int linear_waiting = 0x7F070101;
		public static final int list_app = 0x7F070100;
		public static final int list_container = 0x7F070083;
		public static final int listView = 0x7F07012E;
		
		public static final int margin = 0x7F070004;
		public static final int my_new_word_delete_all_btn_id = 0x7F070086;
		public static final int my_new_word_listview_id = 0x7F070084;
		
		public static final int navigation_id = 0x7F0700BA;
		public static final int none = 0x7F070005;
		public static final int package_movie = 0x7F07007B;
		public static final int package_voice = 0x7F070073;
		public static final int parent_id = 0x7F070087;
		
		public static final int progress_bar_parent = 0x7F070147;
		public static final int progress_delete_movie = 0x7F070082;
		public static final int progress_delete_voice = 0x7F07007A;
		public static final int progress_download_movie = 0x7F07007F;
		public static final int progress_download_voice = 0x7F070077;
		
		
		public static final int record_history_tv = 0x7F0700D9;
		
		public static final int relative_container = 0x7F07000D;
		public static final int relative_download_path = 0x7F07006F;
		
		public static final int relative_qq = 0x7F0700E6;
		public static final int relative_qzone = 0x7F0700E4;
		public static final int relative_sina_weibo = 0x7F0700E3;
		public static final int relative_tencent_weibo = 0x7F0700E5;
		public static final int relative_weixin = 0x7F0700E2;
		public static final int relative_weixin_circle = 0x7F0700E1;
		// review
		public static final int review_all_tv_id = 0x7F0700BC;
		public static final int review_arrow_id = 0x7F0700B3;
		public static final int review_id = 0x7F0700AD;
		public static final int review_image_id = 0x7F0700B0;
		public static final int review_lasttime_tv_id = 0x7F0700BB;
		public static final int review_listview_children_view_pinyin_tv_id = 0x7F0700C1;
		public static final int review_listview_children_view_tv_id = 0x7F0700C0;
		public static final int review_listview_group_view_tv_id = 0x7F0700C2;
		public static final int review_thumb_id = 0x7F0700BE;
		public static final int review_viewpager_id = 0x7F0700BF;
		public static final int review_viewpager_item_view_delete_all_btn_id = 0x7F0700C4;
		public static final int review_viewpager_item_view_expandable_listview_id = 0x7F0700C3;
		public static final int review_viewpager_item_view_listview_id = 0x7F0700C5;
		
		public static final int right = 0x7F070002;
		
		public static final int search_text = 0x7F07012D;
		public static final int section = 0x7F07012A;
		public static final int selected_view = 0x7F070000;
		public static final int setting_about_button_id = 0x7F0700DF;
		public static final int setting_close_button_id = 0x7F0700D3;
		public static final int setting_feedback_button_id = 0x7F0700DD;
		public static final int setting_functionpackagedownload_button_id = 0x7F0700DB;
		public static final int setting_guli_button_id = 0x7F0700E0;
		public static final int setting_record_history_togglebutton_id = 0x7F0700DA;
		public static final int skip_view = 0x7F070008;
		public static final int slideBar = 0x7F07012F;
		public static final int splash_container = 0x7F070007;
		public static final int splash_first_choose_press_line_1 = 0x7F0700F0;
		public static final int splash_first_choose_press_line_2 = 0x7F0700F3;
		public static final int splash_first_choose_press_line_3 = 0x7F0700F6;
		public static final int splash_first_choose_press_line_4 = 0x7F0700F9;
		public static final int splash_first_choose_press_trade_id = 0x7F0700FC;
		public static final int splash_first_choose_press_tv_1 = 0x7F0700F1;
		public static final int splash_first_choose_press_tv_2 = 0x7F0700F4;
		public static final int splash_first_choose_press_tv_3 = 0x7F0700F7;
		public static final int splash_first_choose_press_tv_4 = 0x7F0700FA;
		public static final int splash_first_choose_press_use_area_tv_1 = 0x7F0700F2;
		public static final int splash_first_choose_press_use_area_tv_2 = 0x7F0700F5;
		public static final int splash_first_choose_press_use_area_tv_3 = 0x7F0700F8;
		public static final int splash_first_choose_press_use_area_tv_4 = 0x7F0700FB;
		
		// study
		public static final int study_arrow_id = 0x7F0700AA;
		public static final int study_id = 0x7F0700A6;
		public static final int study_image_id = 0x7F0700A9;
		
		
		public static final int text_app_explanation = 0x7F0700C9;
		public static final int text_app_name = 0x7F0700C8;
		
		public static final int text_cizu = 0x7F0700A2;
		public static final int text_content = 0x7F070009;
		public static final int text_detail = 0x7F0700A3;
		public static final int text_download_path = 0x7F070070;
		public static final int text_download_status_movie = 0x7F07007C;
		public static final int text_download_status_voice = 0x7F070074;
		public static final int text_download_step_movie = 0x7F070080;
		public static final int text_download_step_voice = 0x7F070078;
		public static final int text_header = 0x7F070025;
		public static final int text_loading = 0x7F0700B9;
		public static final int text_pinyin = 0x7F070042;
		public static final int text_sdcard_path = 0x7F0700CA;
		
		public static final int text_sdcard_usage = 0x7F070071;
		public static final int text_search = 0x7F0700A1;
		public static final int text_update_failed_prompt = 0x7F0700E8;
		public static final int text_update_failed_reason = 0x7F0700E9;
		public static final int text_usage_info = 0x7F0700CB;
		public static final int textview_id = 0x7F070120;
		
		public static final int thumb_id = 0x7F0700BD;
		public static final int title = 0x7F07012B;
		public static final int title_id = 0x7F070011;
		public static final int toggle_download_auto = 0x7F07006E;
		// umeng
		public static final int umeng_common_icon_view = 0x7F070112;
		public static final int umeng_common_notification = 0x7F070116;
		public static final int umeng_common_notification_controller = 0x7F070113;
		public static final int umeng_common_progress_bar = 0x7F070119;
		public static final int umeng_common_progress_text = 0x7F070118;
		public static final int umeng_common_rich_notification_cancel = 0x7F070115;
		public static final int umeng_common_rich_notification_continue = 0x7F070114;
		public static final int umeng_common_title = 0x7F070117;
		public static final int umeng_fb_back = 0x7F07011B;
		public static final int umeng_fb_contact_header = 0x7F07011A;
		public static final int umeng_fb_contact_info = 0x7F07011D;
		public static final int umeng_fb_contact_update_at = 0x7F07011E;
		public static final int umeng_fb_conversation_contact_entry = 0x7F070121;
		public static final int umeng_fb_conversation_header = 0x7F07011F;
		public static final int umeng_fb_conversation_list_wrapper = 0x7F070122;
		public static final int umeng_fb_conversation_umeng_logo = 0x7F070127;
		public static final int umeng_fb_list_reply_header = 0x7F070128;
		public static final int umeng_fb_reply_content = 0x7F070126;
		public static final int umeng_fb_reply_content_wrapper = 0x7F070124;
		public static final int umeng_fb_reply_date = 0x7F070129;
		public static final int umeng_fb_reply_list = 0x7F070123;
		public static final int umeng_fb_save = 0x7F07011C;
		
		
		public static final int umeng_fb_send = 0x7F070125;
		public static final int umeng_socialize_alert_body = 0x7F070132;
		public static final int umeng_socialize_alert_button = 0x7F070134;
		public static final int umeng_socialize_alert_footer = 0x7F070133;
		public static final int umeng_socialize_avatar_imv = 0x7F070109;
		public static final int umeng_socialize_bind_cancel = 0x7F07013B;
		public static final int umeng_socialize_bind_douban = 0x7F070139;
		public static final int umeng_socialize_bind_no_tip = 0x7F07013A;
		public static final int umeng_socialize_bind_qzone = 0x7F070135;
		public static final int umeng_socialize_bind_renren = 0x7F070138;
		public static final int umeng_socialize_bind_sina = 0x7F070137;
		public static final int umeng_socialize_bind_tel = 0x7F070136;
		public static final int umeng_socialize_first_area = 0x7F07013F;
		public static final int umeng_socialize_first_area_title = 0x7F07013E;
		public static final int umeng_socialize_follow = 0x7F070144;
		public static final int umeng_socialize_follow_check = 0x7F070145;
		public static final int umeng_socialize_follow_layout = 0x7F07014B;
		public static final int umeng_socialize_full_alert_dialog_divider = 0x7F070142;
		public static final int umeng_socialize_full_alert_dialog_item_icon = 0x7F07010B;
		public static final int umeng_socialize_full_alert_dialog_item_status = 0x7F07010D;
		public static final int umeng_socialize_full_alert_dialog_item_text = 0x7F07010C;
		public static final int umeng_socialize_line_serach = 0x7F07012C;
		public static final int umeng_socialize_list_fds = 0x7F070106;
		public static final int umeng_socialize_list_fds_root = 0x7F070108;
		public static final int umeng_socialize_list_progress = 0x7F070107;
		public static final int umeng_socialize_list_recently_fds_root = 0x7F070105;
		public static final int umeng_socialize_location_ic = 0x7F07014D;
		public static final int umeng_socialize_location_progressbar = 0x7F07014E;
		public static final int umeng_socialize_platforms_lv = 0x7F070110;
		public static final int umeng_socialize_platforms_lv_second = 0x7F070111;
		public static final int umeng_socialize_post_fetch_image = 0x7F070155;
		public static final int umeng_socialize_progress = 0x7F070130;
		public static final int umeng_socialize_second_area = 0x7F070141;
		public static final int umeng_socialize_second_area_title = 0x7F070140;
		public static final int umeng_socialize_share_at = 0x7F07014F;
		public static final int umeng_socialize_share_bottom_area = 0x7F07014A;
		public static final int umeng_socialize_share_edittext = 0x7F070153;
		public static final int umeng_socialize_share_info = 0x7F07010F;
		public static final int umeng_socialize_share_location = 0x7F07014C;
		public static final int umeng_socialize_share_previewImg = 0x7F070150;
		public static final int umeng_socialize_share_previewImg_progressbar = 0x7F070152;
		public static final int umeng_socialize_share_previewImg_remove = 0x7F070151;
		public static final int umeng_socialize_share_root = 0x7F070148;
		public static final int umeng_socialize_share_titlebar = 0x7F070149;
		public static final int umeng_socialize_share_word_num = 0x7F070154;
		public static final int umeng_socialize_shareboard_image = 0x7F070156;
		public static final int umeng_socialize_shareboard_pltform_name = 0x7F070157;
		public static final int umeng_socialize_spinner_img = 0x7F070158;
		public static final int umeng_socialize_spinner_txt = 0x7F070159;
		public static final int umeng_socialize_switcher = 0x7F070104;
		public static final int umeng_socialize_text_view = 0x7F07010A;
		public static final int umeng_socialize_tipinfo = 0x7F070131;
		public static final int umeng_socialize_title = 0x7F07010E;
		public static final int umeng_socialize_title_bar_leftBt = 0x7F07015A;
		public static final int umeng_socialize_title_bar_middleTv = 0x7F07015B;
		public static final int umeng_socialize_title_bar_middle_tab = 0x7F07015C;
		public static final int umeng_socialize_title_bar_rightBt = 0x7F07015F;
		public static final int umeng_socialize_title_bar_rightBt_progress = 0x7F070160;
		public static final int umeng_socialize_title_middle_left = 0x7F07015D;
		public static final int umeng_socialize_title_middle_right = 0x7F07015E;
		public static final int umeng_socialize_titlebar = 0x7F070143;
		public static final int umeng_update_content = 0x7F070163;
		public static final int umeng_update_id_cancel = 0x7F070165;
		public static final int umeng_update_id_check = 0x7F070164;
		public static final int umeng_update_id_close = 0x7F070162;
		public static final int umeng_update_id_ignore = 0x7F070167;
		public static final int umeng_update_id_ok = 0x7F070166;
		public static final int umeng_update_wifi_indicator = 0x7F070161;
		public static final int umeng_xp_ScrollView = 0x7F07013D;
		public static final int version_tv_id = 0x7F0700D0;
		public static final int video_bishun = 0x7F07000E;
		public static final int video_replay = 0x7F07000F;
		public static final int view_channel = 0x7F0700D2;
		public static final int vocabulary_item_gonext_btn_id = 0x7F07008A;
		public static final int vocabulary_item_pinyin_text_id = 0x7F070089;
		public static final int vocabulary_item_word_text_id = 0x7F070088;
		public static final int webView = 0x7F070146;
		public static final int web_content = 0x7F07004C;
		public static final int web_content_container = 0x7F07004B;
		
	}
	public static final class layout {
		public static final int activity_splash = 0x7F030000;
		public static final int alert_dialog = 0x7F030001;
		public static final int bishun = 0x7F030002;
		public static final int book_list = 0x7F030003;
		public static final int book_list_item_content = 0x7F030004;
		public static final int book_list_item_header = 0x7F030005;
		public static final int book_list_popupwindow_item = 0x7F030006;
		public static final int choose_book = 0x7F030007;
		public static final int choose_book_listview_item_view = 0x7F030008;
		public static final int choose_press = 0x7F030009;
		public static final int choose_press_listview_item_view = 0x7F03000A;
		
		public static final int cizu = 0x7F03000B;
		public static final int cizu_content = 0x7F03000C;
		
		public static final int cizu_detail = 0x7F03000D;
		public static final int cizu_detail_content = 0x7F03000E;
		public static final int detail = 0x7F03000F;
		public static final int detail_content = 0x7F030010;
		public static final int detail_sliding = 0x7F030011;
		public static final int download = 0x7F030012;
		public static final int download_path_popup = 0x7F030013;
		public static final int event = 0x7F030014;
		public static final int favorites = 0x7F030015;
		public static final int favorites_item = 0x7F030016;
		public static final int fontsize_setting_popup = 0x7F030017;
		public static final int grade_word = 0x7F030018;
		public static final int header = 0x7F030019;
		public static final int header_popup = 0x7F03001A;
		public static final int header_popup_book_list = 0x7F03001B;
		public static final int history_item = 0x7F03001C;
		public static final int home = 0x7F03001D;

		public static final int loading_dialog = 0x7F03001E;
		public static final int qq_group = 0x7F03001F;
		public static final int refresh_footer = 0x7F030020;
		public static final int refresh_header = 0x7F030021;
		public static final int review = 0x7F030022;
		public static final int review_listview_children_view = 0x7F030023;
		public static final int review_listview_group_view = 0x7F030024;
		
		public static final int review_viewpager_item_view_history = 0x7F030025;
		public static final int review_viewpager_item_view_last_time = 0x7F030026;
		public static final int row_listview_item = 0x7F030027;
		public static final int sdcard_item = 0x7F030028;
		public static final int setting_about = 0x7F030029;
		public static final int setting_mainpage = 0x7F03002A;
		public static final int share_dialog = 0x7F03002B;
		public static final int splash = 0x7F03002C;
		public static final int splash_first = 0x7F03002D;
		
		public static final int trade = 0x7F03002E;
		public static final int umeng_bak_at_list = 0x7F03002F;
		public static final int umeng_bak_at_list_item = 0x7F030030;
		public static final int umeng_bak_platform_item_simple = 0x7F030031;
		public static final int umeng_bak_platform_selector_dialog = 0x7F030032;
		public static final int umeng_common_download_notification = 0x7F030033;
		public static final int umeng_fb_activity_contact = 0x7F030034;
		public static final int umeng_fb_activity_conversation = 0x7F030035;
		public static final int umeng_fb_list_header = 0x7F030036;
		public static final int umeng_fb_list_item = 0x7F030037;
		public static final int umeng_fb_new_reply_alert_dialog = 0x7F030038;
		public static final int umeng_socialize_at_item = 0x7F030039;
		public static final int umeng_socialize_at_overlay = 0x7F03003A;
		public static final int umeng_socialize_at_view = 0x7F03003B;
		public static final int umeng_socialize_base_alert_dialog = 0x7F03003C;
		public static final int umeng_socialize_base_alert_dialog_button = 0x7F03003D;
		public static final int umeng_socialize_bind_select_dialog = 0x7F03003E;
		public static final int umeng_socialize_composer_header = 0x7F03003F;
		public static final int umeng_socialize_failed_load_page = 0x7F030040;
		public static final int umeng_socialize_full_alert_dialog = 0x7F030041;
		public static final int umeng_socialize_full_alert_dialog_item = 0x7F030042;
		public static final int umeng_socialize_full_curtain = 0x7F030043;
		public static final int umeng_socialize_oauth_dialog = 0x7F030044;
		public static final int umeng_socialize_post_share = 0x7F030045;
		public static final int umeng_socialize_shareboard_item = 0x7F030046;
		public static final int umeng_socialize_simple_spinner_item = 0x7F030047;
		public static final int umeng_socialize_titile_bar = 0x7F030048;
		public static final int umeng_update_dialog = 0x7F030049;
		
		public static final int watermark = 0x7F03004A;
		
	}
	
	public static final class string {
		public static final int UMAppUpdate = 0x7F080000;
		public static final int UMBreak_Network = 0x7F080001;
		
		public static final int UMDialog_InstallAPK = 0x7F080002;
		public static final int UMGprsCondition = 0x7F080003;
		public static final int UMIgnore = 0x7F080004;
		public static final int UMNewVersion = 0x7F080005;
		public static final int UMNotNow = 0x7F080006;
		public static final int UMTargetSize = 0x7F080007;
		public static final int UMToast_IsUpdating = 0x7F080008;
		public static final int UMUpdateCheck = 0x7F080009;
		public static final int UMUpdateContent = 0x7F08000A;
		
		public static final int UMUpdateNow = 0x7F08000B;
		public static final int UMUpdateSize = 0x7F08000C;
		public static final int UMUpdateTitle = 0x7F08000D;
		
		public static final int about_nowupdate_toast_text = 0x7F08000E;
		public static final int about_without_network = 0x7F08000F;
		
		public static final int add_collection_word_toast_text = 0x7F080010;
		
		public static final int app_check_update_timeout = 0x7f080011;
		public static final int app_full_name = 0x7F080012;
		
		public static final int app_internal_name = 0x7F080013;
		public static final int app_name = 0x7F080014;
		public static final int app_shortcut_name = 0x7f080015;
		public static final int app_without_update = 0x7F080016;
		public static final int appkey = 0x7F080017;
		public static final int auto_download_functionpackage = 0x7F080018;
		public static final int auto_download_functionpackage_detail = 0x7F080019;
		public static final int beishiban_area_text = 0x7F08001A;
		public static final int beishiban_text = 0x7F08001B;
		
		public static final int bihua = 0x7F08001C;
		public static final int bishun_detail_text = 0x7F08001D;
		public static final int bishun_download_finish = 0x7F08001E;
		public static final int bishun_upgrade_finish = 0x7F08001F;
		public static final int book_list_navigation_text = 0x7F080020;
		public static final int cancel = 0x7F080021;
		
		public static final int cancel_collection_word_toast_text = 0x7F080022;
		public static final int channel_id = 0x7F080023;
		public static final int channel_name_91 = 0x7F080024;
		public static final int channel_name_baidu = 0x7F080025;
		public static final int channel_name_hiapk = 0x7F080026;
		public static final int channelname = 0x7F080027;
		
		public static final int chengyu_detail = 0x7F080028;
		public static final int choose_book_switch_press_button_text = 0x7F080029;
		public static final int choose_book_text = 0x7F08002A;
		public static final int choose_book_view_update_failed_toast_text = 0x7F08002B;
		public static final int choose_book_view_updating_toast_text = 0x7F08002C;
		public static final int choose_graded_content_item_button_text = 0x7F08002D;
		public static final int choose_press_prompt_text = 0x7F08002E;
		public static final int ciyu_detail = 0x7F08002F;
		public static final int com_facebook_loading = 0x7F080030;
		public static final int delete_all_my_new_word = 0x7F080031;
		public static final int delete_all_new_word = 0x7F080032;
		public static final int delete_favorite_book_item_longclick = 0x7F080033;
		public static final int delete_movie_prompt = 0x7F080034;
		public static final int delete_my_new_word_item_longclick = 0x7F080035;
		public static final int delete_new_word_item_longclick = 0x7F080036;
		public static final int delete_voice_prompt = 0x7F080037;
		public static final int deleteall_button_text = 0x7F080038;
		public static final int detail = 0x7F080039;
		public static final int detail_baidubaike = 0x7F08003A;
		public static final int detail_baidusearch = 0x7F08003B;
		public static final int detail_bihua = 0x7F08003C;
		public static final int detail_bishun_name = 0x7F08003D;
		public static final int detail_bushou = 0x7F08003E;
		public static final int detail_buwai = 0x7F08003F;
		public static final int detail_chengyu = 0x7F080040;
		public static final int detail_ciyu = 0x7F080041;
		public static final int detail_fanti = 0x7F080042;
		public static final int detail_fanyici = 0x7F080043;
		public static final int detail_jiegou = 0x7F080044;
		public static final int detail_page = 0x7F080045;
		public static final int detail_pinyin = 0x7F080046;
		public static final int detail_shuowen = 0x7F080047;
		public static final int detail_shuowen_360 = 0x7F080048;
		public static final int detail_shuowen_wandoujia = 0x7F080049;
		public static final int detail_tongyici = 0x7F08004A;
		public static final int detail_voice_name = 0x7F08004B;
		public static final int detail_wubi = 0x7F08004C;
		public static final int detail_wys = 0x7F08004D;
		public static final int detail_xiangjie = 0x7F08004E;
		public static final int detail_xinhuazidian = 0x7F08004F;
		public static final int detail_zhujie = 0x7F080050;
		public static final int detaile_tongyinzi_first_prompt_text = 0x7F080051;
		public static final int dict_qq_group = 0x7F080052;
		public static final int dict_qq_group_summary = 0x7F080053;
		
		public static final int download_functionpackage_progress_default_text = 0x7F080054;
		public static final int download_sdcard_full = 0x7f080055;
		public static final int download_step_text_before_prompt = 0x7F080056;
		public static final int duyin_detail_text = 0x7F080057;
		public static final int duyin_text = 0x7F080058;
		public static final int ejiaoban_area_text = 0x7F080059;
		public static final int ejiaoban_text = 0x7F08005A;
		public static final int favorite_book_deleteall_toast_text = 0x7F08005B;
		public static final int feedback_welcome = 0x7F08005C;
		public static final int fontsize_change_big = 0x7F08005D;
		public static final int fontsize_change_medium = 0x7F08005E;
		public static final int fontsize_change_small = 0x7F08005F;
		public static final int footer_loading = 0x7F080060;
		public static final int functionpackage_manager = 0x7F080061;
		public static final int hanzi_search_result_count_text = 0x7F080062;
		public static final int header_loading = 0x7F080063;
		public static final int home_count_word = 0x7F080064;
		public static final int home_favorite_name_text = 0x7F080065;
		public static final int home_review_name_text = 0x7F080066;
		public static final int home_weikaishi_text = 0x7F080067;
		public static final int home_xuexijindu_text = 0x7F080068;
		public static final int info_querying = 0x7F080069;
		public static final int into_my_new_word_null_toast_text = 0x7F08006A;
		public static final int into_new_word_null_toast_text = 0x7F08006B;
		public static final int jiegou_all_rounded = 0x7F08006C;
		public static final int jiegou_grade = 0x7F08006D;
		public static final int jiegou_half_rounded = 0x7F08006E;
		public static final int jiegou_left_and_right = 0x7F08006F;
		public static final int jiegou_left_right = 0x7F080070;
		public static final int jiegou_nest = 0x7F080071;
		public static final int jiegou_single = 0x7F080072;
		public static final int jiegou_up_down = 0x7F080073;
		public static final int jiegou_up_middle_down = 0x7F080074;
		public static final int list_pager_prompt_text = 0x7F080075;
		public static final int loading_failure_text = 0x7F080076;
		public static final int loading_text = 0x7F080077;
		public static final int lookup_with_bihuashu = 0x7F080078;
		public static final int lookup_with_bushou = 0x7F080079;
		public static final int lookup_with_graded = 0x7F08007A;
		public static final int lookup_with_leyuan = 0x7F08007B;
		public static final int lookup_with_my_favorite = 0x7F08007C;
		public static final int lookup_with_my_favorite_recommend = 0x7F08007D;
		public static final int lookup_with_my_favorite_word = 0x7F08007E;
		public static final int lookup_with_my_new_word = 0x7F08007F;
		public static final int lookup_with_new_word = 0x7F080080;
		public static final int lookup_with_pinyin = 0x7F080081;
		public static final int lookup_with_review = 0x7F080082;
		public static final int lookup_with_tequan = 0x7F080083;
		public static final int lookup_with_tequan_detail = 0x7F080084;
		public static final int lookup_with_vocabulary = 0x7F080085;
		public static final int lottery_draw = 0x7F080086;
		public static final int lottery_without_network = 0x7F080087;
		public static final int main_back_key_up_hint_text = 0x7F080088;
		public static final int mobiledata_download_movie = 0x7F080089;
		public static final int mobiledata_download_movie_package = 0x7F08008A;
		public static final int mobiledata_download_movie_package_continue = 0x7F08008B;
		public static final int mobiledata_download_voice_package = 0x7F08008C;
		public static final int mobiledata_download_voice_package_continue = 0x7F08008D;
		public static final int mobiledata_upgrade_movie_package = 0x7F08008E;
		public static final int mobiledata_upgrade_voice_package = 0x7F08008F;
		public static final int move_in_downloading_deleting_prompt = 0x7F080090;
		public static final int move_package_failed = 0x7F080091;
		public static final int move_package_prompt = 0x7F080092;
		public static final int move_package_successful = 0x7F080093;
		public static final int move_target_storage_not_enough = 0x7F080094;
		public static final int my_new_word_deleteall_toast_text = 0x7F080095;
		public static final int network_disabled = 0x7F080096;
		public static final int no = 0x7F080097;
		public static final int notificationbar_input_prompt_text = 0x7F080098;
		public static final int ok = 0x7F080099;
		public static final int package_delete_succ = 0x7F08009A;
		public static final int package_download_path = 0x7F08009B;
		public static final int package_download_start = 0x7F08009C;
		public static final int package_downloading = 0x7F08009D;
		public static final int package_downloading_before_dialog = 0x7F08009E;
		public static final int package_downloading_search_page = 0x7F08009F;
		public static final int package_move_prompt = 0x7F0800A0;
		public static final int package_moving = 0x7F0800A1;
		public static final int privilegepackage_manager = 0x7F0800A2;
		public static final int pull_to_refresh_pull_label = 0x7F0800A3;
		public static final int pull_to_refresh_refreshing_label = 0x7F0800A4;
		public static final int pull_to_refresh_release_label = 0x7F0800A5;
		public static final int pull_to_refresh_tap_label = 0x7F0800A6;
		
		public static final int query_info_error = 0x7F0800A7;
		public static final int refresh_succ = 0x7F0800A8;
		public static final int renjiaoban_area_text = 0x7F0800A9;
		public static final int renjiaoban_text = 0x7F0800AA;
		public static final int replay = 0x7F0800AB;
		public static final int retry = 0x7F0800AC;
		public static final int review_history_text = 0x7F0800AD;
		public static final int review_lasttime_text = 0x7F0800AE;
		
		public static final int sdcard_avail_size_dialog = 0x7F0800AF;
		public static final int sdcard_cannot_write = 0x7F0800B0;
		
		public static final int sdcard_current_path = 0x7F0800B1;
		public static final int sdcard_only_one_prompt = 0x7F0800B2;
		public static final int sdcard_system_too_old = 0x7F0800B3;
		public static final int select_fontsize_text = 0x7F0800B4;
		public static final int select_gomain_text = 0x7F0800B5;
		public static final int setting = 0x7F0800B6;
		public static final int setting_about_bottom_detail2_text = 0x7f0800b7;
		public static final int setting_about_bottom_detail_text = 0x7F0800B8;
		public static final int setting_about_shuxian_text = 0x7F0800B9;
		public static final int setting_about_text = 0x7F0800BA;
		public static final int setting_check_update = 0x7F0800BB;
		public static final int setting_delete_image_Description_text = 0x7F0800BC;
		public static final int setting_download_deleteing_text = 0x7F0800BD;
		public static final int setting_download_downloading_text = 0x7F0800BE;
		public static final int setting_download_image_Description_text = 0x7F0800BF;
		public static final int setting_download_no_text = 0x7F0800C0;
		public static final int setting_download_ok_text = 0x7F0800C1;
		public static final int setting_download_pause_text = 0x7F0800C2;
		public static final int setting_download_upgrade_text = 0x7F0800C3;
		public static final int setting_fenxiang_text = 0x7F0800C4;
		public static final int setting_fontsize_detail_text = 0x7F0800C5;
		public static final int setting_function_feedback_detail_text = 0x7F0800C6;
		
		public static final int setting_functionpackagedownload_detail_text = 0x7F0800C7;
		
		public static final int setting_functionpackagedownload_text = 0x7F0800C8;
		public static final int setting_guli_text = 0x7F0800C9;
		public static final int setting_have_update_text = 0x7F0800CA;
		public static final int setting_notification_open_detail_text = 0x7F0800CB;
		public static final int setting_package_download_path = 0x7F0800CC;
		public static final int setting_privilegepackagedownload_detail_text = 0x7F0800CD;
		
		public static final int setting_record_history_detail_text = 0x7F0800CE;
		public static final int setting_record_history_text = 0x7F0800CF;
		public static final int setting_textsize_big_text = 0x7F0800D0;
		public static final int setting_textsize_middle_text = 0x7F0800D1;
		public static final int setting_textsize_small_text = 0x7F0800D2;
		public static final int setting_textsize_text = 0x7F0800D3;
		public static final int shang_text = 0x7F0800D4;
		public static final int share_content_friends = 0x7F0800D5;
		public static final int share_content_other = 0x7F0800D6;
		public static final int share_qq = 0x7F0800D7;
		public static final int share_qzone = 0x7F0800D8;
		public static final int share_sina_weibo = 0x7F0800D9;
		public static final int share_tencent_weibo = 0x7F0800DA;
		public static final int share_weixin = 0x7F0800DB;
		public static final int share_weixin_circle = 0x7F0800DC;
		public static final int share_weixin_circle_title = 0x7F0800DD;
		
		public static final int shengzibiao_text = 0x7F0800DE;
		public static final int splash_click_to_skip = 0x7f0800df;
		public static final int splash_click_to_skip_format = 0x7f0800e0;
		public static final int splash_open_failed = 0x7f0800e1;
		public static final int splash_sdcard_full = 0x7f0800e2;
		public static final int splash_sdcard_notfound = 0x7f0800e3;
		public static final int splash_sdcard_reboot = 0x7f0800e4;
		public static final int splash_update_data = 0x7f0800e5;
		public static final int splash_update_failed = 0x7f0800e6;
		
		public static final int sujiaoban_area_text = 0x7F0800E7;
		public static final int sujiaoban_text = 0x7F0800E8;
		public static final int taday_text = 0x7F0800E9;
		public static final int trade = 0x7F0800EA;
		public static final int trade_download_without_network = 0x7F0800EB;
		public static final int trade_system = 0x7F0800EC;
		public static final int trade_without_network = 0x7F0800ED;
		
		public static final int two_days_ago_text = 0x7F0800EE;
		public static final int umeng_common_action_cancel = 0x7F0800EF;
		
		public static final int umeng_common_action_continue = 0x7F0800F0;
		public static final int umeng_common_action_info_exist = 0x7F0800F1;
		public static final int umeng_common_action_pause = 0x7F0800F2;
		public static final int umeng_common_download_failed = 0x7F0800F3;
		public static final int umeng_common_download_finish = 0x7F0800F4;
		public static final int umeng_common_download_notification_prefix = 0x7F0800F5;
		public static final int umeng_common_icon = 0x7F0800F6;
		public static final int umeng_common_info_interrupt = 0x7F0800F7;
		public static final int umeng_common_network_break_alert = 0x7F0800F8;
		public static final int umeng_common_patch_finish = 0x7F0800F9;
		public static final int umeng_common_pause_notification_prefix = 0x7F0800FA;
		public static final int umeng_common_silent_download_finish = 0x7F0800FB;
		public static final int umeng_common_start_download_notification = 0x7F0800FC;
		public static final int umeng_common_start_patch_notification = 0x7F0800FD;
		public static final int umeng_example_home_btn_plus = 0x7F0800FE;
		
		public static final int umeng_fb_back = 0x7F0800FF;
		public static final int umeng_fb_contact_info = 0x7F080100;
		public static final int umeng_fb_contact_info_hint = 0x7F080101;
		public static final int umeng_fb_contact_info_hint_kkdict = 0x7F080102;
		public static final int umeng_fb_contact_title = 0x7F080103;
		public static final int umeng_fb_contact_update_at = 0x7F080104;
		
		public static final int umeng_fb_notification_content_formatter_multiple_msg = 0x7F080105;
		public static final int umeng_fb_notification_content_formatter_single_msg = 0x7F080106;
		public static final int umeng_fb_notification_ticker_text = 0x7F080107;
		public static final int umeng_fb_powered_by = 0x7F080108;
		
		public static final int umeng_fb_reply_content_default = 0x7F080109;
		public static final int umeng_fb_reply_content_hint = 0x7F08010A;
		public static final int umeng_fb_reply_date_default = 0x7F08010B;
		public static final int umeng_fb_send = 0x7F08010C;
		public static final int umeng_fb_title = 0x7F08010D;
		
		
		public static final int umeng_socialize_back = 0x7F08010E;
		public static final int umeng_socialize_cancel_btn_str = 0x7F08010F;
		public static final int umeng_socialize_comment = 0x7F080110;
		public static final int umeng_socialize_comment_detail = 0x7F080111;
		public static final int umeng_socialize_content_hint = 0x7F080112;
		public static final int umeng_socialize_friends = 0x7F080113;
		public static final int umeng_socialize_img_des = 0x7F080114;
		public static final int umeng_socialize_login = 0x7F080115;
		public static final int umeng_socialize_login_qq = 0x7F080116;
		
		
		
		public static final int umeng_socialize_msg_hor = 0x7F080117;
		public static final int umeng_socialize_msg_min = 0x7F080118;
		public static final int umeng_socialize_msg_sec = 0x7F080119;
		public static final int umeng_socialize_near_At = 0x7F08011A;
		public static final int umeng_socialize_network_break_alert = 0x7F08011B;
		public static final int umeng_socialize_send = 0x7F08011C;
		
		public static final int umeng_socialize_send_btn_str = 0x7F08011D;
		public static final int umeng_socialize_share = 0x7F08011E;
		public static final int umeng_socialize_share_content = 0x7F08011F;
		public static final int umeng_socialize_text_add_custom_platform = 0x7F080120;
		public static final int umeng_socialize_text_authorize = 0x7F080121;
		
		public static final int umeng_socialize_text_choose_account = 0x7F080122;
		public static final int umeng_socialize_text_comment_hint = 0x7F080123;
		public static final int umeng_socialize_text_douban_key = 0x7F080124;
		public static final int umeng_socialize_text_friend_list = 0x7F080125;
		public static final int umeng_socialize_text_loading_message = 0x7F080126;
		
		public static final int umeng_socialize_text_login_fail = 0x7F080127;
		public static final int umeng_socialize_text_qq_key = 0x7F080128;
		public static final int umeng_socialize_text_qq_zone_key = 0x7F080129;
		public static final int umeng_socialize_text_renren_key = 0x7F08012A;
		public static final int umeng_socialize_text_sina_key = 0x7F08012B;
		public static final int umeng_socialize_text_tencent_key = 0x7F08012C;
		public static final int umeng_socialize_text_tencent_no_connection = 0x7F08012D;
		public static final int umeng_socialize_text_tencent_no_install = 0x7F08012E;
		public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7F08012F;
		
		
		public static final int umeng_socialize_text_tencent_version_no_match = 0x7F080130;
		public static final int umeng_socialize_text_ucenter = 0x7F080131;
		public static final int umeng_socialize_text_unauthorize = 0x7F080132;
		public static final int umeng_socialize_text_visitor = 0x7F080133;
		public static final int umeng_socialize_text_waitting = 0x7F080134;
		public static final int umeng_socialize_text_waitting_message = 0x7F080135;
		public static final int umeng_socialize_text_waitting_qq = 0x7F080136;
		public static final int umeng_socialize_text_waitting_qzone = 0x7F080137;
		public static final int umeng_socialize_text_waitting_redirect = 0x7F080138;
		public static final int umeng_socialize_text_waitting_share = 0x7F080139;
		public static final int umeng_socialize_text_waitting_weixin = 0x7F08013A;
		public static final int umeng_socialize_text_waitting_weixin_circle = 0x7F08013B;
		public static final int umeng_socialize_text_waitting_yixin = 0x7F08013C;
		public static final int umeng_socialize_text_waitting_yixin_circle = 0x7F08013D;
		public static final int umeng_socialize_text_weixin_circle_key = 0x7F08013E;
		public static final int umeng_socialize_text_weixin_key = 0x7F08013F;
		public static final int umeng_socialize_tip_blacklist = 0x7F080140;
		public static final int umeng_socialize_tip_loginfailed = 0x7F080141;
		public static final int umeng_socialize_ucenter_login_title_guide = 0x7F080142;
		public static final int umeng_socialize_ucenter_login_title_platform = 0x7F080143;
		public static final int update_database_error_dialog_conetnt = 0x7F080144;
		
		public static final int vocabulary_item_pinyin = 0x7F080145;
		public static final int voice_download_finish = 0x7F080146;
		public static final int voice_upgrade_finish = 0x7F080147;
		public static final int week_ago_text = 0x7F080148;
		
		public static final int wifi_download_movie = 0x7F080149;
		public static final int wifi_download_voice = 0x7F08014A;
		public static final int wifi_upgrade_voice = 0x7F08014B;
		public static final int without_content = 0x7F08014C;
		public static final int without_movie = 0x7F08014D;
		public static final int without_network = 0x7F08014E;
		public static final int without_network_download_voice = 0x7F08014F;
		public static final int without_network_to_download = 0x7F080150;
		public static final int without_network_wakuan = 0x7F080151;
		public static final int xia_text = 0x7F080152;
		public static final int xueqi_text = 0x7F080153;
		public static final int yes = 0x7F080154;
		public static final int yesterday_text = 0x7F080155;
		public static final int zongbihaushu_more_text = 0x7F080156;

	}
	public static final class anim {
		public static final int umeng_fb_slide_in_from_left = 0x7F040000;
		public static final int umeng_fb_slide_in_from_right = 0x7F040001;
		public static final int umeng_fb_slide_out_from_left = 0x7F040002;
		public static final int umeng_fb_slide_out_from_right = 0x7F040003;
		public static final int umeng_socialize_fade_in = 0x7F040004;
		
		public static final int umeng_socialize_fade_out = 0x7F040005;
		public static final int umeng_socialize_shareboard_animation_in = 0x7F040006;
		public static final int umeng_socialize_shareboard_animation_out = 0x7F040007;
		public static final int umeng_socialize_slide_in_from_bottom = 0x7F040008;
		
		
		public static final int umeng_socialize_slide_out_from_bottom = 0x7F040009;

	}

	public static final class style {
		public static final int AppTheme = 0x7F090000;
		public static final int Theme_UMDefault = 0x7F090001;
		public static final int Theme_UMDialog = 0x7F090002;
		public static final int umeng_socialize_action_bar_item_im = 0x7f090003;
		public static final int umeng_socialize_action_bar_item_tv = 0x7f090004;
		public static final int umeng_socialize_action_bar_itemlayout = 0x7f090005;
		public static final int umeng_socialize_dialog_anim_fade = 0x7f090006;
		public static final int umeng_socialize_dialog_animations = 0x7f090007;
		public static final int umeng_socialize_divider = 0x7f090008;
		public static final int umeng_socialize_edit_padding = 0x7f090009;
		public static final int umeng_socialize_list_item = 0x7f09000a;
		public static final int umeng_socialize_popup_dialog = 0x7f09000b;
		public static final int umeng_socialize_popup_dialog_anim = 0x7f09000c;
		public static final int umeng_socialize_shareboard_animation = 0x7f09000d;
	}
	public static final class styleable {
		public static final int[] SlidingMenu = { 0x7F010000, 0x7F010001,
			0x7F010002, 0x7F010003, 0x7F010004, 0x7F010005, 0x7F010006,
			0x7F010007, 0x7F010008, 0x7F010009, 0x7F01000A, 0x7F01000B,
			0x7F01000C, 0x7F01000D };
		public static final int SlidingMenu_behindScrollScale = 5;
		public static final int SlidingMenu_behindWidth = 4;
		public static final int SlidingMenu_behindOffset = 3;
		public static final int SlidingMenu_fadeDegree = 11;
		public static final int SlidingMenu_fadeEnabled = 10;
		public static final int SlidingMenu_mode = 0;
		public static final int SlidingMenu_selectorDrawable = 13;
		public static final int SlidingMenu_selectorEnabled = 12;
		
		public static final int SlidingMenu_shadowDrawable = 8;
		public static final int SlidingMenu_shadowWidth = 9;
		public static final int SlidingMenu_touchModeAbove = 6;
		public static final int SlidingMenu_touchModeBehind = 7;
		public static final int SlidingMenu_viewAbove = 1;
		public static final int SlidingMenu_viewBehind = 2;
	};
}
