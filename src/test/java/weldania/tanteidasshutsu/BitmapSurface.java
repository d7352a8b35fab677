/*
 * Robolectric shadow that gives every SurfaceView a Holder backed by plain Bitmaps, so tests can
 * read what the game drew. lockCanvas returns null until setFixedSize has made the bitmaps. Each
 * post copies the working bitmap into posted and bumps a counter that other threads can poll.
 */
package weldania.tanteidasshutsu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Test host: the device's surface. The holder's fixed size (set by SurfaceRenderer) becomes a
 * Bitmap that lockCanvas draws on; unlockCanvasAndPost copies it to the posted frame.
 */
@Implements(SurfaceView.class)
public class BitmapSurface extends ShadowSurfaceView {
	/**
	 * One Holder per shadow, so every getHolder call returns the same object, which tests cast to
	 * Holder.
	 */
	private final Holder holder = new Holder();

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public static class Holder extends FakeSurfaceHolder {
		public Bitmap bitmap;
		/** The frame last posted, apart from the one being drawn. */
		public Bitmap posted;
		/** Frames posted so far. */
		public volatile int posts;

		@Override
		public void setFixedSize(int width, int height) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			posted = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		@Override
		public Canvas lockCanvas() {
			return bitmap == null ? null : new Canvas(bitmap);
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			// This method is synchronized on the holder, so a reader that locks the holder, as
			// Play does, never sees posted half-copied. Because posts is volatile, polling threads
			// see the count rise.
			new Canvas(posted).drawBitmap(bitmap, 0, 0, null);
			posts++;
		}
	}
}
