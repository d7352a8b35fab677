/*
 * Helpers the tests share. They start the activity, find its GameView and renderer, fake touch
 * frames, and reach private fields of the game's classes by reflection, turning any lookup failure
 * into an AssertionError so that a renamed field fails the test.
 */
package weldania.tanteidasshutsu;

import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Test host: starts ProjectMain as the device would, with media the host can play.
 */
public class Host {
	public static ProjectMain start() {
		// Every data source reports a 500 ms duration with no preparation delay, so MediaPlayer
		// prepare and start work under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		return Robolectric.buildActivity(ProjectMain.class).setup().get();
	}

	public static GameView gameView(ProjectMain activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The view is taken as the second child of the first child of the content frame, so this
		// depends on the layout that ProjectMain builds.
		return (GameView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
	}

	/** A 640x960 surface on the view's holder, as layoutView makes for a 2:3 screen. */
	public static SurfaceRenderer renderer(GameView view) {
		return new SurfaceRenderer(640, 960, 640, 960, view.getHolder());
	}

	/** One frame with the finger down at a game point; release() is the frame it lifts. */
	public static void press(TouchInput touch, int x, int y) {
		touch.pressed = true;
		touch.inputX = x;
		touch.inputY = y;
		// update is what turns the raw pressed, inputX and inputY fields into the frame's edge
		// flags, so both helpers call it after setting them.
		touch.update();
	}

	public static void release(TouchInput touch) {
		touch.pressed = false;
		touch.update();
	}

	/** A private field of the game's classes, for what the game only shows on screen. */
	public static Object field(Object owner, String name) {
		try {
			// getDeclaredField searches only the runtime class, so a field declared in a
			// superclass is not found and fails the test.
			java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static void set(Object owner, String name, Object value) {
		try {
			java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static boolean playing(SoundManager sound) {
		android.media.MediaPlayer music = (android.media.MediaPlayer) field(sound, "music");
		return music != null && music.isPlaying();
	}
}
