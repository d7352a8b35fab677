/*
 * Tests ScriptReader's section parsers. Some tests use real scripts loaded by name; others write
 * one parsed section straight into the reader's private line array with Host.set, so a single
 * parser runs with no script file. In conditions, $name reads a variable, ! negates, and a comma
 * joins conditions that must all hold.
 */
package weldania.tanteidasshutsu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScriptReaderTest {
	private final ScriptReader reader = new ScriptReader("com.weldania.tanteidasshutsu", RuntimeEnvironment.getApplication().getResources());
	private final SaveData save = new SaveData();

	@Test
	public void sectionsLoadWithOptionalOnesLeftOut() {
		reader.loadScript("view_kita");
		// view_kita has 8 regions. Before power_off is set, the expression length - 1 + count is
		// 0. After it is set, the first entry is view_kita_dark and count is 1.
		assertEquals(8, reader.getRegionCount());
		int[] count = new int[1];
		assertEquals(0, reader.parseSubgraphics(save, count).length - 1 + count[0]);
		save.put("power_off", 1);
		assertEquals("view_kita_dark", reader.parseSubgraphics(save, count)[0].name);
		assertEquals(1, count[0]);
		reader.loadScript("view_higashi");
		// view_higashi yields null subgraphics, yet its graphic resolves to view_higashi_dark
		// while power_off is still 1 in the same save.
		assertNull(reader.parseSubgraphics(save, count));
		assertEquals("view_higashi_dark", reader.resolveGraphic(save));
	}

	@Test
	public void graphicConditionsAndOperators() {
		save.put("n", 3);
		save.put("m", 3);
		save.put("f", 1);
		// $unset == 0 is a hit and $g alone is a miss, so a variable never put compares as 0.
		String[][] cases = { { "$n > 2", "hit" }, { "$n > 3", "miss" }, { "$n < 4", "hit" }, { "$n < 3", "miss" },
				{ "$n >= 3", "hit" }, { "$n >= 4", "miss" }, { "$n <= 3", "hit" }, { "$n <= 2", "miss" },
				{ "$n == $m", "hit" }, { "$n == 4", "miss" }, { "$n != 4", "hit" }, { "$n != $m", "miss" },
				{ "$f", "hit" }, { "$g", "miss" }, { "!$g", "hit" }, { "!$f", "miss" }, { "$unset == 0", "hit" },
				{ "$n == 3,$f,!$g", "hit" }, { "$n == 3,$g", "miss" } };
		for (String[] c : cases) {
			// Each case is a two-line graphic section whose second line is the fallback, so the
			// name returned shows whether the first line's condition held.
			Host.set(reader, "graphicLines", new String[] { "hit," + c[0], "miss" });
			assertEquals(c[0], c[1], reader.resolveGraphic(save));
		}
	}

	@Test
	public void regionsFillDirectionsThenHotspots() {
		// The first line places direction names in the fixed slots 上, 右, 下, and the fourth slot
		// stays null because no name is given for it. Hotspot lines follow from index 4. Each is a
		// name, then four numbers or null for no rect, then up to four conditions.
		Host.set(reader, "regionLines", new String[] { "右,下,上", "a,10,20,30,40,$f", "b,null,!$g,$n == 3" });
		int count = reader.getRegionCount();
		String[] names = new String[count];
		Rect[] rects = new Rect[count];
		String[][] conditions = new String[count][4];
		reader.loadRegions(names, rects, conditions);
		assertArrayEquals(new String[] { "上", "右", "下", null, "a", "b" }, names);
		assertEquals(new Rect(10, 20, 30, 40), rects[4]);
		assertNull(rects[5]);
		assertArrayEquals(new String[] { "$f", null, null, null }, conditions[4]);
		assertArrayEquals(new String[] { "!$g", "$n == 3", null, null }, conditions[5]);
	}

	@Test
	public void subgraphicsTakeTwoOrFourNumbersAndDivTiles() {
		save.put("x", 9);
		save.put("y", 10);
		save.put("t", 5);
		save.put("f", 1);
		Host.set(reader, "subgraphicLines", new String[] { "s4,1,2,3,4", "s2,5,6", "s0", "s3,1,2,3", "sv,%x,%y,7,8",
				"DIV:sheet,64,32,$t,$f", "DIV:off,64,32,1,$g", "c,1,2,$g" });
		int[] count = new int[1];
		// Four numbers give a rect, two give x and y with zero size, and any other count gives
		// none. %name and $t put a variable's value in a number's place. The two entries whose $g
		// condition fails are dropped, so 6 of the 8 lines remain.
		Hotspot[] spots = reader.parseSubgraphics(save, count);
		assertEquals(6, count[0]);
		assertEquals(new Rect(1, 2, 3, 4), spots[0].bounds);
		assertEquals(new Rect(5, 6, 0, 0), spots[1].bounds);
		assertNull(spots[2].bounds);
		assertNull(spots[3].bounds);
		assertEquals(new Rect(9, 10, 7, 8), spots[4].bounds);
		assertNull(spots[4].tileSize);
		assertEquals("sheet", spots[5].name);
		assertEquals(new Point(64, 32), spots[5].tileSize);
		assertEquals(5, spots[5].tileIndex);
	}

	@Test
	public void commandBlocksRunToTheNextHeader() {
		// A header followed at once by another has no lines, so block a does not count. Selecting
		// a after b leaves the reader on x and y. advanceLine returns false at the [c] header, and
		// the current line becomes null.
		Host.set(reader, "commandLines", new String[] { "[a]", "[b]", "x", "y", "[c]", "z" });
		assertFalse(reader.hasCommandBlock("a"));
		assertTrue(reader.hasCommandBlock("c"));
		assertFalse(reader.hasCommandBlock("d"));
		reader.selectCommandBlock("b");
		reader.selectCommandBlock("a");
		assertEquals("x", reader.getCurrentLine());
		assertTrue(reader.advanceLine());
		assertEquals("y", reader.getCurrentLine());
		assertFalse(reader.advanceLine());
		assertNull(reader.getCurrentLine());
	}
}
