package weldania.tanteidasshutsu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BitmapSurface.class)
public class ProjectMainTest {
	@Test
	public void launchLaysOutGameAndRequestsRewardedAd() {
		ProjectMain activity = Host.start();
		GameView view = Host.gameView(activity);
		BitmapSurface.Holder holder = (BitmapSurface.Holder) view.getHolder();
		// A portrait view: the surface is 640 wide and as tall as the view's ratio asks.
		assertEquals(640, holder.bitmap.getWidth());
		assertEquals(view.getHeight() * 640 / view.getWidth(), holder.bitmap.getHeight());
		assertEquals(1, ProjectMain.adState);
	}

	/** The rewarded ad's load errors while a hint waits for it (as #watchad leaves the scene). */
	@Test
	public void adErrorsReachTheStoryAndReloadTheAd() {
		ProjectMain activity = Host.start();
		GameView view = Host.gameView(activity);
		SaveData save = new SaveData();
		save.subtitle = "view_higashi_tv";
		StoryPlayer story = new StoryPlayer(view.getResources(), activity, save, view.saveData, view.cache, view.frameLimiter);
		view.mainScene = story;
		SurfaceRenderer surface = Host.renderer(view);
		TouchInput touch = new TouchInput();
		int[] ret = new int[1];
		String[] messages = { "通信エラーです。\n通信環境を確認し、再度お試しください。", "動画の取得に失敗しました。" };
		int[] codes = { 2, 0 };
		for (int i = 0; i < codes.length; i++) {
			story.waitFrames = 1;
			ProjectMain.adResult = 2;
			activity.d(codes[i]);
			story.updateFrame(surface, touch, save);
			assertEquals(messages[i], ((TextBox) Host.field(story, "message")).text);
			save.get("ret", ret);
			assertEquals(0, ret[0]);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, ProjectMain.adState);
		}
		// Code 3 loads again; the loading screen then shows the reloaded ad, whose reward gives ret 1.
		story.waitFrames = 1;
		ProjectMain.adResult = 2;
		ProjectMain.adState = 0;
		activity.d(3);
		assertEquals(1, ProjectMain.adState);
		story.updateFrame(surface, touch, save);
		shadowOf(Looper.getMainLooper()).idle();
		story.updateFrame(surface, touch, save);
		save.get("ret", ret);
		assertEquals(1, ret[0]);
	}
}
