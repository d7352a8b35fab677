/*
 * Maps 104 names to fixed int ids that run without gaps from 0x7f070000 to 0x7f070067, in the same
 * character order of names as DrawableIds. Many names also appear in DrawableIds, such as item_bar
 * and view_higashi, but the third byte is 07 here and 03 there, so no value here equals any value
 * in DrawableIds. The name sets differ as well: the bgm_ and snd_ names, itemlist, view_higashi_tv
 * and view_under_door_anime exist only here, while item_paper and the sys_ names exist only in
 * DrawableIds. As static final ints set from literals, these values are copied into callers at
 * compile time.
 */
package weldania.tanteidasshutsu;

public final class MediaIds {
    /**
     * The three bgm_ names take the lowest ids, 0x7f070000 to 0x7f070002.
     */
    public static final int bgm_ending = 0x7f070000;
    public static final int bgm_exit = 0x7f070001;
    public static final int bgm_main = 0x7f070002;
    /**
     * Only event_ending and event_opening are here, at 0x7f070003 and 0x7f070004. The event_ names
     * in DrawableIds are different ones.
     */
    public static final int event_ending = 0x7f070003;
    public static final int event_opening = 0x7f070004;
    /**
     * The item_ group runs from 0x7f070005 to 0x7f07001d, twenty-five ids. It lacks the three
     * item_paper names, so offsets inside the group differ from DrawableIds: item_plus is item_bar
     * + 21 here but item_bar + 24 there, and no single fixed difference converts an id from one
     * class to the other.
     */
    public static final int item_bar = 0x7f070005;
    public static final int item_clock_needle = 0x7f070006;
    /**
     * The four cup30 sizes are consecutive, so cup30_Xml equals 0x7f070007 plus X/10. For example,
     * 30ml gives 0x7f07000a.
     */
    public static final int item_cup30_0ml = 0x7f070007;
    public static final int item_cup30_10ml = 0x7f070008;
    public static final int item_cup30_20ml = 0x7f070009;
    public static final int item_cup30_30ml = 0x7f07000a;
    /**
     * The six cup50 sizes are consecutive, so cup50_Xml equals 0x7f07000b plus X/10. For example,
     * 40ml gives 0x7f07000f.
     */
    public static final int item_cup50_0ml = 0x7f07000b;
    public static final int item_cup50_10ml = 0x7f07000c;
    public static final int item_cup50_20ml = 0x7f07000d;
    public static final int item_cup50_30ml = 0x7f07000e;
    public static final int item_cup50_40ml = 0x7f07000f;
    public static final int item_cup50_50ml = 0x7f070010;
    public static final int item_doorhandle = 0x7f070011;
    public static final int item_driverhandle = 0x7f070012;
    public static final int item_envelope = 0x7f070013;
    public static final int item_key = 0x7f070014;
    public static final int item_light = 0x7f070015;
    public static final int item_lighter = 0x7f070016;
    public static final int item_minus = 0x7f070017;
    public static final int item_minus_iced = 0x7f070018;
    public static final int item_minusdriver = 0x7f070019;
    public static final int item_plus = 0x7f07001a;
    public static final int item_plusdriver = 0x7f07001b;
    public static final int item_poisonhandle = 0x7f07001c;
    public static final int item_shitajiki = 0x7f07001d;
    /**
     * itemlist follows item_shitajiki because an underscore sorts before "l", so it sits after
     * every item_ name rather than among them.
     */
    public static final int itemlist = 0x7f07001e;
    /**
     * The snd_ group takes thirty-eight ids, from 0x7f07001f at snd_about to 0x7f070044 at
     * snd_water2.
     */
    public static final int snd_about = 0x7f07001f;
    public static final int snd_aircon = 0x7f070020;
    public static final int snd_ambient = 0x7f070021;
    public static final int snd_bed = 0x7f070022;
    public static final int snd_braker = 0x7f070023;
    public static final int snd_button = 0x7f070024;
    /**
     * Text order puts clockneedle before clockopen, and close before closebook, because a shorter
     * name that is a prefix of a longer one sorts first.
     */
    public static final int snd_clockneedle = 0x7f070025;
    public static final int snd_clockopen = 0x7f070026;
    public static final int snd_close = 0x7f070027;
    public static final int snd_closebook = 0x7f070028;
    public static final int snd_correct = 0x7f070029;
    public static final int snd_desktop = 0x7f07002a;
    public static final int snd_error = 0x7f07002b;
    public static final int snd_exit = 0x7f07002c;
    public static final int snd_footstep = 0x7f07002d;
    public static final int snd_freezerclose = 0x7f07002e;
    public static final int snd_freezeropen = 0x7f07002f;
    public static final int snd_get = 0x7f070030;
    public static final int snd_key = 0x7f070031;
    public static final int snd_kinkobutton = 0x7f070032;
    public static final int snd_kinkoopen = 0x7f070033;
    public static final int snd_ladder = 0x7f070034;
    public static final int snd_lighter = 0x7f070035;
    public static final int snd_memo = 0x7f070036;
    public static final int snd_pi = 0x7f070037;
    public static final int snd_pour = 0x7f070038;
    public static final int snd_puzzlebutton = 0x7f070039;
    public static final int snd_set = 0x7f07003a;
    public static final int snd_setkey = 0x7f07003b;
    public static final int snd_shelfopen = 0x7f07003c;
    public static final int snd_solve = 0x7f07003d;
    public static final int snd_steelopen = 0x7f07003e;
    public static final int snd_switch = 0x7f07003f;
    public static final int snd_tanamove = 0x7f070040;
    public static final int snd_tape = 0x7f070041;
    public static final int snd_tsukue = 0x7f070042;
    /**
     * snd_water and snd_water2 are adjacent, so snd_water2 is snd_water plus one.
     */
    public static final int snd_water = 0x7f070043;
    public static final int snd_water2 = 0x7f070044;
    /**
     * The view_ group takes the last thirty-five ids, from 0x7f070045 to 0x7f070067. It has fewer
     * variants per place than the view_ names in DrawableIds, so the same view_ name sits at a
     * different offset in each class.
     */
    public static final int view_higashi = 0x7f070045;
    public static final int view_higashi_gakubuchi = 0x7f070046;
    public static final int view_higashi_shokubutsu = 0x7f070047;
    public static final int view_higashi_tana = 0x7f070048;
    public static final int view_higashi_tana_leftpass = 0x7f070049;
    public static final int view_higashi_tana_rightpass = 0x7f07004a;
    public static final int view_higashi_tv = 0x7f07004b;
    public static final int view_kita = 0x7f07004c;
    public static final int view_kita_aircon = 0x7f07004d;
    public static final int view_kita_denkiisu = 0x7f07004e;
    public static final int view_kita_mirror = 0x7f07004f;
    public static final int view_kita_shinku = 0x7f070050;
    public static final int view_kita_shinku_shita = 0x7f070051;
    public static final int view_kita_shinku_shita_pass = 0x7f070052;
    public static final int view_minami = 0x7f070053;
    public static final int view_minami_clock = 0x7f070054;
    public static final int view_minami_door = 0x7f070055;
    public static final int view_minami_door_zoom = 0x7f070056;
    public static final int view_minami_sofa = 0x7f070057;
    public static final int view_minami_table = 0x7f070058;
    public static final int view_nishi = 0x7f070059;
    public static final int view_nishi_bed = 0x7f07005a;
    public static final int view_nishi_bed_shita = 0x7f07005b;
    public static final int view_nishi_breaker = 0x7f07005c;
    public static final int view_nishi_calendar = 0x7f07005d;
    public static final int view_nishi_kinko = 0x7f07005e;
    public static final int view_nishi_kinko_zoom = 0x7f07005f;
    public static final int view_nishi_reizouko = 0x7f070060;
    public static final int view_nishi_reizouko_yoko = 0x7f070061;
    public static final int view_nishi_reizouko_yoko_zoom = 0x7f070062;
    /**
     * The five view_under_door names close the list. door_anime and door_zoom_input have no
     * counterpart in DrawableIds.
     */
    public static final int view_under_door = 0x7f070063;
    public static final int view_under_door_anime = 0x7f070064;
    public static final int view_under_door_migiue = 0x7f070065;
    public static final int view_under_door_zoom = 0x7f070066;
    /**
     * This is the highest id, 0x7f070067. Since 0x67 is 103, the constants from 0x7f070000 up to
     * here make 104 in all.
     */
    public static final int view_under_door_zoom_input = 0x7f070067;
}
