/*
 * Paces a loop to a fixed frame rate in 16.16 fixed-point milliseconds. waitNextFrame sleeps for
 * whatever is left of the frame since lastTick, minus the previous call's oversleep held in drift.
 * markFrameStart moves lastTick up to the last time read, and waitFrames alternates the two for a
 * duration.
 */
package weldania.tanteidasshutsu;

/**
 * フレームタイマークラス
 */
public class FrameTimer {
  private long lastTick;
  private int frameRate;
  private boolean logFps;
  private long frameInterval;
  private long drift;
  private long frameCount;
  private long now;
  private long fpsWindowStart;

  public FrameTimer(int frameRate, boolean logFps) {
    this.frameRate = frameRate;
    this.logFps = logFps;

    // 1フレームの長さ(ミリ秒を16ビット固定小数点で表す)
    frameInterval = (1000 << 16) / frameRate;
    drift = 0;
    frameCount = 0;
    now = System.currentTimeMillis() << 16;
    fpsWindowStart = now;
  }

  /**
   * 次のフレームの開始位置を現在にセットする
   */
  public void markFrameStart() {
    lastTick = now;
  }

  public void waitFrames(int milliSeconds) {
    for (int i = 0; ; i++) {
      // 1000 ms at 30 fps gives 29, so 30 waits run; any result below 0 still waits once.
      int frameCount = milliSeconds * frameRate / 1000 - 1;
      waitNextFrame();
      if (i >= frameCount) {
        break;
      }
      markFrameStart();
    }
  }

  /**
   * 次のフレームまで待つ
   */
  public void waitNextFrame() {
    now = System.currentTimeMillis() << 16;
    long timerInterval = (frameInterval - (now - lastTick) - drift);

    // 0x20000 is 2 ms, the shortest sleep allowed even when the frame is already late.
    if (timerInterval < 0x20000L) {
      timerInterval = 0x20000L;
    }
    lastTick = now;

    try {
      Thread.sleep(timerInterval >> 16L);
    } catch (Exception e) {
    }

    now = System.currentTimeMillis() << 16;
    // How far the sleep overran, in fixed point; it is subtracted from the next frame's wait.
    drift = (now - lastTick - timerInterval);

    if (!logFps) {
      return;
    }

    frameCount += 1;
    if ((now - fpsWindowStart) >> 16 >= 2000L) {
      String.valueOf((frameCount * 10000L << 16) / (now - fpsWindowStart));
      frameCount = 0;
      fpsWindowStart = now;
    }
  }
}
