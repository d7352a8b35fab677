/*
 * Drives TitleScene directly, without GameView's loop, calling update with a hand-stepped
 * TouchInput and checking the Phase each frame returns. A tap is one pressed frame and then one
 * released frame. The frame counts after a tap show how long the scene keeps returning TITLE
 * before it hands over. The three buttons stacked at x = 320 are checked: new game wipes the save,
 * continue needs a saved file and restores it, and the store button starts an outside activity.
 */
package weldania.tanteidasshutsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BitmapSurface.class)
public class TitleSceneTest {
	private ProjectMain activity;
	private GameView view;
	private SurfaceRenderer surface;
	/**
	 * touch and save serve every frame of a test. title is assigned in each test because the
	 * continue test rebuilds it on a new SaveData.
	 */
	private final TouchInput touch = new TouchInput();
	private SaveData save = new SaveData();
	private TitleScene title;

	@Before
	public void setUp() {
		activity = Host.start();
		view = Host.gameView(activity);
		surface = Host.renderer(view);
	}

	/**
	 * touch.update() runs before each update so the press set by tap counts as a fresh frame.
	 * Returns the last frame's phase, or null when count is 0.
	 */
	private Phase frames(int count) {
		Phase phase = null;
		for (int i = 0; i < count; i++) {
			touch.update();
			phase = title.update(surface, touch, save);
		}
		return phase;
	}

	/**
	 * The press frame's phase is dropped, and the release frame's phase is returned.
	 */
	private Phase tap(int x, int y) {
		touch.pressed = true;
		touch.inputX = x;
		touch.inputY = y;
		frames(1);
		touch.pressed = false;
		return frames(1);
	}

	@Test
	public void newGameAfterTheFadeInClearsTheGame() {
		title = new TitleScene(view.getResources(), view.soundManager, save, activity, view.cache);
		// Plants a flag, a layer and a state so the test can see that a new game clears them.
		save.put("x", 1);
		save.layers[2] = 1;
		save.states[2] = 4;
		// This first tap lands during the fade-in and starts nothing, so the scene stays on TITLE.
		// The second tap starts the game, which returns MAIN on the 31st frame after it.
		tap(320, 622);
		assertEquals(Phase.TITLE, frames(40));
		tap(320, 622);
		assertEquals(Phase.TITLE, frames(30));
		assertEquals(Phase.MAIN, frames(1));
		assertFalse(save.contains("x"));
		assertEquals(0, save.layers[2] + save.states[2]);
		assertEquals("event_opening", save.subtitle);
	}

	@Test
	public void continueNeedsASavedGameAndStartsTheMusic() {
		title = new TitleScene(view.getResources(), view.soundManager, save, activity, view.cache);
		// Waiting 31 frames gets past the fade-in. With no saved file, the continue tap leaves the
		// scene on TITLE.
		frames(31);
		tap(320, 722);
		assertEquals(Phase.TITLE, frames(40));
		SaveData saved = new SaveData();
		saved.subtitle = "view_minami";
		Sprite[] slots = new Sprite[6];
		// Each slot sprite's state is its index, so after continue states[5] reads 5 from the
		// saved slots.
		for (int i = 0; i < 6; i++) slots[i] = new Sprite(0, 0, 0, 1, 1, i, view.cache);
		saved.save(activity, slots);
		save = new SaveData();
		// The constructor reads the saved file at once, so subtitle is already view_minami before
		// any frame.
		title = new TitleScene(view.getResources(), view.soundManager, save, activity, view.cache);
		assertEquals("view_minami", save.subtitle);
		frames(31);
		tap(320, 722);
		assertEquals(Phase.MAIN, frames(31));
		assertEquals(5, save.states[5]);
		assertTrue(Host.playing(view.soundManager));
	}

	@Test
	public void moreGamesOpensTheStoreAndStays() {
		title = new TitleScene(view.getResources(), view.soundManager, save, activity, view.cache);
		frames(31);
		// The store button starts an ACTION_VIEW intent, and the scene stays on TITLE.
		tap(320, 822);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().startsWith("https://play.google.com/store/apps/dev"));
		assertEquals(Phase.TITLE, frames(40));
	}
}
