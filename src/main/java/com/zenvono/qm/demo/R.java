package com.zenvono.qm.demo;

public final class R {
    public static final class anim {
        public static final int fade_in = 2130771968;
        public static final int fade_in_disappear = 2130771969;
        public static final int fade_out = 2130771970;
        public static final int fade_out_disappear = 2130771971;
        public static final int pop_dialog_in = 2130771972;
        public static final int pop_dialog_out = 2130771973;
    }
    public static final class color {
        public static final int mw_TextColorWhite = 2130837504;
        public static final int mw_bg = 2130837505;
        public static final int mw_edit_hint = 2130837506;
        public static final int mw_line_bg = 2130837507;
        public static final int mw_main_text_color = 2130837508;
        public static final int mw_progressdialog_background = 2130837509;
        public static final int mw_text_normal = 2130837510;
        public static final int mw_text_white = 2130837511;
        public static final int mw_yellow_bg = 2130837512;
    }
    public static final class dimen {
        public static final int item_height = 2130903040;
        public static final int item_padding = 2130903041;
        public static final int line_hight = 2130903042;
        public static final int line_hight2 = 2130903043;
        public static final int mw_text_normal = 2130903044;
        public static final int text_small = 2130903045;
        public static final int title_height = 2130903046;
        public static final int window_width = 2130903047;
    }
    public static final class drawable {
        public static final int game_bg = 2130968576;
        public static final int game_icon = 2130968577;
        public static final int ic_launcher = 2130968578;
        public static final int mw_alipay = 2130968579;
        public static final int mw_back = 2130968580;
        public static final int mw_bee_icon = 2130968581;
        public static final int mw_buttonstyle_main = 2130968582;
        public static final int mw_cancel = 2130968583;
        public static final int mw_chang_pwd = 2130968584;
        public static final int mw_change_bind = 2130968585;
        public static final int mw_check = 2130968586;
        public static final int mw_checkbox_selector = 2130968587;
        public static final int mw_close_pay = 2130968588;
        public static final int mw_closeeye = 2130968589;
        public static final int mw_code = 2130968590;
        public static final int mw_coupon_bg = 2130968591;
        public static final int mw_coupon_chek = 2130968592;
        public static final int mw_coupon_uncheck = 2130968593;
        public static final int mw_coupon_unclick = 2130968594;
        public static final int mw_coupon_up = 2130968595;
        public static final int mw_couponlistview_bg = 2130968596;
        public static final int mw_del_selector = 2130968597;
        public static final int mw_edit_hui_shape = 2130968598;
        public static final int mw_edti_bg = 2130968599;
        public static final int mw_edti_code_bg = 2130968600;
        public static final int mw_eye = 2130968601;
        public static final int mw_ico_float_normal = 2130968602;
        public static final int mw_ico_float_press = 2130968603;
        public static final int mw_listview_bg = 2130968604;
        public static final int mw_login_phone = 2130968605;
        public static final int mw_logo = 2130968606;
        public static final int mw_logout1 = 2130968607;
        public static final int mw_name = 2130968608;
        public static final int mw_open_pay = 2130968609;
        public static final int mw_password = 2130968610;
        public static final int mw_pay_but_bg = 2130968611;
        public static final int mw_pay_icon1 = 2130968612;
        public static final int mw_pay_icon2 = 2130968613;
        public static final int mw_phone_gray = 2130968614;
        public static final int mw_pull_arrow = 2130968615;
        public static final int mw_sevice = 2130968616;
        public static final int mw_uncheck = 2130968617;
        public static final int mw_wechat = 2130968618;
        public static final int mw_window_bg = 2130968619;
        public static final int mw_yellow_bg = 2130968620;
    }
    public static final class id {
        public static final int WV_Id = 2131034112;
        public static final int activationCode = 2131034113;
        public static final int anfan_float_menu = 2131034114;
        public static final int anfan_menu_center = 2131034115;
        public static final int anfan_menu_gift = 2131034116;
        public static final int btn_ok = 2131034117;
        public static final int cb_xieyi = 2131034118;
        public static final int clickHolder = 2131034119;
        public static final int et_bind_phone = 2131034120;
        public static final int et_code = 2131034121;
        public static final int et_find_code = 2131034122;
        public static final int et_find_phone = 2131034123;
        public static final int et_find_setpwd = 2131034124;
        public static final int et_idcard_name = 2131034125;
        public static final int et_idcard_num = 2131034126;
        public static final int et_name = 2131034127;
        public static final int et_new1 = 2131034128;
        public static final int et_new2 = 2131034129;
        public static final int et_oldpwd = 2131034130;
        public static final int et_phone = 2131034131;
        public static final int et_pwd = 2131034132;
        public static final int et_setpwd = 2131034133;
        public static final int et_uid = 2131034134;
        public static final int et_username = 2131034135;
        public static final int fl_main = 2131034136;
        public static final int ivBack = 2131034137;
        public static final int ivHeader = 2131034138;
        public static final int iv_back = 2131034139;
        public static final int iv_bee = 2131034140;
        public static final int iv_check = 2131034141;
        public static final int iv_close = 2131034142;
        public static final int iv_open = 2131034143;
        public static final int iv_select_user = 2131034144;
        public static final int ll_code = 2131034145;
        public static final int ll_login = 2131034146;
        public static final int ll_main_login = 2131034147;
        public static final int ll_phone = 2131034148;
        public static final int ll_setpwd = 2131034149;
        public static final int ll_username = 2131034150;
        public static final int llt_alipay = 2131034151;
        public static final int llt_alipay0 = 2131034152;
        public static final int llt_bind = 2131034153;
        public static final int llt_bind_idcard = 2131034154;
        public static final int llt_bind_phone = 2131034155;
        public static final int llt_findpwd = 2131034156;
        public static final int llt_lg = 2131034157;
        public static final int llt_name = 2131034158;
        public static final int llt_out = 2131034159;
        public static final int llt_pay1 = 2131034160;
        public static final int llt_pay2 = 2131034161;
        public static final int llt_pwd = 2131034162;
        public static final int llt_qm_sevice = 2131034163;
        public static final int llt_wxpay = 2131034164;
        public static final int llt_wxpay0 = 2131034165;
        public static final int llt_xieyi = 2131034166;
        public static final int llt_zc = 2131034167;
        public static final int llt_zhuce = 2131034168;
        public static final int negtive = 2131034169;
        public static final int positive = 2131034170;
        public static final int pr = 2131034171;
        public static final int progressBar1 = 2131034172;
        public static final int rlt_bind_ok = 2131034173;
        public static final int rlt_coupon = 2131034174;
        public static final int rlt_idcard_ok = 2131034175;
        public static final int rlt_login = 2131034176;
        public static final int rlt_ok = 2131034177;
        public static final int tvIdentify = 2131034178;
        public static final int tvName = 2131034179;
        public static final int tvQQ = 2131034180;
        public static final int tv_account = 2131034181;
        public static final int tv_bee = 2131034182;
        public static final int tv_bind_getcode = 2131034183;
        public static final int tv_code1 = 2131034184;
        public static final int tv_code2 = 2131034185;
        public static final int tv_code3 = 2131034186;
        public static final int tv_code4 = 2131034187;
        public static final int tv_code5 = 2131034188;
        public static final int tv_code6 = 2131034189;
        public static final int tv_content = 2131034190;
        public static final int tv_coupon = 2131034191;
        public static final int tv_find_getcode = 2131034192;
        public static final int tv_forget = 2131034193;
        public static final int tv_get = 2131034194;
        public static final int tv_getcode = 2131034195;
        public static final int tv_name = 2131034196;
        public static final int tv_order_money = 2131034197;
        public static final int tv_phone = 2131034198;
        public static final int tv_tip = 2131034199;
        public static final int tv_title = 2131034200;
        public static final int tv_true_money = 2131034201;
        public static final int tv_wvcontent = 2131034202;
        public static final int tv_xieyi = 2131034203;
        public static final int webview = 2131034204;
    }
    public static final class layout {
        public static final int game = 2131099648;
        public static final int mw_account_item = 2131099649;
        public static final int mw_bindidcenter = 2131099650;
        public static final int mw_changepwd = 2131099651;
        public static final int mw_checknewphone = 2131099652;
        public static final int mw_checkoldphone = 2131099653;
        public static final int mw_code_box = 2131099654;
        public static final int mw_coupon_item = 2131099655;
        public static final int mw_dialog_exit = 2131099656;
        public static final int mw_dialog_update = 2131099657;
        public static final int mw_dl_auth_info = 2131099658;
        public static final int mw_dl_bindid = 2131099659;
        public static final int mw_dl_pay = 2131099660;
        public static final int mw_dl_registerbyphone = 2131099661;
        public static final int mw_dl_server = 2131099662;
        public static final int mw_float_menu = 2131099663;
        public static final int mw_forgetpwd = 2131099664;
        public static final int mw_loginbyname = 2131099665;
        public static final int mw_mypay = 2131099666;
        public static final int mw_notice = 2131099667;
        public static final int mw_user_center = 2131099668;
        public static final int mw_xieyi = 2131099669;
    }
    public static final class string {
        public static final int anfan_input_digits = 2131165184;
        public static final int app_name = 2131165185;
        public static final int bind_idcard = 2131165186;
        public static final int input_num = 2131165187;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
        public static final int AppTranslateTheme = 2131230722;
        public static final int CustomProgressStyle = 2131230723;
        public static final int NoAnimationDialog = 2131230724;
        public static final int anfan_Transparent = 2131230725;
        public static final int anfan_float_menu = 2131230726;
        public static final int anfan_update = 2131230727;
        public static final int dialogNoBg = 2131230728;
    }
    public static final class xml {
        public static final int file_paths = 2131296256;
    }
}
