/*
 * Holds one bitmap decoded from a drawable resource together with that resource's id. The
 * constructor decodes at once, and recycle frees the pixels and clears both fields, so a recycled
 * entry reads as a null bitmap with resourceId 0.
 */
package weldania.tanteidasshutsu;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CachedBitmap {
    Bitmap	  bitmap;
    int		  resourceId;

    /**
     * The bitmap field starts as null here, so the recycle branch in loadBitmap never runs when it
     * is called from the constructor.
     */
    CachedBitmap(Resources res, int resourceId) {
        loadBitmap(res, resourceId);
    }

    private void loadBitmap(Resources res, int resourceId) {
        // Frees any earlier bitmap before replacing it.
        if (this.bitmap != null) {
            this.recycle();
        }
        this.bitmap     = BitmapFactory.decodeResource(res, resourceId);
        this.resourceId = resourceId;
    }

    /**
     * Precondition: bitmap is non-null. Frees the pixels and resets resourceId to 0.
     */
    void recycle() {
        this.bitmap.recycle();
        this.bitmap     = null;
        this.resourceId = 0;
    }
}
