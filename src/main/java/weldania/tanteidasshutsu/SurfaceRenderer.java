/*
 * Wraps a SurfaceHolder for frame-by-frame drawing. beginDraw locks a canvas and shifts it by the
 * offset, the draw methods paint in game coordinates onto it, and endDraw posts it and clears
 * canvas. Every draw call does nothing while canvas is null or suspended is set, so calls outside
 * a beginDraw/endDraw pair are skipped. One Paint carries colour, alpha, style and text size from
 * call to call.
 */
package weldania.tanteidasshutsu;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;

//SurfaceHolder上で画像描画するためのクラス
public class SurfaceRenderer {
	//アクセスしているSurfaceHolder/キャンバス
	public SurfaceHolder holder;
	/**
	 * Non-null only between a successful beginDraw and endDraw, so its owner can tell that a frame
	 * is still in progress.
	 */
	public Canvas canvas;
	//座標変換用変数(描画全体をずらす量)
	private int offsetX;
	private int offsetY;
	private int height;	//サーフェイスの高さ
	private int width;	//ゲーム画面の幅
	private int gameHeight;	//ゲーム画面の高さ(余白塗りつぶしの基準)
	//描画用ペイント
	private Paint paint;
	//中断状態フラグ
	public boolean suspended = false;
	
	//コンストラクタ：
	//fixedWidth, fixedHeight	サーフェイスの解像度
	//width		ゲーム画面の幅
	//gameHeight		ゲーム画面の高さ
	public SurfaceRenderer(int fixedWidth, int fixedHeight, int width, int gameHeight, SurfaceHolder sh)
	{
		holder = sh;
		//アルファチャンネル付きの32bitフォーマット
		holder.setFormat(PixelFormat.RGBA_8888);
		height = fixedHeight;
		// The surface is rendered at this fixed resolution and scaled by the system to the view's
		// size.
		holder.setFixedSize(fixedWidth, fixedHeight);
		//初期ペイントオブジェクト
		paint = new Paint();
		paint.setAntiAlias(true);
		this.width = width;
		this.gameHeight = gameHeight;
	}
	
	//画像を矩形にスケールして表示
	//destの左右が逆転している場合は水平反転して描画する
	private void drawImageScaled(CachedBitmap b, Rect dest, Rect src, boolean doAntialias)
	{
		// A dest.left at or above dest.right asks for a mirrored draw. Example: left 100, right 0
		// becomes 0..100, mirrored about x 50, and the second scale undoes the first so that later
		// draws are not flipped. The caller's dest is modified in place.
		if (dest.left < dest.right)
		{
            if (doAntialias)
            {
            	canvas.drawBitmap(b.bitmap, src, dest, paint);
            }
            else
            {
                // With a null paint, the bitmap is drawn without the paint's alpha and antialias
                // settings.
                canvas.drawBitmap(b.bitmap, src, dest, null);
            }
		}
		else
		{
            int temp = dest.right;
            dest.right = dest.left;
            dest.left = temp;
            canvas.scale(-1, 1, (dest.left + dest.right) / 2, (dest.top + dest.bottom) / 2);
            if (doAntialias)
            {
            	canvas.drawBitmap(b.bitmap, src, dest, paint);
            }
            else
            {
                canvas.drawBitmap(b.bitmap, src, dest, null);
            }
			canvas.scale(-1, 1, (dest.left + dest.right) / 2, (dest.top + dest.bottom) / 2);
		}
	}
	
	//オフセットによって生じた画面外の余白部分を現在の色で塗りつぶす
	public void drawWrapped()
	{
		// Coordinates are before the offset, so -offsetX is the surface's left edge. Only one axis
		// is filled, never both. The far bar is one pixel longer. Example: height 1137, gameHeight
		// 960, offsetY 10: the bottom bar starts at 960 and is 168 high.
		if (offsetX > 0)
		{
			fillRect(-offsetX, 0, offsetX, gameHeight);
			fillRect(width, 0, offsetX + 1, gameHeight);
		}
		else if (offsetY > 0)
		{
			fillRect(0, -offsetY, width, offsetY);	
			fillRect(0, gameHeight, width, height - gameHeight - offsetY + 1);
		}
	}

	//XXX:以下、基本ルーチン。SceneやSpriteが要求する描画を
	//    実際にcanvasオブジェクトに行使する。
	//    canvas!=null かつ中断中でない場合のみ描画する。
	//	  beginDraw()〜endDraw()の間に呼び出す。
	
    public void setAlpha(int alpha)
    {
        // Only fills, strokes, text and antialiased bitmaps use this paint, so alpha has no effect
        // on images drawn without antialiasing.
        paint.setAlpha(alpha);
    }

    public void setOffset(int _offsetX, int _offsetY)
    {
        offsetX = _offsetX;
        offsetY = _offsetY;
    }

