/*
 * Taps the three puzzles at screen points and checks handleTouch's result. The assertions expect 0
 * while input goes on, 1 for a right answer and -1 for a wrong one. open builds a panel and draws
 * it once on the shared renderer before any tap. Each tap is a press frame then a release frame on
 * one TouchInput.
 */
package weldania.tanteidasshutsu;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BitmapSurface.class)
public class PuzzlePanelTest {
	private GameView view;
	private Resources res;
	private SurfaceRenderer surface;
	private final TouchInput touch = new TouchInput();

	@Before
	public void setUp() {
		view = Host.gameView(Host.start());
		res = view.getResources();
		surface = Host.renderer(view);
	}

	private PuzzlePanel open(String id) {
		PuzzlePanel puzzle = new PuzzlePanel(res, ProjectMain.packageName, id, view.cache);
		surface.beginDraw();
		puzzle.draw(surface, res);
		surface.endDraw();
		return puzzle;
	}

	private int tap(PuzzlePanel puzzle, int x, int y) {
		Host.press(touch, x, y);
		int result = puzzle.handleTouch(touch, view.soundManager, res, null);
		Host.release(touch);
		return result;
	}

	/** Enters digits cell by cell through the nine number buttons; returns the last result. */
	private int enterGrid(PuzzlePanel grid, int... digits) {
		int result = 0;
		for (int d : digits) {
			int i = d - 1;
			// The nine buttons sit in two rows of five, spaced 90 px from (100, 410), with the
			// second row shifted 45 px right. For digit 7, i is 6, so x = 100 + 90 + 45 + 40 = 275
			// and y = 410 + 90 + 40 = 540.
			result = tap(grid, 100 + i % 5 * 90 + i / 5 * 45 + 40, 410 + i / 5 * 90 + 40);
		}
		return result;
	}

	@Test
	public void gridAcceptsOnlyAMagicSquareAfterTheIntro() {
		PuzzlePanel grid = open("パズル１");
		assertEquals(0, tap(grid, 300, 450));
		assertEquals(0, tap(grid, 500, 520));
		// Entering 1 to 9 returns 0. The square 2 7 6, 9 5 1, 4 3 8 returns 1, and every row,
		// column and diagonal of it sums to 15.
		assertEquals(0, enterGrid(grid, 1, 2, 3, 4, 5, 6, 7, 8, 9));
		assertEquals(1, enterGrid(grid, 2, 7, 6, 9, 5, 1, 4, 3, 8));
	}

	private int keys(PuzzlePanel keypad, String code) {
		int result = 0;
		for (char c : code.toCharArray()) {
			// Keys fill a grid three wide, with 92 px cells starting at (180, 148), read row by
			// row from the string. T is index 9, so its center is x = 180 + 45 = 225 and y = 148 +
			// 3 * 92 + 45 = 469.
			int k = "789456123T0FLKS".indexOf(c);
			result = tap(keypad, 180 + k % 3 * 92 + 45, 148 + k / 3 * 92 + 45);
		}
		return result;
	}

	@Test
	public void keypadJudgesTheFourthKey() {
		// Three keys return 0, and the fourth decides: K96T returns 1, and swapping the digits
		// returns -1.
		assertEquals(0, keys(open("パズル２"), "K96"));
		assertEquals(1, keys(open("パズル２"), "K96T"));
		assertEquals(-1, keys(open("パズル２"), "K69T"));
	}

	@Test
	public void dialsWrapAndConfirm() {
		PuzzlePanel dials = open("パズル３");
		// Confirming before any dial is turned returns -1. After 1, 4, 2 and 5 taps on the four
		// dial points, confirming returns 1.
		assertEquals(-1, tap(dials, 325, 450));
		tap(dials, 150, 150);
		for (int i = 0; i < 4; i++) tap(dials, 260, 150);
		for (int i = 0; i < 2; i++) tap(dials, 370, 330);
		for (int i = 0; i < 5; i++) tap(dials, 480, 150);
		assertEquals(1, tap(dials, 325, 450));
	}
}
