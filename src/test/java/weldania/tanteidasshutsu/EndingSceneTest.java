/*
 * Drives EndingScene frame by frame with a hand-made TouchInput on a 640x960 renderer. The test
 * checks three link buttons, each by the intent it starts, then checks the exit tap and the fade
 * back to TITLE. Each tap is a press frame followed by a release frame, and the intent is read
 * after the release.
 */
package weldania.tanteidasshutsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import com.weldania.tanteidasshutsu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BitmapSurface.class)
public class EndingSceneTest {
	@Test
	public void endingLinksShareAndFadesBackToTheTitle() {
		ProjectMain activity = Host.start();
		GameView view = Host.gameView(activity);
		SurfaceRenderer surface = Host.renderer(view);
		TouchInput touch = new TouchInput();
		SaveData save = new SaveData();
		view.soundManager.playMusic(activity, R.raw.bgm_main);
		MediaPlayer main = (MediaPlayer) Host.field(view.soundManager, "music");
		// Once the scene is built, the old main player is released (state END) yet music still
		// plays, so the scene has started another player.
		EndingScene ending = new EndingScene(view.getResources(), view.soundManager, activity, save, view.cache, true);
		assertTrue(Host.playing(view.soundManager));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(main).getState());
		// Buttons and targets pair by index, all at x 498: y 410 starts an intent whose data holds
		// details?id=, y 699 one with dev?id=, and y 556 a share chooser.
		String[] targets = { "details?id=", "dev?id=", null };
		int[][] buttons = { { 498, 410 }, { 498, 699 }, { 498, 556 } };
		for (int i = 0; i < 3; i++) {
			touch.pressed = true;
			touch.inputX = buttons[i][0];
			touch.inputY = buttons[i][1];
			touch.update();
			assertEquals(Phase.ENDING, ending.update(surface, touch, save));
			touch.pressed = false;
			touch.update();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (targets[i] == null) assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
			else assertTrue(intent.getDataString().contains(targets[i]));
		}
		// Forty frames pass before the tap at (320, 854); the test relies on the scene taking that
		// tap by then.
		for (int i = 0; i < 40; i++) ending.update(surface, touch, save);
		touch.pressed = true;
		touch.inputX = 320;
		touch.inputY = 854;
		touch.update();
		ending.update(surface, touch, save);
		touch.pressed = false;
		// After the release, the scene returns ENDING for 31 more frames and TITLE on the 32nd,
		// with the music stopped by then.
		for (int i = 0; i < 31; i++) {
			touch.update();
			assertEquals(Phase.ENDING, ending.update(surface, touch, save));
		}
		touch.update();
		assertEquals(Phase.TITLE, ending.update(surface, touch, save));
		assertFalse(Host.playing(view.soundManager));
	}
}
