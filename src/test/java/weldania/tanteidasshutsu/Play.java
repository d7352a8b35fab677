/*
 * Manual driver rather than an assertion test. It boots the game and fires surfaceCreated by hand
 * so the game thread starts posting frames to the BitmapSurface holder. It then replays each word
 * of the taps property, printing the scene and subtitle after every word. Tap points are turned
 * from game units back into view pixels so they pass through GameView's own touch mapping, and the
 * last posted frame is saved as a PNG before the surface is destroyed.
 */
package weldania.tanteidasshutsu;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game in its host as a device would and plays the taps of -Dtaps: "x,y" is a tap at
 * a game point (640x960), a plain number waits that many ms, "back" presses the back key. Left
 * out of the default test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BitmapSurface.class, qualifiers = "w640dp-h1010dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	private BitmapSurface.Holder holder;

	/** Runs the main looper for ms, and at least until the game has drawn frames more frames. */
	private void idle(long ms, int frames) throws InterruptedException {
		// The loop waits for both conditions: the clock must pass end and posts must reach the
		// target. So idle(0, n) waits only for n frames, and idle(ms, 0) only for time. Each round
		// runs the main looper so that work posted to it happens.
		long end = System.currentTimeMillis() + ms;
		int posts = holder.posts + frames;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end || holder.posts < posts);
	}

	@Test
	public void play() throws Exception {
		ProjectMain activity = Host.start();
		GameView view = Host.gameView(activity);
		holder = (BitmapSurface.Holder) view.getHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
		// The inverse of GameView.onTouchEvent for the layout that layoutView chose.
		int w = view.getWidth(), h = view.getHeight();
		// h / w is integer division, so tall is true whenever the view is at least as high as it
		// is wide.
		boolean tall = h / w >= 1;
		// In a wide view the height maps to 960 game units and the game is centered. For example,
		// a 1000x960 view gives scale 1 and offsetX (1000 - 640) / 2 = 180.
		float scale = tall ? w / 640f : h / 960f;
		int offsetX = tall ? 0 : (w * 960 / h - 640) / 2;
		for (String word : System.getProperty("taps", "").trim().split("\\s+")) {
			if (word.isEmpty()) continue;
			if (word.equals("back")) {
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			} else if (word.contains(",")) {
				String[] xy = word.split(",");
				float x = (Integer.parseInt(xy[0]) + offsetX) * scale;
				// The 10 added to y matches touchesMapToGamePoints, where view y 632 reads as game
				// y 622.
				float y = (Integer.parseInt(xy[1]) + 10) * scale;
				long now = SystemClock.uptimeMillis();
				view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
				// Two frames separate the down and the up, so the game thread sees the press
				// before the release.
				idle(0, 2);
				view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
			} else {
				// A wait is that long in game time too: at least the frames 60 fps would draw in it.
				idle(Long.parseLong(word), (int) (Long.parseLong(word) * 60 / 1000));
				continue;
			}
			idle(0, 2);
			System.out.println(word + " -> scene " + view.scene + ", view "
					+ (view.gameData == null ? null : view.gameData.subtitle));
		}
		idle(500, 0);
		// Written while the surface is up: surfaceDestroyed may post the frame it cut off.
		File png = new File("target/play.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// This takes the lock that unlockCanvasAndPost holds, so the PNG never catches a frame
			// mid-copy.
			synchronized (holder) {
				holder.posted.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceDestroyed(holder);
		System.out.println("last frame: " + png.getAbsolutePath());
	}
}
