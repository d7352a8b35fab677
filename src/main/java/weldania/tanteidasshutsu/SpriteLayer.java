package weldania.tanteidasshutsu;

import android.graphics.Point;
import android.graphics.Rect;

//背景・フレーム画像・オーバーレイ・中央画像をまとめて描画するクラス
public class SpriteLayer {
	//表示に用いる画像
	public CachedBitmap[] frames;
	public Rect[] sourceRects;
	public Rect[] destRects;
	//画面中央に描画する画像
	public CachedBitmap centerImage;
	//オーバーレイ
	public CachedBitmap overlay;
	public Rect[] overlaySourceRects;
	public CachedBitmap[] overlayFrames;
	public Rect[] overlayDestRects;
	//背景
	public CachedBitmap background;
	//画像資源への参照
	private DrawableCache cache;
	
	public SpriteLayer(DrawableCache c)
	{
		cache = c;
	}
	
	//オーバーレイを削除する
	public void release()
	{
		if (overlay != null)
		{
			// Removing from the cache recycles the bitmap, so any other holder of the same entry
			// loses it too.
			cache.remove(overlay);
		}
		overlay = null;
		//オーバーレイ用フレーム配列の消去
		if(overlayFrames != null){
			for(int  i = 0; i < overlayFrames.length;i++){
				overlayFrames[i] = null;
			}
			overlayFrames = null;
		}
	}
	
	/**
	 * Each array needs count entries. sourceRects and destSizes may be null. tileIndices is read
	 * only where destSizes[i] is set.
	 */
	public void setFrames(int count, int[] graphicRids, Rect[] sourceRects, Point[] destSizes, int[] tileIndices)
	{
		// draw reads both arrays: null sourceRects give null placements (640x640) and null
		// destSizes whole bitmaps.
		frames = new CachedBitmap[count];
		this.sourceRects = new Rect[count];
		destRects = new Rect[count];
		for (int i = 0; i < count; i++)
		{
			frames[i] = cache.getById(graphicRids[i]);
			if (sourceRects != null)
			{
				this.sourceRects[i] = sourceRects[i];
			}
			destRects[i] = new Rect();
			//XXX:サイズ指定がなければ画像全体、あればタイル番号から切り出し位置とサイズを計算する
			if (destSizes == null || destSizes[i] == null)
			{
				destRects[i].left = destRects[i].top = 0;
				destRects[i].right = frames[i].bitmap.getWidth();
				destRects[i].bottom = frames[i].bitmap.getHeight();
			}
			else
			{
				// Tiles are numbered row by row. Example: a 256-wide bitmap, 64x32 tiles,
				// index 5: cols 4, left 64, top 32. right/bottom hold the tile size, not
				// edges.
				int cols = frames[i].bitmap.getWidth() / destSizes[i].x;
				destRects[i].left = destSizes[i].x * (tileIndices[i] % cols);
				destRects[i].top = destSizes[i].y * (tileIndices[i] / cols);
				destRects[i].right = destSizes[i].x;
				destRects[i].bottom = destSizes[i].y;
			}
		}
	}
	
	//XXX:背景とframesを描画する
	public void draw(SurfaceRenderer renderer)
	{
		drawFrames(renderer, false);
	}
	
	public void drawFrames(SurfaceRenderer renderer, boolean doAntialias)
	{
	    if (background != null)
	    {
	        // The background is stretched to fill 640x640.
	        renderer.drawImageRegion(background, 0, 0, 640, 640, 0, 0, background.bitmap.getWidth(), background.bitmap.getHeight(), doAntialias);
	    }	
		if (frames != null)
		{
			for (int i = 0; i < frames.length; i++)
			{
		        // sourceRects give the screen placement and destRects the bitmap region. Null
		        // placement fills 640x640. Zero width or height draws at the bitmap's own size.
		        // Otherwise right/bottom are read as width and height.
		        if (sourceRects[i] == null)
		        {
		            renderer.drawImageToRect(frames[i], 0, 0, 640, 640, destRects[i], doAntialias);
		        }
		        else if (sourceRects[i].right == 0 || sourceRects[i].bottom == 0)
		        {
		            renderer.drawImageToRect(frames[i], sourceRects[i].left, sourceRects[i].top, frames[i].bitmap.getWidth(), frames[i].bitmap.getHeight(), destRects[i], doAntialias);
		        }
		        else
		        {
		            renderer.drawImage(frames[i], sourceRects[i], destRects[i], doAntialias);
		        }
			}
		}
	}

	//xxx: 画面中央に表示する画像の指定　リソース名で指定する(nullで消去)
    public void setCenterImage(String name)
    {
        centerImage = (name == null) ? null : cache.getByName(name);
    }
	
    //XXX:オーバーレイを描画する場合は、上記のdraw()とは別に呼び出す必要がある
	public void drawOverlay(SurfaceRenderer renderer)
	{
		drawOverlayFrames(renderer, false);
	}
	
	public void drawOverlayFrames(SurfaceRenderer renderer, boolean doAntialias)
	{
        if (overlay != null)
        {
       	 	// The overlay image is always antialiased, whatever doAntialias says.
       	 	renderer.drawImageRegion(overlay, 0, 0, 640, 640, 0, 0, overlay.bitmap.getWidth(), overlay.bitmap.getHeight(), true);
        }
		if (overlayFrames != null)
		{
			for (int i = 0; i < overlayFrames.length; i++)
			{
		        if (overlaySourceRects[i] == null)
		        {
		            renderer.drawImageToRect(overlayFrames[i], 0, 0, 640, 640, overlayDestRects[i], doAntialias);
		        }
		        else if (overlaySourceRects[i].right == 0 || overlaySourceRects[i].bottom == 0)
		        {
		            renderer.drawImageToRect(overlayFrames[i], overlaySourceRects[i].left, overlaySourceRects[i].top, overlayFrames[i].bitmap.getWidth(), overlayFrames[i].bitmap.getHeight(), overlayDestRects[i], doAntialias);
		        }
		        else
		        {
		            renderer.drawImageToRect(overlayFrames[i], overlaySourceRects[i].left, overlaySourceRects[i].top, overlaySourceRects[i].right, overlaySourceRects[i].bottom, overlayDestRects[i], doAntialias);
		        }
			}
		}
	}
	
    //XXX:背景指定　背景画像のリソース名を渡す(framesはクリアされる)
    public void setBackground(String bgName)
    {
        // While an overlay is set, the old background stays in the cache.
        if (overlay == null && background != null)
        {
            cache.remove(background);
        }
        background = null;
        frames = null;
        if (bgName != null)
        {
            background = cache.getByName(bgName);
        }
    }
    
    //XXX:画面中央(320,320)を中心に画像を等倍で描画する
    public void drawCenterImage(SurfaceRenderer renderer)
    {
    	if (centerImage == null)
    	{
    		return;
    	}
        // Example: a 200x100 image is drawn at (220,270).
        renderer.drawImageRegion(centerImage, 320 - (centerImage.bitmap.getWidth() / 2), 320 - (centerImage.bitmap.getHeight() / 2), centerImage.bitmap.getWidth(), centerImage.bitmap.getHeight(), 0, 0, centerImage.bitmap.getWidth(), centerImage.bitmap.getHeight());
    }
}
