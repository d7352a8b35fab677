/*
 * Plays one whole game, from the opening scene to the second ending, using only Walk taps and item
 * uses. It breaks whenever a hotspot, a slot position, a puzzle answer or a script line on the
 * route changes. Walk's frame loop fails the test as soon as a script error box appears. The
 * assertions between stages check that each scene reached is the expected one.
 */
package weldania.tanteidasshutsu;

import static org.junit.Assert.assertEquals;
import static weldania.tanteidasshutsu.Walk.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BitmapSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoryWalkTest {
	/** A new game, tap by tap, from the opening to the true ending. */
	@Test
	public void newGameReachesTheTrueEnding() {
		Walk w = new Walk("event_opening");
		w.tap(USE, USE, USE, USE, USE, USE);
		assertEquals("view_kita", w.save.subtitle);
		// The envelope's card gives the safe's code.
		w.tap(RIGHT, H1, H5, CLOSE, DOWN, LEFT, LEFT, H4, H5);
		// The tap counts at these four points set the safe's code, and (325, 450) submits it;
		// success lands in view_nishi_kinko.
		w.tap(150, 150);
		for (int i = 0; i < 4; i++) w.tap(260, 150);
		for (int i = 0; i < 2; i++) w.tap(370, 330);
		for (int i = 0; i < 5; i++) w.tap(480, 150);
		w.tap(325, 450);
		assertEquals("view_nishi_kinko", w.save.subtitle);
		w.tap(H5, DOWN, LEFT, H1);
		w.use("時計の針", H5);
		w.tap(H5, DOWN, RIGHT, RIGHT, H3, H4, H5, H4, DOWN, DOWN, LEFT, H5, H4, H4, DOWN, RIGHT, H3);
		// Item names carry the amount, so each pour uses the name the cup has at that moment:
		// 小カップ0, 10 and 20, then 大カップ0 to 40.
		for (int ml = 0; ml < 30; ml += 10) w.use("小カップ" + ml, H2);
		for (int ml = 0; ml < 50; ml += 10) w.use("大カップ" + ml, H2);
		w.tap(DOWN, RIGHT, H2);
		w.use("大カップ50", H5);
		w.use("小カップ30", H5);
		w.tap(DOWN, RIGHT, H4);
		w.use("鍵", H5);
		assertEquals("引き出しにメモがある。\\n「K96T」", w.message());
		// The shelf's magic square gives the screwdriver's handle.
		w.tap(DOWN, LEFT, H3, H4);
		w.tap(520, 530);
		// Read in rows of three, the digits form the 3×3 magic square 2 7 6, 9 5 1, 4 3 8, whose
		// rows each sum to 15. Keys sit in two rows, five then four, with the second row shifted
		// by half a key. For d = 7: column 1 and row 1, so x = 100 + 90 + 45 + 40 = 275 and y =
		// 540.
		for (int d : new int[] { 2, 7, 6, 9, 5, 1, 4, 3, 8 }) {
			w.tap(100 + (d - 1) % 5 * 90 + (d - 1) / 5 * 45 + 40, 450 + (d - 1) / 5 * 90);
		}
		w.tap(H1);
		// Selecting twice opens the item's view, where using another item on USE combines the two.
		w.select("ドライバーの柄");
		w.select("ドライバーの柄");
		w.use("プラス", USE);
		w.tap(CLOSE, DOWN, LEFT, H1);
		w.use("プラスドライバー", H5);
		w.tap(H5, H5, DOWN, LEFT, H5, H1, H1);
		w.select("氷漬けのマイナス");
		w.select("氷漬けのマイナス");
		w.use("ライター", USE);
		w.tap(CLOSE);
		w.select("プラスドライバー");
		w.select("プラスドライバー");
		w.use("マイナス", USE);
		w.tap(CLOSE, DOWN, H2);
		w.use("マイナスドライバー", H5);
		w.tap(H5, DOWN, RIGHT, H3, H4, H6, H5, H6, DOWN, DOWN, LEFT, H1, H5);
		w.use("ライト", H5);
		w.tap(H5, DOWN, DOWN, H5, H6);
		w.use("鉄パイプ", H5);
		w.tap(H5, H5, DOWN, DOWN, H1, H1, DOWN, H3);
		w.use("下敷き", H5);
		w.tap(DOWN, RIGHT, H3);
		w.use("毒のついたノブ", H6);
		w.tap(DOWN, RIGHT, RIGHT, H2);
		w.use("ドアノブ", H5);
		w.tap(H5, H3, H5, H5);
		assertEquals("view_under_door_zoom_input", w.save.subtitle);
		// Key indices map onto a grid three cells wide with 92-point cells, tapped at each cell's
		// centre. For 13: column 1 and row 4, so x = 180 + 92 + 45 = 317 and y = 148 + 368 + 45 =
		// 561.
		for (int key : new int[] { 13, 2, 5, 9 }) w.tap(180 + key % 3 * 92 + 45, 148 + key / 3 * 92 + 45);
		w.frames(60);
		w.tap(USE, USE);
		assertEquals(Phase.ENDING2, w.next);
	}
}
