/*
 * Robolectric tests of the activity's wiring: the surface size from layout, the game thread
 * started and stopped by the holder's callbacks, the touch mapping, the ad callbacks, the back
 * dialog and the music across pause. Most tests use real objects found through Host. The ad tests
 * put the story on a scene with Walk, call the activity's callbacks directly, and read the static
 * fields adState and adResult.
 */
package weldania.tanteidasshutsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static weldania.tanteidasshutsu.Walk.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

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
public class ProjectMainTest {
	@Test
	public void launchLaysOutGameAndRequestsRewardedAd() throws Exception {
		ProjectMain activity = Host.start();
		GameView view = Host.gameView(activity);
		BitmapSurface.Holder holder = (BitmapSurface.Holder) view.getHolder();
		// A portrait view: the surface is 640 wide and as tall as the view's ratio asks.
		assertEquals(640, holder.bitmap.getWidth());
		// Height follows the view's aspect with integer division; for example, a 480x800 view
		// gives 800 * 640 / 480 = 1066.
		assertEquals(view.getHeight() * 640 / view.getWidth(), holder.bitmap.getHeight());
		assertEquals(1, ProjectMain.adState);
		// The device's surfaceCreated starts the game loop, which draws the title.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
		// The test polls up to 500 times at 10 ms for three frames from the game thread.
		// surfaceDestroyed runs before the assertions, so the surface is torn down even if one of
		// them fails.
		for (int i = 0; i < 500 && holder.posts < 3; i++) Thread.sleep(10);
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceDestroyed(holder);
		assertTrue(holder.posts >= 3);
		assertEquals(Phase.TITLE, view.scene);
		// A surface lost and made again while the loop sleeps (as in the ad wait) runs one loop.
		ProjectMain.adResult = 1;
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
		Thread first = (Thread) Host.field(view, "gameThread");
		Thread.sleep(50);
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceDestroyed(holder);
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
		first.join(1000);
		boolean twoLoops = first.isAlive();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceDestroyed(holder);
		assertFalse(twoLoops);
	}

	@Test
	@Config(qualifiers = "w640dp-h1010dp-mdpi")
	public void touchesMapToGamePoints() {
		GameView view = Host.gameView(Host.start());
		TouchInput touch = (TouchInput) Host.field(view, "touch");
		// The game thread's frame may run while the event is read: the point is set before pressed.
		SurfaceRenderer renderer = (SurfaceRenderer) Host.field(view, "renderer");
		// When the view reads getOffsetY during the event, this override runs a frame update at
		// that moment. The test then checks that the frame saw the new press and point, not the
		// previous ones.
		Host.set(view, "renderer", new SurfaceRenderer(640, 960, 640, 960, view.getHolder()) {
			@Override
			public int getOffsetY() {
				touch.update();
				return renderer.getOffsetY();
			}
		});
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 320, 632, 0));
		touch.update();
		assertTrue(touch.justPressed);
		assertEquals(320, touch.touchX);
		assertEquals(622, touch.touchY);
		// The UP event at (100, 100) leaves touchY at 622, so a release does not move the touch
		// point.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
		touch.update();
		assertTrue(touch.justReleased);
		assertEquals(622, touch.touchY);
	}

	@Test
	public void watchingTheAdGivesTheHint() {
		Walk w = new Walk("view_higashi_tv");
		// Idling the main looper runs work posted to the UI thread. After ten frames, the ret flag
		// is 1 and the hint image is the layer's background. A second idle brings adState back to
		// 1.
		w.tap(H5);
		shadowOf(Looper.getMainLooper()).idle();
		w.frames(10);
		assertEquals(1, (int) w.flag("ret"));
		assertEquals(R.drawable.view_higashi_hint_1, w.layer().background.resourceId);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ProjectMain.adState);
	}

	@Test
	public void aTapOnTheLoadingScreenCancels() {
		Walk w = new Walk("view_higashi_tv");
		w.tap(H5);
		w.frames(80);
		// After 80 frames, one frame with pressed set acts as the tap. Two more frames let the
		// story show the cancel message with ret 0.
		w.touch.pressed = true;
		w.frames(1);
		w.touch.pressed = false;
		w.frames(2);
		assertEquals("キャンセルされました。", w.message());
		assertEquals(0, (int) w.flag("ret"));
	}

	@Test
	public void adCallbacksKeepTheRewardAndActOnlyOnAWaitingScene() {
		Walk w = new Walk("view_kita");
		// waitFrames 1 puts the story in the waiting state the test name refers to. adState is set
		// to 1 before each callback so that only that call's result is seen.
		ProjectMain.adState = 1;
		w.activity.O();
		assertEquals(1, ProjectMain.adState);
		w.story.waitFrames = 1;
		w.activity.a(new com.google.android.gms.ads.o.a_2());
		w.activity.O();
		assertEquals(4, ProjectMain.adState);
		assertEquals(2, ProjectMain.adResult);
		assertEquals(0, w.story.waitFrames);
		ProjectMain.adState = 1;
		w.story.waitFrames = 1;
		w.activity.O();
		assertEquals(3, ProjectMain.adState);
	}

	/** The rewarded ad's load errors while a hint waits for it (as #watchad leaves the scene). */
	@Test
	public void adErrorsReachTheStoryAndReloadTheAd() {
		Walk w = new Walk("view_higashi_tv");
		String[] messages = { "通信エラーです。\n通信環境を確認し、再度お試しください。", "動画の取得に失敗しました。" };
		int[] codes = { 2, 0 };
		// Each error code pairs by index with the message expected for it. Before each call the
		// story is made to wait again with adResult 2, so each pass starts from the same state.
		for (int i = 0; i < codes.length; i++) {
			w.story.waitFrames = 1;
			ProjectMain.adResult = 2;
			w.activity.d(codes[i]);
			w.frames(1);
			assertEquals(messages[i], w.message());
			assertEquals(0, (int) w.flag("ret"));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, ProjectMain.adState);
		}
		// Code 3 loads again; the loading screen then shows the reloaded ad, whose reward gives ret 1.
		w.story.waitFrames = 1;
		ProjectMain.adResult = 2;
		ProjectMain.adState = 0;
		w.activity.d(3);
		assertEquals(1, ProjectMain.adState);
		w.frames(1);
		shadowOf(Looper.getMainLooper()).idle();
		w.frames(1);
		assertEquals(1, (int) w.flag("ret"));
	}

	@Test
	public void backAsksBeforeExiting() {
		ProjectMain activity = Host.start();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("終了しますか？", shadowOf(dialog).getMessage());
		// The negative button must leave the activity running; only the positive one finishes it,
		// which shows once the looper has run the click.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pauseAndResumeHoldTheMusic() {
		Walk w = new Walk("view_kita");
		// The script commands run through Walk; Host.playing reads the private player, so the test
		// checks that pause stops the music and resume starts it again.
		w.run("#loadbgm \"bgm_main\"", "#playbgm");
		w.activity.onPause();
		assertFalse(Host.playing(w.view.soundManager));
		w.activity.onResume();
		assertTrue(Host.playing(w.view.soundManager));
	}
}
