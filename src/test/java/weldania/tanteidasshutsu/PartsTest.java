/*
 * Runs each part against the app's real resources under Robolectric. It pins down the numbers the
 * scenes depend on: edge flags that last one frame, box bounds that include their edges, the
 * 128-entry cache limit, and text stepping, fade steps and tile positions.
 */
package weldania.tanteidasshutsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;

import com.weldania.tanteidasshutsu.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The small parts the scenes rest on: touch edges, tables, the bitmap cache, text and layers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BitmapSurface.class)
public class PartsTest {
	private final Resources res = RuntimeEnvironment.getApplication().getResources();

	@Test
	public void touchGivesOneFrameEdgesAndTestsWhereThePressBegan() {
		TouchInput touch = new TouchInput();
		Host.press(touch, 10, 20);
		// justPressed holds only on the first frame of a press, and a box of zero size at the
		// point still contains it.
		assertTrue(touch.justPressed);
		assertTrue(touch.contains(10, 20, 0, 0));
		touch.inputX = 300;
		touch.update();
		assertFalse(touch.justPressed);
		assertFalse(touch.contains(10, 20, 0, 0));
		Host.release(touch);
		assertTrue(touch.justReleased);
		Host.press(touch, 300, 20);
		// Bounds include the far edge: x 300 lies in a box from 200 of width 100 but not of width
		// 99, and y 20 lies above a box that starts at 21.
		assertTrue(touch.contains(200, 10, 100, 10));
		assertFalse(touch.contains(200, 10, 99, 10));
		assertFalse(touch.contains(200, 21, 100, 10));
	}

	@Test
	public void itemListRowsGiveFixedSlots() {
		TextTable items = new TextTable(res, R.raw.itemlist);
		// indexOfKey returns -1 for a key that is not in the table, as the last assertion shows
		// for なし.
		assertEquals(25, items.rowCount);
		assertEquals(5, items.getIntValue(items.indexOfKey("封筒")));
		assertEquals(-1, items.getIntValue(items.indexOfKey("鍵")));
		assertEquals(-1, items.getIntValue(items.indexOfKey("ライト")));
		assertEquals("item_light", items.getValue(items.indexOfKey("ライト")));
		assertEquals(-1, items.indexOfKey("なし"));
	}

	@Test
	public void cacheKeepsAtMost128AndShiftsOnRemove() throws Exception {
		DrawableCache cache = new DrawableCache(res);
		Field[] ids = DrawableIds.class.getFields();
		// The first 128 distinct ids fill the cache, so the 129th load returns null. Removing the
		// entry at index 1 moves the third entry from index 2 to index 1 and frees a slot, so the
		// 129th id then loads.
		for (int i = 0; i < 128; i++) cache.getById(ids[i].getInt(null));
		assertNull(cache.getById(ids[128].getInt(null)));
		CachedBitmap third = cache.getById(ids[2].getInt(null));
		cache.remove(cache.getById(ids[1].getInt(null)));
		assertEquals(127, cache.size());
		assertEquals(1, cache.indexOf(third));
		assertTrue(cache.getById(ids[128].getInt(null)) != null);

		// packageName is set before the prefixed cache is built. The test expects view_end to load
		// four bitmaps and view_en to add none.
		ProjectMain.packageName = "com.weldania.tanteidasshutsu";
		DrawableCache prefixed = new DrawableCache(res);
		prefixed.loadPrefix("view_end");
		assertEquals(4, prefixed.size());
		prefixed.loadPrefix("view_en");
		assertEquals(4, prefixed.size());
	}

	@Test
	public void textStepsFinishPastTheLastAndFadeOut() {
		SurfaceRenderer surface = Host.renderer(Host.gameView(Host.start()));
		TextBox box = new TextBox("a\\nb");
		// The text is the escape a, backslash, n, b. Three steps leave it unfinished, and a fourth
		// step followed by a draw finishes it.
		box.advance(3);
		box.draw(surface, 0, 0);
		assertFalse(box.isFinished());
		box.advance(1);
		box.draw(surface, 0, 0);
		assertTrue(box.isFinished());
		// Seven steps after the first completeFade leave alpha at 30. A second completeFade makes
		// the next single step reach 0.
		box.completeFade();
		for (int i = 0; i < 7; i++) box.advance(1);
		assertEquals(30, box.alpha);
		box.completeFade();
		box.advance(1);
		assertEquals(0, box.alpha);
	}

	@Test
	public void layerCutsDivTilesRowByRow() {
		SpriteLayer layer = new SpriteLayer(new DrawableCache(res));
		// Frame 0 uses tile 5 of 64x32 tiles, counted row by row. It lands at (64, 64), column 1
		// of row 2, which fits two tiles to a row, and the last two values hold the tile's width
		// and height.
		layer.setFrames(2, new int[] { R.drawable.sys_color_panel, R.drawable.view_kita },
				new Rect[] { null, new Rect(10, 20, 0, 0) }, new Point[] { new Point(64, 32), null }, new int[] { 5, 0 });
		// Frame 1 has no tile size, so its source is the whole 160x160 bitmap, and its placement
		// is kept as given.
		assertEquals(new Rect(64, 64, 64, 32), layer.sourceRects[0]);
		assertEquals(new Rect(0, 0, 160, 160), layer.sourceRects[1]);
		assertEquals(new Rect(10, 20, 0, 0), layer.destRects[1]);
		// Null placements and sizes: the whole bitmap fills the view.
		layer.setFrames(1, new int[] { R.drawable.view_kita }, null, null, null);
		SurfaceRenderer surface = Host.renderer(Host.gameView(Host.start()));
		// draw is called between beginDraw and endDraw, and the null-size frame still keeps the
		// whole bitmap as its source afterwards.
		surface.beginDraw();
		layer.draw(surface);
		surface.endDraw();
		assertEquals(new Rect(0, 0, 160, 160), layer.sourceRects[0]);
	}
}
