/*
 * Composes one picture from bitmaps held in the shared DrawableCache: a background stretched to
 * 640x640, frames placed by destination rectangles, an overlay with its own frame arrays, and a
 * centred image. setFrames resolves resource IDs and precomputes source rectangles. drawFrames,
 * drawOverlayFrames and drawCenterImage each paint one group through a SurfaceRenderer between its
 * beginDraw and endDraw. setBackground and release hand bitmaps back by removing them from the
 * cache, which recycles objects that other holders of the same ID also use.
 */
package weldania.tanteidasshutsu;

import android.graphics.Point;
import android.graphics.Rect;

//背景・フレーム画像・オーバーレイ・中央画像をまとめて描画するクラス
public class SpriteLayer {
	//表示に用いる画像
	public CachedBitmap[] frames;
	public Rect[] destRects;
	/**
	 * For tiles, right and bottom hold the tile's width and height rather than its edges.
	 */
	public Rect[] sourceRects;
	//画面中央に描画する画像
	public CachedBitmap centerImage;
	//オーバーレイ
	public CachedBitmap overlay;
	/**
	 * Callers assign the overlay arrays directly. drawOverlayFrames reads overlayDestRects and
	 * overlaySourceRects at every index of overlayFrames.
	 */
	public Rect[] overlayDestRects;
	public CachedBitmap[] overlayFrames;
	public Rect[] overlaySourceRects;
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
			// Removing the overlay recycles its cache entry; overlayDestRects and
			// overlaySourceRects are left in place.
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
	 * Each array needs count entries. destRects and tileSizes may be null. tileIndices is read
	 * only where tileSizes[i] is set.
	 */
	public void setFrames(int count, int[] graphicRids, Rect[] destRects, Point[] tileSizes, int[] tileIndices)
	{
		// draw reads both arrays: null destRects give null placements (640x640) and null
		// tileSizes whole bitmaps.
		frames = new CachedBitmap[count];
		this.destRects = new Rect[count];
		sourceRects = new Rect[count];
		for (int i = 0; i < count; i++)
		{
			frames[i] = cache.getById(graphicRids[i]);
			if (destRects != null)
			{
				this.destRects[i] = destRects[i];
			}
			sourceRects[i] = new Rect();
			//XXX:サイズ指定がなければ画像全体、あればタイル番号から切り出し位置とサイズを計算する
			if (tileSizes == null || tileSizes[i] == null)
			{
				// A rectangle covering the whole bitmap reads the same whether right and bottom
				// are taken as edges or as size.
				sourceRects[i].left = sourceRects[i].top = 0;
				sourceRects[i].right = frames[i].bitmap.getWidth();
				sourceRects[i].bottom = frames[i].bitmap.getHeight();
			}
			else
			{
				// Tiles are numbered row by row across the bitmap. Example: a 512-wide bitmap with
				// 128x128 tiles and index 5 gives cols 4, left 128, top 128, and right and bottom
				// of 128 as width and height.
				int cols = frames[i].bitmap.getWidth() / tileSizes[i].x;
				sourceRects[i].left = tileSizes[i].x * (tileIndices[i] % cols);
				sourceRects[i].top = tileSizes[i].y * (tileIndices[i] / cols);
				sourceRects[i].right = tileSizes[i].x;
				sourceRects[i].bottom = tileSizes[i].y;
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
	        // The full background bitmap is scaled into the 640x640 square at the origin.
	        renderer.drawImageRegion(background, 0, 0, 640, 640, 0, 0, background.bitmap.getWidth(), background.bitmap.getHeight(), doAntialias);
	    }	
		if (frames != null)
		{
			for (int i = 0; i < frames.length; i++)
			{
		        // destRects give the screen placement and sourceRects the bitmap region. Null
		        // placement fills 640x640. Zero width or height draws at the bitmap's own size.
		        // Otherwise right/bottom are read as width and height.
		        if (destRects[i] == null)
		        {
		            renderer.drawImageToRect(frames[i], 0, 0, 640, 640, sourceRects[i], doAntialias);
		        }
		        else if (destRects[i].right == 0 || destRects[i].bottom == 0)
		        {
		            renderer.drawImageToRect(frames[i], destRects[i].left, destRects[i].top, frames[i].bitmap.getWidth(), frames[i].bitmap.getHeight(), sourceRects[i], doAntialias);
		        }
		        else
		        {
		            renderer.drawImage(frames[i], destRects[i], sourceRects[i], doAntialias);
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
       	 	// The overlay image is always drawn with antialiasing, whatever doAntialias says.
       	 	renderer.drawImageRegion(overlay, 0, 0, 640, 640, 0, 0, overlay.bitmap.getWidth(), overlay.bitmap.getHeight(), true);
        }
		if (overlayFrames != null)
		{
			for (int i = 0; i < overlayFrames.length; i++)
			{
		        if (overlayDestRects[i] == null)
		        {
		            renderer.drawImageToRect(overlayFrames[i], 0, 0, 640, 640, overlaySourceRects[i], doAntialias);
		        }
		        else if (overlayDestRects[i].right == 0 || overlayDestRects[i].bottom == 0)
		        {
		            renderer.drawImageToRect(overlayFrames[i], overlayDestRects[i].left, overlayDestRects[i].top, overlayFrames[i].bitmap.getWidth(), overlayFrames[i].bitmap.getHeight(), overlaySourceRects[i], doAntialias);
		        }
		        else
		        {
		            // Unlike drawFrames, this branch passes right and bottom to drawImageToRect as
		            // width and height.
		            renderer.drawImageToRect(overlayFrames[i], overlayDestRects[i].left, overlayDestRects[i].top, overlayDestRects[i].right, overlayDestRects[i].bottom, overlaySourceRects[i], doAntialias);
		        }
			}
		}
	}
	
    //XXX:背景指定　背景画像のリソース名を渡す(framesはクリアされる)
    public void setBackground(String bgName)
    {
        // The old background goes back to the cache only while no overlay is set. Frames are
        // dropped in every case, so setFrames has to run again to show sprites.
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
        // Example: a 200x100 image is drawn at (220, 270) at its own 200x100 size.
        renderer.drawImageRegion(centerImage, 320 - (centerImage.bitmap.getWidth() / 2), 320 - (centerImage.bitmap.getHeight() / 2), centerImage.bitmap.getWidth(), centerImage.bitmap.getHeight(), 0, 0, centerImage.bitmap.getWidth(), centerImage.bitmap.getHeight());
    }
}
