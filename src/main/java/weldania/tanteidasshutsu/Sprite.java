/*
 * Draws one caller-supplied image, stretched from its full bitmap into a frameWidth x frameHeight
 * box at offsetX, offsetY. Kind 0 can also draw an overlay, loaded by name, on top when
 * overlayMode is 1. Kinds 1 and 2 draw just the image, and any other kind draws nothing. state and
 * overlayMode are only stored here, for SaveData to save.
 */
package weldania.tanteidasshutsu;

/**
 * スプライトクラス
 */
public class Sprite {

  CachedBitmap overlay;
  DrawableCache loader;
  public int kind;
  public int offsetX;
  public int offsetY;
  public int frameWidth;
  public int frameHeight;
  public int state;
  public int overlayMode;

  public Sprite(int kind, int offsetX, int offsetY, int frameWidth,
      int frameHeight, int state, DrawableCache loader) {
    this.kind = kind;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.frameWidth = frameWidth;
    this.frameHeight = frameHeight;
    this.state = state;
    this.overlay = null;
    this.loader = loader;
    if(kind == 0) overlayMode = 0;
  }

  /** 状態を取得する */
  public int getState() {
    return state;
  }

  /** 状態を設定する */
  public void setState(int state) {
    this.state = state;
  }

  /** 描画する */
  public void draw(SurfaceRenderer canvas, CachedBitmap image) {
    switch (kind) {
    case 0: // 重ね画像を持てる
      canvas.drawImageRegion(image, offsetX, offsetY, frameWidth,
          frameHeight, 0, 0, image.bitmap.getWidth(),
          image.bitmap.getHeight());
      // Mode 1 reads the overlay's bitmap, so loadOverlay must have run before this mode is set.
      if (overlayMode == 1)
        canvas.drawImageRegion(overlay, offsetX, offsetY, frameWidth,
            frameHeight, 0, 0, overlay.bitmap.getWidth(), overlay.bitmap.getHeight());
      break;
    case 1:
    case 2:
      canvas.drawImageRegion(image, offsetX, offsetY, frameWidth, frameHeight, 0, 0,
          image.bitmap.getWidth(), image.bitmap.getHeight());
      break;
    }
  }

  public void loadOverlay(String imageName)
  {
    overlay = loader.getByName(imageName);
  }

  public int getOverlayMode()
  {
    return overlayMode;
  }

  public void setOverlayMode(int overlayMode)
  {
    this.overlayMode = overlayMode;
  }
}
