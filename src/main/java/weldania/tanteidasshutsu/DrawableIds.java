/*
 * Maps 227 names to fixed int ids that run without gaps from 0x7f030000 to 0x7f0300e2, each id one
 * greater than the one before it. The names are in plain character order, where an underscore
 * sorts before any lowercase letter and digits sort as text, so the ids follow that order and not
 * any numeric suffix. The class only holds constants and has no state or methods. Because each
 * field is a static final int set from a literal, Java copies the value into every class that
 * reads it at compile time, so a changed value here reaches a caller only once that caller is
 * compiled again.
 */
package weldania.tanteidasshutsu;

/**
 * Declared final, so no subclass can add names to these constants or hide them.
 */
public final class DrawableIds {
    /**
     * The common_ names take the lowest ids, 0x7f030000 to 0x7f030012, nineteen in all. Within
     * them icon comes before text, and dark before disabled before light, which is exactly the
     * order a string sort gives.
     */
    public static final int common_full_open_on_phone = 0x7f030000;
    public static final int common_google_signin_btn_icon_dark = 0x7f030001;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f030002;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f030003;
    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f030004;
    public static final int common_google_signin_btn_icon_disabled = 0x7f030005;
    public static final int common_google_signin_btn_icon_light = 0x7f030006;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f030007;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f030008;
    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f030009;
    public static final int common_google_signin_btn_text_dark = 0x7f03000a;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f03000b;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f03000c;
    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f03000d;
    public static final int common_google_signin_btn_text_disabled = 0x7f03000e;
    public static final int common_google_signin_btn_text_light = 0x7f03000f;
    public static final int common_google_signin_btn_text_light_focused = 0x7f030010;
    public static final int common_google_signin_btn_text_light_normal = 0x7f030011;
    public static final int common_google_signin_btn_text_light_normal_background = 0x7f030012;
    /**
     * event_black, event_sky and event_white take 0x7f030013 to 0x7f030015. They sit between the
     * common_ and googleg_ groups only because "event" sorts between those prefixes.
     */
    public static final int event_black = 0x7f030013;
    public static final int event_sky = 0x7f030014;
    public static final int event_white = 0x7f030015;
    /**
     * The two googleg_ names take 0x7f030016 and 0x7f030017; disabled sorts before standard.
     */
    public static final int googleg_disabled_color_18 = 0x7f030016;
    public static final int googleg_standard_color_18 = 0x7f030017;
    /**
     * The item_ group runs from 0x7f030018 at item_bar to 0x7f030033 at item_shitajiki,
     * twenty-eight ids in all.
     */
    public static final int item_bar = 0x7f030018;
    public static final int item_clock_needle = 0x7f030019;
    /**
     * The four cup30 sizes are consecutive, so cup30_Xml equals 0x7f03001a plus X/10. For example,
     * 20ml gives 0x7f03001a + 2 = 0x7f03001c.
     */
    public static final int item_cup30_0ml = 0x7f03001a;
    public static final int item_cup30_10ml = 0x7f03001b;
    public static final int item_cup30_20ml = 0x7f03001c;
    public static final int item_cup30_30ml = 0x7f03001d;
    /**
     * The six cup50 sizes are consecutive, so cup50_Xml equals 0x7f03001e plus X/10. For example,
     * 50ml gives 0x7f03001e + 5 = 0x7f030023.
     */
    public static final int item_cup50_0ml = 0x7f03001e;
    public static final int item_cup50_10ml = 0x7f03001f;
    public static final int item_cup50_20ml = 0x7f030020;
    public static final int item_cup50_30ml = 0x7f030021;
    public static final int item_cup50_40ml = 0x7f030022;
    public static final int item_cup50_50ml = 0x7f030023;
    public static final int item_doorhandle = 0x7f030024;
    public static final int item_driverhandle = 0x7f030025;
    public static final int item_envelope = 0x7f030026;
    public static final int item_key = 0x7f030027;
    public static final int item_light = 0x7f030028;
    public static final int item_lighter = 0x7f030029;
    /**
     * item_minus_iced sorts before item_minusdriver because an underscore comes before "d". For
     * the same reason item_plus (0x7f030030) is directly followed by item_plusdriver (0x7f030031),
     * and the three item_paper names come before both plus entries.
     */
    public static final int item_minus = 0x7f03002a;
    public static final int item_minus_iced = 0x7f03002b;
    public static final int item_minusdriver = 0x7f03002c;
    public static final int item_paper = 0x7f03002d;
    public static final int item_paper_fire = 0x7f03002e;
    public static final int item_paper_open = 0x7f03002f;
    public static final int item_plus = 0x7f030030;
    public static final int item_plusdriver = 0x7f030031;
    public static final int item_poisonhandle = 0x7f030032;
    public static final int item_shitajiki = 0x7f030033;
    /**
     * The sys_ group runs from 0x7f030034 to 0x7f03005b, forty ids, between the item_ names and
     * titlelogo.
     */
    public static final int sys_clock_arrow = 0x7f030034;
    public static final int sys_clock_needle = 0x7f030035;
    public static final int sys_color_panel = 0x7f030036;
    public static final int sys_configmenu = 0x7f030037;
    public static final int sys_continue = 0x7f030038;
    public static final int sys_end = 0x7f030039;
    public static final int sys_fonts = 0x7f03003a;
    public static final int sys_fonts_gray = 0x7f03003b;
    public static final int sys_fonts_green = 0x7f03003c;
    public static final int sys_higashi_noenvelope = 0x7f03003d;
    public static final int sys_itembutton = 0x7f03003e;
    public static final int sys_itemwindow = 0x7f03003f;
    public static final int sys_kita_shiku_kinko_screen = 0x7f030040;
    public static final int sys_kita_shinku_poison = 0x7f030041;
    public static final int sys_light_font = 0x7f030042;
    public static final int sys_loadingicon = 0x7f030043;
    public static final int sys_lookbuttonblack = 0x7f030044;
    public static final int sys_menubutton = 0x7f030045;
    public static final int sys_moregames = 0x7f030046;
    /**
     * The four movecursor ids follow the alphabet, not a compass turn: down 0x7f030047, left
     * 0x7f030048, right 0x7f030049, up 0x7f03004a. Code that steps through directions by adding 1
     * gets that order.
     */
    public static final int sys_movecursor_down = 0x7f030047;
    public static final int sys_movecursor_left = 0x7f030048;
    public static final int sys_movecursor_right = 0x7f030049;
    public static final int sys_movecursor_up = 0x7f03004a;
    public static final int sys_noitembutton = 0x7f03004b;
    /**
     * sys_off (0x7f03004c) comes before sys_on (0x7f03004d), so on is off plus one.
     */
    public static final int sys_off = 0x7f03004c;
    public static final int sys_on = 0x7f03004d;
    public static final int sys_reizouko_button = 0x7f03004e;
    public static final int sys_selectedbutton = 0x7f03004f;
    public static final int sys_serifarea = 0x7f030050;
    public static final int sys_skip = 0x7f030051;
    public static final int sys_start = 0x7f030052;
    /**
     * pass_3 to pass_6 are single digits, so numeric and text order agree and pass_n equals
     * 0x7f030053 + (n − 3). For example, pass_5 gives 0x7f030055.
     */
    public static final int sys_tana_hidarishita_pass_3 = 0x7f030053;
    public static final int sys_tana_hidarishita_pass_4 = 0x7f030054;
    public static final int sys_tana_hidarishita_pass_5 = 0x7f030055;
    public static final int sys_tana_hidarishita_pass_6 = 0x7f030056;
    public static final int sys_titleback = 0x7f030057;
    public static final int sys_touchcircle = 0x7f030058;
    public static final int sys_triangle = 0x7f030059;
    /**
     * sys_tutorial and sys_tutorial2 are adjacent at 0x7f03005a and 0x7f03005b.
     */
    public static final int sys_tutorial = 0x7f03005a;
    public static final int sys_tutorial2 = 0x7f03005b;
    /**
     * titlelogo is the only name here with no underscore. It takes 0x7f03005c because "t" falls
     * between the sys_ and view_ prefixes.
     */
    public static final int titlelogo = 0x7f03005c;
    /**
     * The four end_anime frames are consecutive, so view_end_anime_n equals 0x7f03005c + n. For
     * example, frame 4 gives 0x7f030060.
     */
    public static final int view_end_anime_1 = 0x7f03005d;
    public static final int view_end_anime_2 = 0x7f03005e;
    public static final int view_end_anime_3 = 0x7f03005f;
    public static final int view_end_anime_4 = 0x7f030060;
    /**
     * The view_higashi names take fifty-two ids, from 0x7f030061 to 0x7f030094.
     */
    public static final int view_higashi = 0x7f030061;
    public static final int view_higashi_dark = 0x7f030062;
    public static final int view_higashi_divide = 0x7f030063;
    public static final int view_higashi_divide_drophandle = 0x7f030064;
    public static final int view_higashi_divide_handle = 0x7f030065;
    public static final int view_higashi_gakubuchi = 0x7f030066;
    public static final int view_higashi_gakubuchi_noenvelope = 0x7f030067;
    public static final int view_higashi_gakubuchi_noenvelope_calendar = 0x7f030068;
    public static final int view_higashi_gakubuchi_ura = 0x7f030069;
    public static final int view_higashi_gakubuchi_ura_nobolt = 0x7f03006a;
    public static final int view_higashi_gakubuchi_ura_open = 0x7f03006b;
    public static final int view_higashi_gakubuchi_ura_open_noenvelope = 0x7f03006c;
    /**
     * The hint ids follow text order, not number order. The bare hint is 0x7f03006d and hint_1 is
     * 0x7f03006e, but hint_10 through hint_15 come next at 0x7f03006f to 0x7f030074, and hint_2
     * only appears at 0x7f030075. So hint_1 plus (n − 1) gives hint_n only when n is 1.
     */
    public static final int view_higashi_hint = 0x7f03006d;
    public static final int view_higashi_hint_1 = 0x7f03006e;
    public static final int view_higashi_hint_10 = 0x7f03006f;
    public static final int view_higashi_hint_11 = 0x7f030070;
    public static final int view_higashi_hint_12 = 0x7f030071;
    public static final int view_higashi_hint_13 = 0x7f030072;
    public static final int view_higashi_hint_14 = 0x7f030073;
    public static final int view_higashi_hint_15 = 0x7f030074;
    public static final int view_higashi_hint_2 = 0x7f030075;
    public static final int view_higashi_hint_3 = 0x7f030076;
    public static final int view_higashi_hint_4 = 0x7f030077;
    public static final int view_higashi_hint_5 = 0x7f030078;
    public static final int view_higashi_hint_6 = 0x7f030079;
    public static final int view_higashi_hint_7 = 0x7f03007a;
    public static final int view_higashi_hint_8 = 0x7f03007b;
    public static final int view_higashi_hint_9 = 0x7f03007c;
    public static final int view_higashi_noenvelope = 0x7f03007d;
    public static final int view_higashi_shokubutsu = 0x7f03007e;
    public static final int view_higashi_shokubutsu_nokagi = 0x7f03007f;
    /**
     * tana_1 to tana_5 do not have a fixed step, because suffixed variants sit between them.
     * tana_1 is 0x7f030081, tana_2 0x7f030083, tana_3 0x7f030085, tana_4 0x7f030087 and tana_5
     * 0x7f030088, so the gap is 2, 2, 2 and then 1.
     */
    public static final int view_higashi_tana = 0x7f030080;
    public static final int view_higashi_tana_1 = 0x7f030081;
    public static final int view_higashi_tana_1_nohandle = 0x7f030082;
    public static final int view_higashi_tana_2 = 0x7f030083;
    public static final int view_higashi_tana_2_picture = 0x7f030084;
    public static final int view_higashi_tana_3 = 0x7f030085;
    public static final int view_higashi_tana_3_noshitajiki = 0x7f030086;
    public static final int view_higashi_tana_4 = 0x7f030087;
    public static final int view_higashi_tana_5 = 0x7f030088;
    public static final int view_higashi_tana_5_nodriver = 0x7f030089;
    /**
     * tana_anime1 to tana_anime4 are consecutive, 0x7f03008a to 0x7f03008d, so tana_animeN equals
     * 0x7f030089 + N.
     */
    public static final int view_higashi_tana_anime1 = 0x7f03008a;
    public static final int view_higashi_tana_anime2 = 0x7f03008b;
    public static final int view_higashi_tana_anime3 = 0x7f03008c;
    public static final int view_higashi_tana_anime4 = 0x7f03008d;
    public static final int view_higashi_tana_divide = 0x7f03008e;
    public static final int view_higashi_tana_divide_drophandle = 0x7f03008f;
    public static final int view_higashi_tana_divide_handle = 0x7f030090;
    public static final int view_higashi_tana_divide_open = 0x7f030091;
    public static final int view_higashi_tana_leftpass = 0x7f030092;
    public static final int view_higashi_tana_rightpass = 0x7f030093;
    public static final int view_higashi_tv_dark = 0x7f030094;
    /**
     * The view_kita names take twenty-nine ids, from 0x7f030095 to 0x7f0300b1, with the aircon,
     * mirror and shinku variants each kept together by their shared prefix.
     */
    public static final int view_kita = 0x7f030095;
    public static final int view_kita_aircon = 0x7f030096;
    public static final int view_kita_aircon_nobolt = 0x7f030097;
    public static final int view_kita_aircon_open = 0x7f030098;
    public static final int view_kita_aircon_open_memo = 0x7f030099;
    public static final int view_kita_aircon_open_nofilter = 0x7f03009a;
    public static final int view_kita_dark = 0x7f03009b;
    public static final int view_kita_denkiisu = 0x7f03009c;
    public static final int view_kita_mirror = 0x7f03009d;
    public static final int view_kita_mirror_dark = 0x7f03009e;
    public static final int view_kita_mirror_sethandle = 0x7f03009f;
    public static final int view_kita_noenvelope = 0x7f0300a0;
    public static final int view_kita_sethandle = 0x7f0300a1;
    public static final int view_kita_sethandle_noenvelope = 0x7f0300a2;
    /**
     * The shinku names sort as cold, cold_ice, hot, hot_ice, left_ice, poison, right_ice and then
     * shita. An underscore after a word keeps its longer variants directly after it, before the
     * next word.
     */
    public static final int view_kita_shinku = 0x7f0300a3;
    public static final int view_kita_shinku_cold = 0x7f0300a4;
    public static final int view_kita_shinku_cold_ice = 0x7f0300a5;
    public static final int view_kita_shinku_hot = 0x7f0300a6;
    public static final int view_kita_shinku_hot_ice = 0x7f0300a7;
    public static final int view_kita_shinku_left_ice = 0x7f0300a8;
    public static final int view_kita_shinku_poison = 0x7f0300a9;
    public static final int view_kita_shinku_right_ice = 0x7f0300aa;
    public static final int view_kita_shinku_shita = 0x7f0300ab;
    public static final int view_kita_shinku_shita_left = 0x7f0300ac;
    public static final int view_kita_shinku_shita_pass = 0x7f0300ad;
    public static final int view_kita_shinku_shita_right = 0x7f0300ae;
    public static final int view_kita_shinku_shita_right_kinko_open = 0x7f0300af;
    public static final int view_kita_shinku_shita_right_kinko_open_nolight = 0x7f0300b0;
    public static final int view_kita_shinku_shita_right_nocup = 0x7f0300b1;
    /**
     * The view_minami names take fourteen ids, from 0x7f0300b2 to 0x7f0300bf.
     */
    public static final int view_minami = 0x7f0300b2;
    public static final int view_minami_clock = 0x7f0300b3;
    public static final int view_minami_clock_open = 0x7f0300b4;
    public static final int view_minami_clock_open_nominus = 0x7f0300b5;
    public static final int view_minami_dark = 0x7f0300b6;
    public static final int view_minami_door = 0x7f0300b7;
    public static final int view_minami_door_zoom = 0x7f0300b8;
    public static final int view_minami_nolighter = 0x7f0300b9;
    public static final int view_minami_sofa = 0x7f0300ba;
    public static final int view_minami_table = 0x7f0300bb;
    public static final int view_minami_table_nolighter = 0x7f0300bc;
    public static final int view_minami_table_nolighter_open = 0x7f0300bd;
    public static final int view_minami_table_open = 0x7f0300be;
    public static final int view_minami_table_open_memo = 0x7f0300bf;
    /**
     * The view_nishi names take twenty-seven ids, from 0x7f0300c0 to 0x7f0300da.
     */
    public static final int view_nishi = 0x7f0300c0;
    public static final int view_nishi_bed = 0x7f0300c1;
    public static final int view_nishi_bed_shita = 0x7f0300c2;
    public static final int view_nishi_bed_shita_light = 0x7f0300c3;
    public static final int view_nishi_bed_shita_light_nopipe = 0x7f0300c4;
    public static final int view_nishi_breaker = 0x7f0300c5;
    public static final int view_nishi_breaker_off = 0x7f0300c6;
    public static final int view_nishi_calendar = 0x7f0300c7;
    public static final int view_nishi_calendar_shitajiki = 0x7f0300c8;
    public static final int view_nishi_dark = 0x7f0300c9;
    public static final int view_nishi_kinko = 0x7f0300ca;
    public static final int view_nishi_kinko_open = 0x7f0300cb;
    /**
     * book1 to book3 are consecutive at 0x7f0300cc to 0x7f0300ce, and book3_noneedle follows at
     * 0x7f0300cf because it extends the book3 name.
     */
    public static final int view_nishi_kinko_open_book1 = 0x7f0300cc;
    public static final int view_nishi_kinko_open_book2 = 0x7f0300cd;
    public static final int view_nishi_kinko_open_book3 = 0x7f0300ce;
    public static final int view_nishi_kinko_open_book3_noneedle = 0x7f0300cf;
    public static final int view_nishi_kinko_zoom = 0x7f0300d0;
    public static final int view_nishi_reizouko = 0x7f0300d1;
    public static final int view_nishi_reizouko_shita_open = 0x7f0300d2;
    public static final int view_nishi_reizouko_ue_open = 0x7f0300d3;
    public static final int view_nishi_reizouko_ue_open_noice = 0x7f0300d4;
    public static final int view_nishi_reizouko_ue_open_noice_hako = 0x7f0300d5;
    public static final int view_nishi_reizouko_ue_open_noice_hako_nopoison = 0x7f0300d6;
    public static final int view_nishi_reizouko_yoko = 0x7f0300d7;
    public static final int view_nishi_reizouko_yoko_zoom = 0x7f0300d8;
    public static final int view_nishi_shitajiki = 0x7f0300d9;
    public static final int view_nishi_shitajiki_dark = 0x7f0300da;
    /**
     * view_under, view_under_2 and view_under_3 take 0x7f0300db to 0x7f0300dd. The three door
     * names and the two ladder frames follow them.
     */
    public static final int view_under = 0x7f0300db;
    public static final int view_under_2 = 0x7f0300dc;
    public static final int view_under_3 = 0x7f0300dd;
    public static final int view_under_door = 0x7f0300de;
    public static final int view_under_door_migiue = 0x7f0300df;
    public static final int view_under_door_zoom = 0x7f0300e0;
    public static final int view_under_ladder_1 = 0x7f0300e1;
    /**
     * This is the highest id, 0x7f0300e2. Since 0xe2 is 226, the constants from 0x7f030000 up to
     * here make 227 in all.
     */
    public static final int view_under_ladder_2 = 0x7f0300e2;
}
