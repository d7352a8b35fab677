/*
 * Plays up to two independent zoom flashes, each with its own position, size, image, spread and
 * frame counter. A start method resets spread and frame to 0 and loads the image by name. Each
 * draw call then paints any active flash enlarged by spread on every side, fades it and advances
 * it one frame. The first flash runs 8 frames and the second 16, after which its counter returns
 * to -1.
 */
package weldania.tanteidasshutsu;

import android.content.res.Resources;

/**
 * エフェクト(画像ズーム)クラス
 */
public class Effect {
  int posX;
  int posY;
  int width;
  int height;
  float spread;
  CachedBitmap image;
  int secondPosX;
  int secondPosY;
  int secondWidth;
  int secondHeight;
  float secondSpread;
  CachedBitmap secondImage;
  int secondFrame = -1;
  // 0以上でエフェクトが進行し、0より大きいと表示される
  int frame = -1;
  DrawableCache loader;

  public Effect(Resources res, String packageName, DrawableCache loader) {
    this.loader = loader;
  }

  public void startFlash(int posX, int posY, int width, int height,
      String imageName) {
    this.posX = posX;
    this.posY = posY;
    this.width = width;
    this.height = height;
    spread = 0F;
    frame = 0;
    image = loader.getByName(imageName);
  }

  public void startPulse(int posX, int posY, String imageName) {
    this.posX = posX;
    this.posY = posY;
    spread = 0F;
    frame = 0;
    image = loader.getByName(imageName);
    // Size comes from the bitmap itself here, so the named image must load before width and height
    // can be read.
    width = image.bitmap.getWidth();
    height = image.bitmap.getHeight();
  }

  /** ズームエフェクトを表示する */
  public void draw(SurfaceRenderer canvas) {
    if (frame >= 0) { // ズームエフェクト
      if(frame > 0) {
        // Alpha falls with the square of the frames left: frame 1 gives 49*255/64 = 195, and frame
        // 7 gives 3.
        int alpha = (8 - frame) * (8 - frame) * 255 / 64;
        canvas.setColorArgb(alpha, 0xFF, 0xFF, 0xFF);
        canvas.drawImageRegion(image, (int) (posX - spread), (int) (posY - spread),
            (int) (width + spread * 2), (int) (height + spread * 2), 0, 0,
            image.bitmap.getWidth(), image.bitmap.getHeight(),
            true);
      }
      frame++;
      // Each step of 1 - 0.12*frame is smaller than the last (0.88, 0.76, ...), so the last drawn
      // frame, 7, uses a spread of 3.64.
      spread += 1F - frame * 0.12F;
      if (frame >= 8)
        frame = -1;
    }
    if (secondFrame >= 0) { // ズームエフェクト
      if(secondFrame > 0) {
        // The square is capped at 64, so alpha stays 255 through frame 8 and then drops; e.g.
        // frame 12 gives 16*255/64 = 63.
        int alpha = Math.min(64, (16 - secondFrame) * (16 - secondFrame)) * 255 / 64;
        canvas.setColorArgb(alpha, 0xFF, 0xFF, 0xFF);
        canvas.drawImageRegion(secondImage, (int) (secondPosX - secondSpread),
            (int) (secondPosY - secondSpread),
            (int) (secondWidth + secondSpread * 2),
            (int) (secondHeight + secondSpread * 2), 0, 0,
            secondImage.bitmap.getWidth(), secondImage.bitmap.getHeight(),
            true);
      }
      secondFrame++;
      // Steps fall from 7.5 by 0.5 each call, so spread reaches 60 by the last drawn frame, 15.
      secondSpread += 8F - secondFrame * 0.5F;
      if (secondFrame >= 16)
        secondFrame = -1;
    }
  }

  public void startSecondFlash(int posX, int posY, int width, int height,
      String imageName) {
    secondPosX = posX;
    secondPosY = posY;
    secondWidth = width;
    secondHeight = height;
    secondSpread = 0F;
    secondFrame = 0;
    secondImage = loader.getByName(imageName);
  }
}
