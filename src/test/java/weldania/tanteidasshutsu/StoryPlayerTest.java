/*
 * Drives StoryPlayer through Walk and checks the results in flags, the save data, the message box
 * and the shown layers. Some tests feed script lines straight to runScript; others step frames and
 * tap points in game coordinates. Each test builds its own Walk on a new activity, so flags, slots
 * and the current scene start fresh in every test.
 */
package weldania.tanteidasshutsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static weldania.tanteidasshutsu.Walk.*;

import android.os.Looper;

import com.weldania.tanteidasshutsu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BitmapSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoryPlayerTest {
	@Test
	public void flagCommandsAndNestedBranches() {
		Walk w = new Walk("view_kita");
		// Traced: b goes from 5 to 7, and c and d start from nothing, so they end at 4 and -3. a
		// is deleted before the branches, so $b > 6 holds and ifdef $a fails. Only the inner else
		// defines nested, and the outer else is skipped. ifndef $nested then fails, and the last
		// line still runs.
		w.run("#define $a", "#setflag $b,5", "#addflag $b,2", "#addflag $c,4", "#subflag $d,3", "#delflag $a",
				"if $b > 6", "ifdef $a", "#define $wrong", "else", "#define $nested", "endif", "else", "#define $wrong", "endif",
				"ifndef $nested", "#define $wrong", "endif", "#define $end");
		assertNull(w.flag("a"));
		assertEquals(7, (int) w.flag("b"));
		assertEquals(4, (int) w.flag("c"));
		assertEquals(-3, (int) w.flag("d"));
		assertEquals(1, (int) w.flag("nested"));
		assertNull(w.flag("wrong"));
		assertEquals(1, (int) w.flag("end"));
	}

	@Test
	public void ifComparesWithEachOperator() {
		Walk w = new Walk("view_kita");
		// With n at 2, only these hold: <, >=, == against another flag's value, and a missing flag
		// compared with 0. The spelling =< must not take its branch either.
		w.run("#setflag $n,2", "#setflag $two,2",
				"if $n < 3", "#define $lt", "endif", "if $n <= 1", "#define $wrong", "endif",
				"if $n >= 2", "#define $ge", "endif", "if $n > 2", "#define $wrong", "endif",
				"if $n == $two", "#define $eq", "endif", "if $n != 2", "#define $wrong", "endif",
				"if $missing == 0", "#define $zero", "endif", "if $n =< 2", "#define $wrong", "endif");
		for (String hit : new String[] { "lt", "ge", "eq", "zero" }) assertEquals(hit, 1, (int) w.flag(hit));
		assertNull(w.flag("wrong"));
	}

	@Test
	public void anUnknownLineOrSoundStopsTheScriptInABox() {
		Walk w = new Walk("view_kita");
		// run() calls runScript directly, so Walk's frame check never sees the error box and the
		// test reads it instead. The line after the bad one never runs.
		w.run("#bogus line", "#define $after");
		assertEquals("エラーデス！！\n#bogus line", w.message());
		w.run("#sound \"snd_none\"", "#define $after");
		assertEquals("音声ファイルがないです！\n#sound \"snd_none\"", w.message());
		assertNull(w.flag("after"));
	}

	@Test
	public void messagesWaitForATapAndForFrames() {
		Walk w = new Walk("view_kita");
		// After ten frames the text still waits on #key. The tap's press frame closes it, and its
		// 45 following frames cover #wait 3, so both flags are set only after the tap.
		w.run("#message \"a\"", "#key", "#define $k", "#wait 3", "#define $w");
		w.frames(10);
		assertEquals("a", w.message());
		assertNull(w.flag("k"));
		w.tap(USE);
		assertNull(w.message());
		assertEquals(1, (int) w.flag("w"));
	}

	@Test
	public void viewsMoveAndPickTheirGraphicByFlags() {
		Walk w = new Walk("view_kita");
		w.run("#move \"view_minami\"");
		// #goto appends its name to the title set by #move, giving view_minami_clock, and
		// #baseposition puts the subtitle back to the bare title.
		w.run("#goto \"clock\"");
		assertEquals("view_minami_clock", w.save.subtitle);
		assertEquals("view_minami", w.save.title);
		w.run("#baseposition");
		assertEquals("view_minami", w.save.subtitle);
		// With #noscreenreload, the flag change leaves the plain background in place. The later
		// #screenfade reloads it and picks the _dark graphic for power_off = 1. The script waits
		// out the 5-frame fade, which six frames cover.
		w.run("#noscreenreload", "#setflag $power_off,1");
		assertEquals(R.drawable.view_minami, w.layer().background.resourceId);
		w.run("#screenfade 5", "#define $faded");
		assertEquals(R.drawable.view_minami_dark, w.layer().background.resourceId);
		assertNull(w.flag("faded"));
		w.frames(6);
		assertEquals(1, (int) w.flag("faded"));
	}

	@Test
	public void musicCommandsDriveThePlayer() {
		Walk w = new Walk("view_kita");
		w.run("#loadbgm \"bgm_main\"", "#playbgm");
		assertTrue(Host.playing(w.view.soundManager));
		w.run("#pausebgm");
		assertFalse(Host.playing(w.view.soundManager));
		w.run("#playbgm", "#stopbgm");
		assertFalse(Host.playing(w.view.soundManager));
	}

	@Test
	public void skipButtonJumpsToTheSkipBlock() {
		Walk w = new Walk("event_opening");
		// Two frames let the opening show its skip button before the tap at (520, 592).
		w.frames(2);
		w.tap(520, 592);
		assertEquals("view_kita", w.save.subtitle);
		assertTrue(Host.playing(w.view.soundManager));
	}

	@Test
	public void autosaveAndEndingCommands() {
		Walk w = new Walk("view_kita");
		// #noautosave keeps the save file from being written, #autosave writes it, and endscript
		// ends the block, so $y is never set.
		w.run("#noautosave", "#define $x");
		assertFalse(w.activity.getFileStreamPath("project.sav").exists());
		w.run("#autosave", "endscript", "#define $y");
		assertTrue(w.activity.getFileStreamPath("project.sav").exists());
		assertNull(w.flag("y"));
		String[] commands = { "#gotonormalend", "#gototrueend", "#gototitle" };
		Phase[] phases = { Phase.ENDING1, Phase.ENDING2, Phase.TITLE };
		for (int i = 0; i < 3; i++) {
			// next keeps only the first non-MAIN phase, so it is cleared before each command.
			// lines() only loads the block, and the frame runs it.
			w.next = null;
			w.lines(commands[i]);
			w.frames(1);
			assertEquals(phases[i], w.next);
		}
	}

	@Test
	public void itemsFillSlotsAndAreSelectedAndViewed() {
		Walk w = new Walk("view_kita");
		w.run("#getitem \"時計の針\"", "#getitem \"封筒\"", "#getitem \"時計の針\"", "#getitem \"鍵\"",
				"#changeitem \"鍵\",\"ライト\"");
		assertEquals(0, w.slot("時計の針"));
		assertEquals(5, w.slot("封筒"));
		assertEquals(1, w.slot("ライト"));
		assertEquals(-1, w.slot("鍵"));
		w.select("ライト");
		assertEquals(1, w.save.selectedSlot);
		// Inside ifselect, ifnselect with no item must fail while ライト is selected, and ifnselect
		// "鍵" passes. Three distinct items are held, so ifhaveover 2 holds and ifhaveover 3 takes
		// the else branch; the test therefore means more than N items.
		w.run("ifselect \"ライト\"", "ifnselect", "#define $wrong", "endif", "ifnselect \"鍵\"", "#define $sel", "endif", "endif",
				"ifhave \"ライト\"", "ifnhave \"鍵\"", "ifhaveover 2", "ifhaveover 3", "else", "#define $have", "endif", "endif", "endif", "endif");
		assertEquals(1, (int) w.flag("sel"));
		assertEquals(1, (int) w.flag("have"));
		assertNull(w.flag("wrong"));
		// x = 2 * 106 + 55 is the centre of slot 2, by the same formula Walk.select uses. Slot 2
		// holds none of the checked items, and tapping it clears the selection.
		w.tap(2 * 106 + 55, 810);
		assertEquals(-1, w.save.selectedSlot);
		// A second tap on the selected slot opens the item's view, with its image and caption.
		// CLOSE clears both the image and selectedIndex.
		w.select("ライト");
		w.select("ライト");
		assertEquals(R.drawable.item_light, w.layer().centerImage.resourceId);
		assertEquals("小さなライトだ。", w.message());
		w.tap(CLOSE);
		assertNull(w.layer().centerImage);
		assertEquals(-1, w.save.selectedIndex);
		w.run("#lostitem \"ライト\"");
		assertEquals(-1, w.slot("ライト"));
	}

	@Test
	public void aWrongPuzzleAnswerRunsItsNgBlock() {
		Walk w = new Walk("view_nishi_kinko_zoom");
		w.frames(2);
		// Host.field reads the private puzzle panel, so the test can check that a wrong answer
		// replaces it with a new instance instead of keeping the old one.
		PuzzlePanel first = (PuzzlePanel) Host.field(w.story, "puzzle");
		// No digits are entered before (325, 450) is tapped, so the answer is wrong and the NG
		// message shows.
		w.tap(325, 450);
		assertEquals("開かない……。", w.message());
		assertNotNull(Host.field(w.story, "puzzle"));
		assertTrue(first != Host.field(w.story, "puzzle"));
	}

	@Test
	public void configMenuTogglesAndLeaves() {
		Walk w = new Walk("view_kita");
		// (585, 705) opens the config menu, and the next two taps switch sound and hints off. The
		// sound switch is written out at once, as a fresh SaveData loaded from the activity shows.
		w.tap(585, 705);
		assertTrue((boolean) Host.field(w.story, "configOpen"));
		w.tap(440, 213);
		assertFalse(w.save.soundOn);
		SaveData saved = new SaveData();
		saved.load(w.activity);
		assertFalse(saved.soundOn);
		w.tap(440, 323);
		assertFalse(w.save.hintOn);
		assertEquals(0f, (float) Host.field(w.view.soundManager, "volume"), 0f);
		w.tap(320, 721);
		// Idling the main looper lets the exit dialog show before the latest dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("終了しますか？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The tap at (320, 574) is expected to make the frame return TITLE, and (320, 862) then
		// closes the menu.
		w.tap(320, 574);
		assertEquals(Phase.TITLE, w.next);
		w.tap(320, 862);
		assertFalse((boolean) Host.field(w.story, "configOpen"));
	}
}
