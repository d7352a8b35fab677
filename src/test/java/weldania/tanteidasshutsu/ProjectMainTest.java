package weldania.tanteidasshutsu;

import static org.junit.Assert.assertEquals;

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
}
