package com.image.corp.todaysenglishforch;

public final class R {
    public static final class animator {
        /**
         * ソートメニュー出現時のアニメーション
         */
        public static final int sort_menu_in = 0x7f020000;
        /**
         * ソートメニュー消滅時のアニメーション
         */
        public static final int sort_menu_out = 0x7f020001;
    }
    public static final class anim {
        /**
         * 子画面遷移時。子画面が出現するアニメーション
         */
        public static final int childview_page_in = 0x7f010000;
        /**
         * 子画面遷移時。子画面が消滅するアニメーション
         */
        public static final int childview_page_out = 0x7f010001;
    }
    public static final class attr {
        public static final int adSize = 0x7f030000;
        public static final int adSizes = 0x7f030001;
        public static final int adUnitId = 0x7f030002;
        public static final int appTheme = 0x7f030003;
        public static final int buyButtonAppearance = 0x7f030004;
        public static final int buyButtonHeight = 0x7f030005;
        public static final int buyButtonText = 0x7f030006;
        public static final int buyButtonWidth = 0x7f030007;
        public static final int cameraBearing = 0x7f030008;
        public static final int cameraTargetLat = 0x7f030009;
        public static final int cameraTargetLng = 0x7f03000a;
        public static final int cameraTilt = 0x7f03000b;
        public static final int cameraZoom = 0x7f03000c;
        public static final int circleCrop = 0x7f03000d;
        public static final int environment = 0x7f03000e;
        public static final int fragmentMode = 0x7f03000f;
        public static final int fragmentStyle = 0x7f030010;
        public static final int imageAspectRatio = 0x7f030011;
        public static final int imageAspectRatioAdjust = 0x7f030012;
        public static final int liteMode = 0x7f030013;
        public static final int mapType = 0x7f030014;
        public static final int maskedWalletDetailsBackground = 0x7f030015;
        public static final int maskedWalletDetailsButtonBackground = 0x7f030016;
        public static final int maskedWalletDetailsButtonTextAppearance = 0x7f030017;
        public static final int maskedWalletDetailsHeaderTextAppearance = 0x7f030018;
        public static final int maskedWalletDetailsLogoImageType = 0x7f030019;
        public static final int maskedWalletDetailsLogoTextColor = 0x7f03001a;
        public static final int maskedWalletDetailsTextAppearance = 0x7f03001b;
        public static final int uiCompass = 0x7f03001c;
        public static final int uiMapToolbar = 0x7f03001d;
        public static final int uiRotateGestures = 0x7f03001e;
        public static final int uiScrollGestures = 0x7f03001f;
        public static final int uiTiltGestures = 0x7f030020;
        public static final int uiZoomControls = 0x7f030021;
        public static final int uiZoomGestures = 0x7f030022;
        public static final int useViewLifecycle = 0x7f030023;
        public static final int zOrderOnTop = 0x7f030024;
    }
    public static final class color {
        /**
         * 背景色
         */
        public static final int background_color = 0x7f040000;
        /**
         * 押下時の背景色
         */
        public static final int background_pressed = 0x7f040001;
        public static final int common_action_bar_splitter = 0x7f040002;
        public static final int common_signin_btn_dark_text_default = 0x7f040003;
        public static final int common_signin_btn_dark_text_disabled = 0x7f040004;
        public static final int common_signin_btn_dark_text_focused = 0x7f040005;
        public static final int common_signin_btn_dark_text_pressed = 0x7f040006;
        public static final int common_signin_btn_default_background = 0x7f040007;
        public static final int common_signin_btn_light_text_default = 0x7f040008;
        public static final int common_signin_btn_light_text_disabled = 0x7f040009;
        public static final int common_signin_btn_light_text_focused = 0x7f04000a;
        public static final int common_signin_btn_light_text_pressed = 0x7f04000b;
        public static final int common_signin_btn_text_dark = 0x7f04000c;
        public static final int common_signin_btn_text_light = 0x7f04000d;
        /**
         * 桃色
         */
        public static final int pink_color = 0x7f04000e;
        public static final int pull2refresh1 = 0x7f04000f;
        public static final int pull2refresh2 = 0x7f040010;
        public static final int pull2refresh3 = 0x7f040011;
        public static final int pull2refresh4 = 0x7f040012;
        /**
         * 文字色。黒
         */
        public static final int text_color_black = 0x7f040013;
        /**
         * 文字色。灰色
         */
        public static final int text_color_gray = 0x7f040014;
        /**
         * テキストフレームの枠線の色
         */
        public static final int text_frame_border_color = 0x7f040015;
        /**
         * 透明な背景色
         */
        public static final int transparent_background_color = 0x7f040016;
        public static final int wallet_bright_foreground_disabled_holo_light = 0x7f040017;
        public static final int wallet_bright_foreground_holo_dark = 0x7f040018;
        public static final int wallet_bright_foreground_holo_light = 0x7f040019;
        public static final int wallet_dim_foreground_disabled_holo_dark = 0x7f04001a;
        public static final int wallet_dim_foreground_holo_dark = 0x7f04001b;
        public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 0x7f04001c;
        public static final int wallet_dim_foreground_inverse_holo_dark = 0x7f04001d;
        public static final int wallet_highlighted_text_holo_dark = 0x7f04001e;
        public static final int wallet_highlighted_text_holo_light = 0x7f04001f;
        public static final int wallet_hint_foreground_holo_dark = 0x7f040020;
        public static final int wallet_hint_foreground_holo_light = 0x7f040021;
        public static final int wallet_holo_blue_light = 0x7f040022;
        public static final int wallet_link_text_light = 0x7f040023;
        public static final int wallet_primary_text_holo_light = 0x7f040024;
        public static final int wallet_secondary_text_holo_dark = 0x7f040025;
    }
    public static final class dimen {
        /**
         * リストヘッダーの文字マージン　右
         */
        public static final int listheader_my_memorization_margin_right = 0x7f050000;
        /**
         * リストヘッダーの文字マージン　上
         */
        public static final int listheader_my_memorization_margin_top = 0x7f050001;
        /**
         * リストヘッダーの文字サイズ
         */
        public static final int listheader_my_memorization_text_size = 0x7f050002;
        /**
         * リストアイテムの文字左マージン
         */
        public static final int listitem_my_memorization_margin_left = 0x7f050003;
        /**
         * リストアイテムの文字下パディング
         */
        public static final int listitem_my_memorization_padding_bottom = 0x7f050004;
        /**
         * リストアイテムの問題の右パディング
         */
        public static final int listitem_my_memorization_question_padding_right = 0x7f050005;
        public static final int listitem_my_memorization_response_padding_right = 0x7f050006;
        /**
         * リストアイテムの文字サイズ
         */
        public static final int listitem_my_memorization_text_size = 0x7f050007;
        /**
         * リストア設定の復元に必要な日にち　文字　左マージン
         */
        public static final int one_day_one_word_restore_day_margin_left = 0x7f050008;
        /**
         * リストア設定の復元に必要な日にち文字 右パディング用
         */
        public static final int one_day_one_word_restore_day_text_right_padding = 0x7f050009;
        /**
         * リストア設定の復元に必要な日にち文字サイズ
         */
        public static final int one_day_one_word_restore_day_text_size = 0x7f05000a;
        /**
         * リストア設定　イメージビュー　左マージン
         */
        public static final int one_day_one_word_restore_image_view_margin_left = 0x7f05000b;
        /**
         * リストア設定　イメージビュー　右マージン
         */
        public static final int one_day_one_word_restore_image_view_margin_right = 0x7f05000c;
        /**
         * リストア設定用レイアウトのパディングフッター 下
         */
        public static final int one_day_one_word_restore_layout_footer_padding_bottom = 0x7f05000d;
        /**
         * リストア設定用レイアウトのパディングフッター 左
         */
        public static final int one_day_one_word_restore_layout_footer_padding_left = 0x7f05000e;
        /**
         * リストア設定用レイアウトのパディングフッター 上
         */
        public static final int one_day_one_word_restore_layout_footer_padding_top = 0x7f05000f;
        /**
         * リストア設定用レイアウトのパディング 左
         */
        public static final int one_day_one_word_restore_layout_padding_left = 0x7f050010;
        /**
         * リストア設定用レイアウトのパディング 右
         */
        public static final int one_day_one_word_restore_layout_padding_right = 0x7f050011;
        /**
         * リストア設定の復元に必要な日数文字 左マージン設定
         */
        public static final int one_day_one_word_restore_num_margin_left = 0x7f050012;
        /**
         * プレファレンス　アイコンの最小幅
         */
        public static final int preference_icon_minWidth = 0x7f050013;
        /**
         * プレファレンス　アイテムの内部パディング
         */
        public static final int preference_item_padding_inner = 0x7f050014;
        /**
         * プレファレンス　アイテムの横のパディング
         */
        public static final int preference_item_padding_side = 0x7f050015;
        /**
         * プレファレンス　ウィジェットの幅
         */
        public static final int preference_widget_width = 0x7f050016;
        /**
         * 問題レイアウトの幅
         */
        public static final int question_layout_width = 0x7f050017;
        /**
         * 問題の文字サイズ
         */
        public static final int question_textsize = 0x7f050018;
        /**
         * ソートメニューのラジオグループ　左　マージン設定
         */
        public static final int sort_menu_radio_group_margin_left = 0x7f050019;
        /**
         * ソートメニューのラジオグループ　パディング設定
         */
        public static final int sort_menu_radio_group_padding = 0x7f05001a;
        /**
         * ソートメニューの文字サイズ
         */
        public static final int sort_menu_textsize = 0x7f05001b;
    }
    public static final class drawable {
        public static final int btn_start = 0x7f060000;
        public static final int common_full_open_on_phone = 0x7f060001;
        public static final int common_ic_googleplayservices = 0x7f060002;
        public static final int common_signin_btn_icon_dark = 0x7f060003;
        public static final int common_signin_btn_icon_disabled_dark = 0x7f060004;
        public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f060005;
        public static final int common_signin_btn_icon_disabled_focus_light = 0x7f060006;
        public static final int common_signin_btn_icon_disabled_light = 0x7f060007;
        public static final int common_signin_btn_icon_focus_dark = 0x7f060008;
        public static final int common_signin_btn_icon_focus_light = 0x7f060009;
        public static final int common_signin_btn_icon_light = 0x7f06000a;
        public static final int common_signin_btn_icon_normal_dark = 0x7f06000b;
        public static final int common_signin_btn_icon_normal_light = 0x7f06000c;
        public static final int common_signin_btn_icon_pressed_dark = 0x7f06000d;
        public static final int common_signin_btn_icon_pressed_light = 0x7f06000e;
        public static final int common_signin_btn_text_dark = 0x7f06000f;
        public static final int common_signin_btn_text_disabled_dark = 0x7f060010;
        public static final int common_signin_btn_text_disabled_focus_dark = 0x7f060011;
        public static final int common_signin_btn_text_disabled_focus_light = 0x7f060012;
        public static final int common_signin_btn_text_disabled_light = 0x7f060013;
        public static final int common_signin_btn_text_focus_dark = 0x7f060014;
        public static final int common_signin_btn_text_focus_light = 0x7f060015;
        public static final int common_signin_btn_text_light = 0x7f060016;
        public static final int common_signin_btn_text_normal_dark = 0x7f060017;
        public static final int common_signin_btn_text_normal_light = 0x7f060018;
        public static final int common_signin_btn_text_pressed_dark = 0x7f060019;
        public static final int common_signin_btn_text_pressed_light = 0x7f06001a;
        public static final int e01 = 0x7f06001b;
        public static final int e02 = 0x7f06001c;
        public static final int e03_04 = 0x7f06001d;
        public static final int e03_05 = 0x7f06001e;
        public static final int e03_06 = 0x7f06001f;
        public static final int e03_07 = 0x7f060020;
        public static final int e03_08 = 0x7f060021;
        public static final int e03_09 = 0x7f060022;
        public static final int e03_10 = 0x7f060023;
        public static final int e03_11 = 0x7f060024;
        public static final int e03_12 = 0x7f060025;
        public static final int e03_13 = 0x7f060026;
        public static final int e04_04 = 0x7f060027;
        public static final int e04_08 = 0x7f060028;
        public static final int e04_10 = 0x7f060029;
        public static final int e04_12_13 = 0x7f06002a;
        public static final int e04_15_01 = 0x7f06002b;
        public static final int e04_15_02 = 0x7f06002c;
        public static final int e04_15_03 = 0x7f06002d;
        public static final int e04_15_04 = 0x7f06002e;
        public static final int e04_15_05 = 0x7f06002f;
        public static final int e04_15_06 = 0x7f060030;
        public static final int e04_15_07 = 0x7f060031;
        public static final int e04_15_08 = 0x7f060032;
        public static final int e04_15_09 = 0x7f060033;
        public static final int e04_15_10 = 0x7f060034;
        public static final int e05_03 = 0x7f060035;
        public static final int e05_04 = 0x7f060036;
        public static final int e05_05 = 0x7f060037;
        public static final int e05_06 = 0x7f060038;
        public static final int e05_07 = 0x7f060039;
        public static final int e05_08 = 0x7f06003a;
        public static final int e05_09 = 0x7f06003b;
        public static final int e05_10 = 0x7f06003c;
        public static final int e05_11 = 0x7f06003d;
        public static final int e05_12 = 0x7f06003e;
        public static final int e05_12_tap = 0x7f06003f;
        public static final int e05_13 = 0x7f060040;
        public static final int e05_13_tap = 0x7f060041;
        public static final int e05_14 = 0x7f060042;
        public static final int e05_14_tap = 0x7f060043;
        public static final int e05_15 = 0x7f060044;
        public static final int e05_15_tap = 0x7f060045;
        public static final int e05_16 = 0x7f060046;
        public static final int e05_17 = 0x7f060047;
        public static final int e06_03_04 = 0x7f060048;
        public static final int e06_05 = 0x7f060049;
        public static final int e06_07 = 0x7f06004a;
        public static final int e06_08 = 0x7f06004b;
        public static final int e06_09 = 0x7f06004c;
        public static final int e06_10 = 0x7f06004d;
        public static final int e07_01 = 0x7f06004e;
        public static final int e07_02 = 0x7f06004f;
        public static final int e07_04 = 0x7f060050;
        public static final int e07_05 = 0x7f060051;
        public static final int e07_14 = 0x7f060052;
        public static final int e07_15 = 0x7f060053;
        public static final int e07_16 = 0x7f060054;
        public static final int e07_17 = 0x7f060055;
        public static final int e07_18 = 0x7f060056;
        public static final int e08_02 = 0x7f060057;
        public static final int e08_04 = 0x7f060058;
        public static final int e08_05 = 0x7f060059;
        public static final int e08_06 = 0x7f06005a;
        public static final int e08_07 = 0x7f06005b;
        public static final int e08_08 = 0x7f06005c;
        public static final int e08_09 = 0x7f06005d;
        public static final int e08_10 = 0x7f06005e;
        public static final int e08_11 = 0x7f06005f;
        public static final int e08_12 = 0x7f060060;
        public static final int e08_13 = 0x7f060061;
        public static final int e08_14 = 0x7f060062;
        public static final int e08_15 = 0x7f060063;
        public static final int e08_16 = 0x7f060064;
        public static final int e08_17 = 0x7f060065;
        public static final int e08_18 = 0x7f060066;
        public static final int e08_20 = 0x7f060067;
        public static final int e08_21 = 0x7f060068;
        public static final int e08_23 = 0x7f060069;
        public static final int e09_04 = 0x7f06006a;
        public static final int e09_05 = 0x7f06006b;
        public static final int e09_06 = 0x7f06006c;
        public static final int e09_07 = 0x7f06006d;
        public static final int e09_08 = 0x7f06006e;
        public static final int e09_09 = 0x7f06006f;
        public static final int e09_10 = 0x7f060070;
        public static final int e09_11 = 0x7f060071;
        public static final int e09_15 = 0x7f060072;
        public static final int e10_03_01 = 0x7f060073;
        public static final int e10_03_02 = 0x7f060074;
        public static final int e10_03_03 = 0x7f060075;
        public static final int e10_03_04 = 0x7f060076;
        public static final int e10_03_05 = 0x7f060077;
        public static final int e10_03_06 = 0x7f060078;
        public static final int e10_03_07 = 0x7f060079;
        public static final int e10_03_08 = 0x7f06007a;
        public static final int e10_03_09 = 0x7f06007b;
        public static final int e10_03_10 = 0x7f06007c;
        public static final int e10_05 = 0x7f06007d;
        public static final int e10_06_02 = 0x7f06007e;
        public static final int e10_06_03 = 0x7f06007f;
        public static final int e10_07 = 0x7f060080;
        public static final int e11_05 = 0x7f060081;
        public static final int e11_06 = 0x7f060082;
        public static final int e11_07 = 0x7f060083;
        public static final int e11_08 = 0x7f060084;
        public static final int e11_09 = 0x7f060085;
        public static final int e11_10 = 0x7f060086;
        public static final int e11_12_01 = 0x7f060087;
        public static final int e11_14_01 = 0x7f060088;
        public static final int e11_14_02 = 0x7f060089;
        public static final int e11_14_03 = 0x7f06008a;
        public static final int e11_14_04 = 0x7f06008b;
        public static final int e11_14_05 = 0x7f06008c;
        public static final int e11_14_06 = 0x7f06008d;
        public static final int e11_14_07 = 0x7f06008e;
        public static final int e11_14_08 = 0x7f06008f;
        public static final int e11_14_09 = 0x7f060090;
        public static final int e11_14_10 = 0x7f060091;
        public static final int e12_04 = 0x7f060092;
        public static final int e12_05 = 0x7f060093;
        public static final int e12_06 = 0x7f060094;
        public static final int e12_07 = 0x7f060095;
        public static final int e12_08 = 0x7f060096;
        public static final int e12_09 = 0x7f060097;
        public static final int e12_10_01 = 0x7f060098;
        public static final int e12_10_02 = 0x7f060099;
        public static final int e12_10_03 = 0x7f06009a;
        public static final int e12_10_04 = 0x7f06009b;
        public static final int e12_10_05 = 0x7f06009c;
        public static final int e12_10_06 = 0x7f06009d;
        public static final int e12_10_07 = 0x7f06009e;
        public static final int e12_10_08 = 0x7f06009f;
        public static final int e12_10_09 = 0x7f0600a0;
        public static final int e12_10_10 = 0x7f0600a1;
        public static final int e12_12 = 0x7f0600a2;
        public static final int e13_16 = 0x7f0600a3;
        public static final int e14_03 = 0x7f0600a4;
        public static final int e14_04 = 0x7f0600a5;
        public static final int e14_05 = 0x7f0600a6;
        public static final int e14_05_02 = 0x7f0600a7;
        public static final int e14_05_03 = 0x7f0600a8;
        public static final int e14_06 = 0x7f0600a9;
        public static final int e14_07 = 0x7f0600aa;
        public static final int e14_08 = 0x7f0600ab;
        public static final int e14_09 = 0x7f0600ac;
        public static final int e14_10 = 0x7f0600ad;
        public static final int e15_04 = 0x7f0600ae;
        public static final int e15_05 = 0x7f0600af;
        public static final int e15_06 = 0x7f0600b0;
        public static final int ic_launcher = 0x7f0600b1;
        public static final int ic_plusone_medium_off_client = 0x7f0600b2;
        public static final int ic_plusone_small_off_client = 0x7f0600b3;
        public static final int ic_plusone_standard_off_client = 0x7f0600b4;
        public static final int ic_plusone_tall_off_client = 0x7f0600b5;
        /**
         * コラムリストの背景セレクター
         */
        public static final int imran_column_background_selector = 0x7f0600b6;
        /**
         * テキスト背景枠線
         */
        public static final int input_text_background = 0x7f0600b7;
        /**
         * 暗記帳アイテムの背景セレクター
         */
        public static final int my_memorization_book_background_selector = 0x7f0600b8;
        /**
         * 一日一言リストの背景セレクター
         */
        public static final int one_day_one_word_background_selector = 0x7f0600b9;
        public static final int powered_by_google_dark = 0x7f0600ba;
        public static final int powered_by_google_light = 0x7f0600bb;
        public static final int radio_btn_difficult = 0x7f0600bc;
        public static final int radio_btn_got_it = 0x7f0600bd;
        public static final int radio_btn_like_it = 0x7f0600be;
        public static final int radio_btn_not_quite = 0x7f0600bf;
        public static final int radio_btn_review_difficult = 0x7f0600c0;
        public static final int radio_btn_review_got_it = 0x7f0600c1;
        public static final int radio_btn_review_not_quite = 0x7f0600c2;
        public static final int radio_normal = 0x7f0600c3;
        public static final int radio_question_num1 = 0x7f0600c4;
        public static final int radio_question_num10 = 0x7f0600c5;
        public static final int radio_question_num15 = 0x7f0600c6;
        public static final int radio_question_num20 = 0x7f0600c7;
        public static final int radio_question_num5 = 0x7f0600c8;
        public static final int review_test_a_view_bg = 0x7f0600c9;
        /**
         * スプラッシュのイメージドローワブル
         */
        public static final int splash = 0x7f0600ca;
        public static final int toggle_btn_like_it = 0x7f0600cb;
        public static final int toggle_btn_sort_switch = 0x7f0600cc;
        /**
         * トップメニューの背景セレクター
         */
        public static final int top_menu_background_selector = 0x7f0600cd;
    }
    public static final class id {
        public static final int ad_view = 0x7f070000;
        public static final int adjust_height = 0x7f070001;
        public static final int adjust_width = 0x7f070002;
        public static final int book_now = 0x7f070003;
        public static final int btnClose = 0x7f070004;
        public static final int btnDecided = 0x7f070005;
        public static final int btn_back = 0x7f070006;
        public static final int btn_next = 0x7f070007;
        public static final int btn_prev = 0x7f070008;
        public static final int btn_restore = 0x7f070009;
        public static final int btn_retry = 0x7f07000a;
        public static final int btn_review_test_start = 0x7f07000b;
        public static final int btn_voice = 0x7f07000c;
        public static final int btn_youtube = 0x7f07000d;
        public static final int buyButton = 0x7f07000e;
        public static final int buy_now = 0x7f07000f;
        public static final int buy_with_google = 0x7f070010;
        public static final int classic = 0x7f070011;
        public static final int donate_with_google = 0x7f070012;
        public static final int et_restore_dates = 0x7f070013;
        public static final int fl_all = 0x7f070014;
        public static final int fl_for_fragment = 0x7f070015;
        public static final int fl_movie = 0x7f070016;
        public static final int grayscale = 0x7f070017;
        public static final int holo_dark = 0x7f070018;
        public static final int holo_light = 0x7f070019;
        public static final int hybrid = 0x7f07001a;
        public static final int iv_evaluation = 0x7f07001b;
        public static final int iv_fukidashi = 0x7f07001c;
        public static final int iv_got_it_num_left = 0x7f07001d;
        public static final int iv_got_it_num_right = 0x7f07001e;
        public static final int iv_icon = 0x7f07001f;
        public static final int iv_item_buy_flg = 0x7f070020;
        public static final int iv_qa_number1 = 0x7f070021;
        public static final int iv_qa_number2 = 0x7f070022;
        public static final int iv_qa_number3 = 0x7f070023;
        public static final int iv_qa_number4 = 0x7f070024;
        public static final int iv_qa_title = 0x7f070025;
        public static final int iv_question_num = 0x7f070026;
        public static final int iv_text_back = 0x7f070027;
        public static final int iv_timer_left = 0x7f070028;
        public static final int iv_timer_right = 0x7f070029;
        public static final int iv_title = 0x7f07002a;
        public static final int iv_transparent_background = 0x7f07002b;
        public static final int ll_all = 0x7f07002c;
        public static final int ll_evaluation_difficult = 0x7f07002d;
        public static final int ll_evaluation_got_it = 0x7f07002e;
        public static final int ll_evaluation_like_it = 0x7f07002f;
        public static final int ll_evaluation_not_quite = 0x7f070030;
        public static final int ll_evaluation_random = 0x7f070031;
        public static final int lv_menu = 0x7f070032;
        public static final int lv_purchase_items = 0x7f070033;
        public static final int match_parent = 0x7f070034;
        public static final int monochrome = 0x7f070035;
        public static final int none = 0x7f070036;
        public static final int normal = 0x7f070037;
        public static final int production = 0x7f070038;
        public static final int radio_btn_childview_difficult = 0x7f070039;
        public static final int radio_btn_childview_got_it = 0x7f07003a;
        public static final int radio_btn_childview_not_quite = 0x7f07003b;
        public static final int radio_btn_evaluation_difficult = 0x7f07003c;
        public static final int radio_btn_evaluation_got_it = 0x7f07003d;
        public static final int radio_btn_evaluation_like_it = 0x7f07003e;
        public static final int radio_btn_evaluation_not_quite = 0x7f07003f;
        public static final int radio_btn_evaluation_random = 0x7f070040;
        public static final int radio_btn_question_num1 = 0x7f070041;
        public static final int radio_btn_question_num10 = 0x7f070042;
        public static final int radio_btn_question_num15 = 0x7f070043;
        public static final int radio_btn_question_num20 = 0x7f070044;
        public static final int radio_btn_question_num5 = 0x7f070045;
        public static final int radio_group_evaluation = 0x7f070046;
        public static final int radio_group_qestion_range = 0x7f070047;
        public static final int radio_group_question_num = 0x7f070048;
        public static final int rb_difficult = 0x7f070049;
        public static final int rb_gotit = 0x7f07004a;
        public static final int rb_likeit = 0x7f07004b;
        public static final int rb_list_all = 0x7f07004c;
        public static final int rb_list_new = 0x7f07004d;
        public static final int rb_no_evaluation = 0x7f07004e;
        public static final int rb_notquite = 0x7f07004f;
        public static final int rgSort = 0x7f070050;
        public static final int rgSortGroup1 = 0x7f070051;
        public static final int rgSortGroup2 = 0x7f070052;
        public static final int sandbox = 0x7f070053;
        public static final int satellite = 0x7f070054;
        public static final int selectionDetails = 0x7f070055;
        public static final int srw_menu = 0x7f070056;
        public static final int strict_sandbox = 0x7f070057;
        public static final int switch_pop_review_test = 0x7f070058;
        public static final int tbtn_like_it = 0x7f070059;
        public static final int tbtn_sort_order = 0x7f07005a;
        public static final int terrain = 0x7f07005b;
        public static final int tv_answer = 0x7f07005c;
        public static final int tv_badge = 0x7f07005d;
        public static final int tv_column = 0x7f07005e;
        public static final int tv_column_title = 0x7f07005f;
        public static final int tv_current_qa = 0x7f070060;
        public static final int tv_date = 0x7f070061;
        public static final int tv_day_index = 0x7f070062;
        public static final int tv_day_no = 0x7f070063;
        public static final int tv_difficult_num = 0x7f070064;
        public static final int tv_evaluation_message = 0x7f070065;
        public static final int tv_fastest_time = 0x7f070066;
        public static final int tv_info = 0x7f070067;
        public static final int tv_item_summary = 0x7f070068;
        public static final int tv_item_title = 0x7f070069;
        public static final int tv_latest_time = 0x7f07006a;
        public static final int tv_month_day = 0x7f07006b;
        public static final int tv_not_quite_num = 0x7f07006c;
        public static final int tv_question = 0x7f07006d;
        public static final int tv_question_num = 0x7f07006e;
        public static final int tv_question_num_difficult = 0x7f07006f;
        public static final int tv_question_num_got_it = 0x7f070070;
        public static final int tv_question_num_like_it = 0x7f070071;
        public static final int tv_question_num_not_quite = 0x7f070072;
        public static final int tv_question_num_random = 0x7f070073;
        public static final int tv_response_average_time = 0x7f070074;
        public static final int tv_response_time = 0x7f070075;
        public static final int tv_restore_day = 0x7f070076;
        public static final int tv_voice_information = 0x7f070077;
        public static final int tv_voice_str = 0x7f070078;
        public static final int tv_vol_index = 0x7f070079;
        public static final int tv_volume_no = 0x7f07007a;
        public static final int tv_year = 0x7f07007b;
        public static final int vf_draw_area = 0x7f07007c;
        public static final int webview = 0x7f07007d;
        public static final int wrap_content = 0x7f07007e;
        public static final int wrapper = 0x7f07007f;
        public static final int wv_dummy = 0x7f070080;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f080000;
    }
    public static final class layout {
        public static final int activity_answer = 0x7f090000;
        public static final int activity_explanation_movie = 0x7f090001;
        public static final int activity_imran_column_detail = 0x7f090002;
        public static final int activity_imran_column_list = 0x7f090003;
        public static final int activity_imran_column_list_webview = 0x7f090004;
        public static final int activity_main_preference = 0x7f090005;
        public static final int activity_my_memorization_book_list = 0x7f090006;
        public static final int activity_one_day_one_word_list = 0x7f090007;
        public static final int activity_one_day_one_word_restore = 0x7f090008;
        public static final int activity_one_day_one_word_restore_descript = 0x7f090009;
        public static final int activity_purchase_item_list = 0x7f09000a;
        public static final int activity_question = 0x7f09000b;
        public static final int activity_review_test_preference = 0x7f09000c;
        public static final int activity_review_test_qa = 0x7f09000d;
        public static final int activity_review_test_result = 0x7f09000e;
        public static final int activity_review_test_start = 0x7f09000f;
        public static final int activity_splash = 0x7f090010;
        /**
         * トップメニューのレイアウト
         */
        public static final int activity_top_menu = 0x7f090011;
        public static final int admob = 0x7f090012;
        public static final int childview_review_test_answer = 0x7f090013;
        public static final int childview_review_test_question = 0x7f090014;
        public static final int common_progress_bar = 0x7f090015;
        public static final int fragment_imran_column_sort_menu = 0x7f090016;
        public static final int fragment_one_day_one_word_sort_menu = 0x7f090017;
        public static final int listheader_my_memorization_book_list = 0x7f090018;
        public static final int listitem_imran_column_list = 0x7f090019;
        public static final int listitem_my_memorization_book_list = 0x7f09001a;
        public static final int listitem_one_day_one_word_list = 0x7f09001b;
        public static final int listitem_purchase_item_list = 0x7f09001c;
        public static final int listitem_top_menu = 0x7f09001d;
        public static final int preference_one_day_one_word_restore = 0x7f09001e;
        public static final int preference_one_day_one_word_restore_footer = 0x7f09001f;
        public static final int preference_one_day_one_word_restore_header = 0x7f090020;
        public static final int preference_one_day_one_word_restore_setting = 0x7f090021;
    }
    public static final class raw {
        public static final int cert_2019 = 0x7f0a0000;
        public static final int gtm_analytics = 0x7f0a0001;
    }
    public static final class string {
        public static final int accept = 0x7f0b0000;
        public static final int activity_title_buy_item = 0x7f0b0001;
        public static final int activity_title_data_restore = 0x7f0b0002;
        public static final int activity_title_explanation_movie = 0x7f0b0003;
        public static final int activity_title_imran_column = 0x7f0b0004;
        public static final int activity_title_imran_column_list_webview = 0x7f0b0005;
        public static final int activity_title_movie = 0x7f0b0006;
        public static final int activity_title_my_memorization_book = 0x7f0b0007;
        public static final int activity_title_oneday_oneword = 0x7f0b0008;
        public static final int activity_title_preference = 0x7f0b0009;
        public static final int activity_title_purchase_item_list = 0x7f0b000a;
        public static final int activity_title_review_test = 0x7f0b000b;
        public static final int activity_title_review_test_preference = 0x7f0b000c;
        public static final int activity_title_top_menu = 0x7f0b000d;
        public static final int answer_const_message = 0x7f0b000e;
        public static final int answer_evaluation_message = 0x7f0b000f;
        public static final int app_full_name = 0x7f0b0010;
        public static final int app_name = 0x7f0b0011;
        public static final int app_version = 0x7f0b0012;
        public static final int common_android_wear_notification_needs_update_text = 0x7f0b0013;
        public static final int common_android_wear_update_text = 0x7f0b0014;
        public static final int common_android_wear_update_title = 0x7f0b0015;
        public static final int common_google_play_services_enable_button = 0x7f0b0016;
        public static final int common_google_play_services_enable_text = 0x7f0b0017;
        public static final int common_google_play_services_enable_title = 0x7f0b0018;
        public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f0b0019;
        public static final int common_google_play_services_install_button = 0x7f0b001a;
        public static final int common_google_play_services_install_text_phone = 0x7f0b001b;
        public static final int common_google_play_services_install_text_tablet = 0x7f0b001c;
        public static final int common_google_play_services_install_title = 0x7f0b001d;
        public static final int common_google_play_services_invalid_account_text = 0x7f0b001e;
        public static final int common_google_play_services_invalid_account_title = 0x7f0b001f;
        public static final int common_google_play_services_needs_enabling_title = 0x7f0b0020;
        public static final int common_google_play_services_network_error_text = 0x7f0b0021;
        public static final int common_google_play_services_network_error_title = 0x7f0b0022;
        public static final int common_google_play_services_notification_needs_installation_title = 0x7f0b0023;
        public static final int common_google_play_services_notification_needs_update_title = 0x7f0b0024;
        public static final int common_google_play_services_notification_ticker = 0x7f0b0025;
        public static final int common_google_play_services_unknown_issue = 0x7f0b0026;
        public static final int common_google_play_services_unsupported_text = 0x7f0b0027;
        public static final int common_google_play_services_unsupported_title = 0x7f0b0028;
        public static final int common_google_play_services_update_button = 0x7f0b0029;
        public static final int common_google_play_services_update_text = 0x7f0b002a;
        public static final int common_google_play_services_update_title = 0x7f0b002b;
        public static final int common_open_on_phone = 0x7f0b002c;
        public static final int common_signin_button_text = 0x7f0b002d;
        public static final int common_signin_button_text_long = 0x7f0b002e;
        public static final int create_calendar_message = 0x7f0b002f;
        public static final int create_calendar_title = 0x7f0b0030;
        public static final int decline = 0x7f0b0031;
        public static final int dialog_button_close = 0x7f0b0032;
        public static final int dialog_button_no = 0x7f0b0033;
        public static final int dialog_button_yes = 0x7f0b0034;
        public static final int dialog_message_answer_buy_voice_netowork_connect_error = 0x7f0b0035;
        public static final int dialog_message_download_failed_voice_data = 0x7f0b0036;
        public static final int dialog_message_get_failed_voice_data = 0x7f0b0037;
        public static final int dialog_message_imrancolumn_count_communication_error = 0x7f0b0038;
        public static final int dialog_message_imrancolumn_list_communication_error = 0x7f0b0039;
        public static final int dialog_message_network_connect_error = 0x7f0b003a;
        public static final int dialog_message_no_review_test = 0x7f0b003b;
        public static final int dialog_message_not_review_test = 0x7f0b003c;
        public static final int dialog_message_one_day_one_word_list_communication_error = 0x7f0b003d;
        public static final int dialog_message_prepare_play_voice_error = 0x7f0b003e;
        public static final int dialog_message_purchase_confirmation = 0x7f0b003f;
        public static final int dialog_message_restore_input_none = 0x7f0b0040;
        public static final int dialog_message_restore_input_number_less_than_the_current_ones = 0x7f0b0041;
        public static final int dialog_message_restore_input_number_of_days_over = 0x7f0b0042;
        public static final int in_getting = 0x7f0b0043;
        public static final int load_image_error = 0x7f0b0044;
        public static final int menu_title_complete = 0x7f0b0045;
        public static final int menu_title_decision = 0x7f0b0046;
        public static final int menu_title_home = 0x7f0b0047;
        public static final int menu_title_information = 0x7f0b0048;
        public static final int menu_title_preference = 0x7f0b0049;
        public static final int menu_title_search = 0x7f0b004a;
        public static final int menu_title_sort = 0x7f0b004b;
        public static final int notification_message_everyday = 0x7f0b004c;
        public static final int notification_message_notbootapplication = 0x7f0b004d;
        public static final int notification_message_popreviewtest = 0x7f0b004e;
        public static final int one_day_one_answer_guide = 0x7f0b004f;
        public static final int one_day_one_qustion_guide = 0x7f0b0050;
        public static final int one_day_one_word_search_placeholder = 0x7f0b0051;
        public static final int preference_app_version = 0x7f0b0052;
        public static final int preference_copyright = 0x7f0b0053;
        public static final int preference_header_summary = 0x7f0b0054;
        public static final int preference_key_buy_voice = 0x7f0b0055;
        public static final int preference_key_everyday_notification = 0x7f0b0056;
        public static final int preference_key_first_start_application_date = 0x7f0b0057;
        public static final int preference_key_index_list = 0x7f0b0058;
        public static final int preference_key_last_modified_date_imran_column_list_page = 0x7f0b0059;
        public static final int preference_key_latest_information_date = 0x7f0b005a;
        public static final int preference_key_list_count_onedayoneword_on_server = 0x7f0b005b;
        public static final int preference_key_oreore = 0x7f0b005c;
        public static final int preference_key_pop_test = 0x7f0b005d;
        public static final int preference_key_pop_test_latest_date = 0x7f0b005e;
        public static final int preference_key_restore_day = 0x7f0b005f;
        public static final int preference_key_review_test_question_num = 0x7f0b0060;
        public static final int preference_key_review_test_range = 0x7f0b0061;
        public static final int preference_restore_day = 0x7f0b0062;
        public static final int preference_summary_everyday_notification = 0x7f0b0063;
        public static final int preference_summary_pop_review_test = 0x7f0b0064;
        public static final int preference_title_add_feature = 0x7f0b0065;
        public static final int preference_title_everyday_notification = 0x7f0b0066;
        public static final int preference_title_oneday_oneword_restoration = 0x7f0b0067;
        public static final int preference_title_pop_review_test = 0x7f0b0068;
        public static final int preference_title_review_test_preference = 0x7f0b0069;
        public static final int purchase_item_list_voice_info = 0x7f0b006a;
        public static final int restore_dates_label_01 = 0x7f0b006b;
        public static final int restore_dates_label_02 = 0x7f0b006c;
        public static final int restore_descript_button_restore = 0x7f0b006d;
        public static final int restore_descript_message = 0x7f0b006e;
        public static final int restore_descript_note_of_caution = 0x7f0b006f;
        public static final int restore_procedure_details = 0x7f0b0070;
        public static final int restore_procedure_note_of_caution = 0x7f0b0071;
        public static final int restore_procedure_title = 0x7f0b0072;
        public static final int review_test_preference_question_num_format = 0x7f0b0073;
        public static final int review_test_radio_button_test_range_difficult = 0x7f0b0074;
        public static final int review_test_radio_button_test_range_gotit = 0x7f0b0075;
        public static final int review_test_radio_button_test_range_likeit = 0x7f0b0076;
        public static final int review_test_radio_button_test_range_notquite = 0x7f0b0077;
        public static final int review_test_radio_button_test_range_random = 0x7f0b0078;
        public static final int review_test_radio_group_question_num = 0x7f0b0079;
        public static final int review_test_radio_group_test_range = 0x7f0b007a;
        public static final int sort_menu_close = 0x7f0b007b;
        public static final int sort_menu_decision = 0x7f0b007c;
        public static final int sort_menu_difficult = 0x7f0b007d;
        public static final int sort_menu_gotit = 0x7f0b007e;
        public static final int sort_menu_likeit = 0x7f0b007f;
        public static final int sort_menu_list_all = 0x7f0b0080;
        public static final int sort_menu_new = 0x7f0b0081;
        public static final int sort_menu_no_evaluation = 0x7f0b0082;
        public static final int sort_menu_notquite = 0x7f0b0083;
        public static final int sort_menu_title = 0x7f0b0084;
        public static final int store_picture_message = 0x7f0b0085;
        public static final int store_picture_title = 0x7f0b0086;
        public static final int toast_string_item_buy_canceled = 0x7f0b0087;
        public static final int toast_string_item_buy_error = 0x7f0b0088;
        public static final int toast_string_item_setting_error = 0x7f0b0089;
        public static final int toast_string_not_input = 0x7f0b008a;
        public static final int toast_string_not_restore_dates = 0x7f0b008b;
        public static final int try_question_number_format = 0x7f0b008c;
        public static final int wallet_buy_button_place_holder = 0x7f0b008d;
    }
    public static final class style {
        public static final int Theme_IAPTheme = 0x7f0c0000;
        public static final int WalletFragmentDefaultButtonTextAppearance = 0x7f0c0001;
        public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 0x7f0c0002;
        public static final int WalletFragmentDefaultDetailsTextAppearance = 0x7f0c0003;
        public static final int WalletFragmentDefaultStyle = 0x7f0c0004;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = {
            0x7f030000, 0x7f030001, 0x7f030002
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {
            0x7f03000d, 0x7f030011, 0x7f030012
        };
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] MapAttrs = {
            0x7f030008, 0x7f030009, 0x7f03000a, 0x7f03000b, 0x7f03000c, 0x7f030013,
            0x7f030014, 0x7f03001c, 0x7f03001d, 0x7f03001e, 0x7f03001f, 0x7f030020,
            0x7f030021, 0x7f030022, 0x7f030023, 0x7f030024
        };
        public static final int MapAttrs_cameraBearing = 0;
        public static final int MapAttrs_cameraTargetLat = 1;
        public static final int MapAttrs_cameraTargetLng = 2;
        public static final int MapAttrs_cameraTilt = 3;
        public static final int MapAttrs_cameraZoom = 4;
        public static final int MapAttrs_liteMode = 5;
        public static final int MapAttrs_mapType = 6;
        public static final int MapAttrs_uiCompass = 7;
        public static final int MapAttrs_uiMapToolbar = 8;
        public static final int MapAttrs_uiRotateGestures = 9;
        public static final int MapAttrs_uiScrollGestures = 10;
        public static final int MapAttrs_uiTiltGestures = 11;
        public static final int MapAttrs_uiZoomControls = 12;
        public static final int MapAttrs_uiZoomGestures = 13;
        public static final int MapAttrs_useViewLifecycle = 14;
        public static final int MapAttrs_zOrderOnTop = 15;
        public static final int[] WalletFragmentOptions = {
            0x7f030003, 0x7f03000e, 0x7f03000f, 0x7f030010
        };
        public static final int WalletFragmentOptions_appTheme = 0;
        public static final int WalletFragmentOptions_environment = 1;
        public static final int WalletFragmentOptions_fragmentMode = 2;
        public static final int WalletFragmentOptions_fragmentStyle = 3;
        public static final int[] WalletFragmentStyle = {
            0x7f030004, 0x7f030005, 0x7f030006, 0x7f030007, 0x7f030015, 0x7f030016,
            0x7f030017, 0x7f030018, 0x7f030019, 0x7f03001a, 0x7f03001b
        };
        public static final int WalletFragmentStyle_buyButtonAppearance = 0;
        public static final int WalletFragmentStyle_buyButtonHeight = 1;
        public static final int WalletFragmentStyle_buyButtonText = 2;
        public static final int WalletFragmentStyle_buyButtonWidth = 3;
        public static final int WalletFragmentStyle_maskedWalletDetailsBackground = 4;
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 5;
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 6;
        public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 7;
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 8;
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 9;
        public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 10;
    }
    public static final class xml {
        public static final int badge_corner = 0x7f0e0000;
        public static final int fragment_main_preference = 0x7f0e0001;
    }
}
