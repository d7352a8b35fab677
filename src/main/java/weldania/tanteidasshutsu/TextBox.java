package weldania.tanteidasshutsu;

/**
 * テキスト表示ウィンドウクラス
 */
public class TextBox {

  public String text;
  public int charCount;
  public int alpha;
  public boolean finished = false;

  public TextBox(String text) {
    this.text = text;
    this.charCount = 0;
    this.alpha = 0xFF;
  }

  /** フェードアウトを開始する */
  public void completeFade()
  {
    if(alpha == 0xFF) alpha = 0xFE;
  }

  /** テキストが進む */
  public void advance(int speed) {
    charCount += speed;
    // From 254 the fade goes 222, 190, ... 30, then clamps to 0 on the eighth call.
    if(alpha < 0xFF) alpha -= 32;
    if(alpha < 0) {
      finished = false;
      alpha = 0;
    }
  }

  /** テキストを表示する */
  public void draw(SurfaceRenderer canvas, int offsetX, int offsetY) {
    canvas.setTextSize(29);
    canvas.setColorArgb(alpha, 0xFF, 0xFF, 0xFF);

    String text = this.text;
    int lineShift = 0;
    int x = offsetX;
    int y = offsetY;
    if (!text.startsWith("【")) {
      // Text not starting with 【 is indented 7 px on every line.
      x += 7;
    }
    String line = "";
    for (int i = 0; i < charCount; i++) {
      // finished is set only when the steps outrun the text: "abc" with charCount 5 sets it on
      // step 4, while charCount 3 does not.
      if (text.length() == 0) {
        finished = true;
        break;
      }
      if (text.charAt(0) == '\n') {
        canvas.drawText(line, x, y + 29 * lineShift);
        lineShift++;
        line = "";
        text = text.substring(1);
      } else if (text.length() > 1 && text.charAt(0) == '\\' && text.charAt(1) == 'n') {
        canvas.drawText(line, x, y + 29 * lineShift);
        lineShift++;
        line = "";
        text = text.substring(2);
      } else {
        line += text.charAt(0);
        text = text.substring(1);
      }
    }
    if (line.length() > 0) {
      canvas.drawText(line, x, y + 29 * lineShift);
    }
  }

  /** テキストの表示文字数を得る */
  public int getCharCount() {
    return charCount;
  }

  /** テキストの表示が完了したかを得る */
  public boolean isFinished() {
    return finished;
  }
}
