package weldania.tanteidasshutsu;

import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Test host: starts ProjectMain as the device would, with media the host can play.
 */
public class Host {
	public static ProjectMain start() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		return Robolectric.buildActivity(ProjectMain.class).setup().get();
	}

	public static GameView gameView(ProjectMain activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return (GameView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
	}
}