	public void strokeRect(int x, int y, int w, int h)
	{
		if (canvas != null && !suspended)
		{
			paint.setStyle(Paint.Style.STROKE);
			// The style set here persists; fillRect switches back to FILL itself, but drawText
			// uses whatever style was set last.
			canvas.drawRect(new Rect(x, y, x + w, y + h), paint);
		}
	}
	
	//XXX:CanvasのdrawImage()に相当する画像描画ルーチン
    public void drawImage(CachedBitmap b, int x, int y)
    {
        drawImage(b, x, y, false);
    }

    public void drawImageRegion(CachedBitmap b, int dstX, int dstY, int dstW, int dstH, int srcX, int srcY, int srcW, int srcH)
    {
        drawImageRegion(b, dstX, dstY, dstW, dstH, srcX, srcY, srcW, srcH, false);
    }

    public void drawImageRegion(CachedBitmap b, int dstX, int dstY, int dstW, int dstH, int srcX, int srcY, int srcW, int srcH, boolean doAntialias)
    {
		if (canvas != null && !suspended)
		{
	        Rect src = new Rect(srcX, srcY, srcX + srcW, srcY + srcH);
	        Rect dest = new Rect(dstX, dstY, dstX + dstW, dstY + dstH);
	        drawImageScaled(b, dest, src, doAntialias);
		}
	}

    public void drawImageToRect(CachedBitmap b, int dstX, int dstY, int dstW, int dstH, Rect src, boolean doAntialias)
    {
		if (canvas != null && !suspended)
		{
	        Rect dest = new Rect(dstX, dstY, dstX + dstW, dstY + dstH);
	        drawImageScaled(b, dest, src, doAntialias);
		}
	}

    //CanvasのdrawImage()に相当する画像描画ルーチン
    public void drawImage(CachedBitmap b, int x, int y, boolean doAntialias)
    {
		if (canvas != null && !suspended)
		{
	        int width = b.bitmap.getWidth();
	        int height = b.bitmap.getHeight();
	        Rect src = new Rect(0, 0, width, height);	//!XXX:画像全体
	        Rect dest = new Rect(x, y, x + width, y + height);
	        drawImageScaled(b, dest, src, doAntialias);
		}
	}

    //Rectのright/bottomを幅・高さとして扱う描画ルーチン
    public void drawImage(CachedBitmap b, Rect dest, Rect src, boolean doAntialias)
    {
		if (canvas != null && !suspended)
		{
	        // Example: dest (10, 20, 100, 50) becomes the edges 10, 20, 110, 70, and src is
	        // converted the same way.
	        drawImageScaled(b, new Rect(dest.left, dest.top, dest.left + dest.right, dest.top + dest.bottom),
	                new Rect(src.left, src.top, src.left + src.right, src.top + src.bottom), doAntialias);
		}
    }

	public void drawText(String text, int x, int y)
	{
		if (canvas != null && !suspended)
		{
			// Canvas.drawText treats y as the baseline, so adding the text size makes the y passed
			// in mark roughly the top of the line.
			canvas.drawText(text, x, y + paint.getTextSize(), paint);	//!XXX:drawText()の引数 y は下エッジと見なすんだ
		}
	}

    public int getOffsetX()
    {
        return offsetX;
    }

	//XXX:色セット
	public void setColor(int color)
	{
		paint.setColor(color);
	}
	
    public void fillRect(int x, int y, int w, int h)
    {
		if (canvas != null && !suspended)
		{
	        paint.setStyle(Paint.Style.FILL);
	        canvas.drawRect(new Rect(x, y, x + w, y + h), paint);
		}
    }

    public int getOffsetY()
    {
        return offsetY;
    }
   	
	public void setTextSize(int size)
	{
		paint.setTextSize(size);
	}

   	public void setColorArgb(int a, int r, int g, int b)
    {
		paint.setARGB(a, r, g, b);
    }
    
    //XXX:フレーム描画を開始する
    public void beginDraw()
    {
    	if (suspended)
    	{
    		return;
    	}
        canvas = holder.lockCanvas();
        // lockCanvas can return null while the surface is unavailable; canvas then stays null and
        // this frame's draws are skipped.
        if (canvas == null)
        {
        	return;
        }
        // Translating once here lets every later call use game coordinates; drawWrapped uses
        // negative coordinates to reach the margins.
        canvas.translate(offsetX, offsetY);
    }

    public void resume()
    {
    	suspended = false;
    }
    
    //XXX:フレーム描画を終了し、canvasの内容をサーフェイスに反映する
    public void endDraw()
    {
    	if (suspended)
    	{
    		// While suspended, a locked canvas is left for the owner to post.
    		return;
    	}
        if (canvas == null)
        {
        	return;
        }
        holder.unlockCanvasAndPost(canvas);
        // Clearing canvas keeps later draw calls off a canvas that has already been posted.
        canvas = null;
    }
}
