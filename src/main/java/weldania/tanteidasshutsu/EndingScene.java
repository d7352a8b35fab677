/*
 * Runs the ending screen. The constructor loads the background, starts the ending track and sets
 * up a 32-frame fade, and update, called once per frame, handles four touch buttons, draws the
 * frame and returns the next Phase. frameCount counts down to fade the screen in. After the exit
 * button is pressed it counts back up to 32, and at that point update returns TITLE and stops the
 * music.
 */
package weldania.tanteidasshutsu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.ContextCompat;

import com.weldania.tanteidasshutsu.R;

public class EndingScene {
    private SoundManager sound;
    private CachedBitmap background;
    private Effect    touchEffects;
    private Context context;
    private int frameCount;
    private boolean exiting;

    public EndingScene(Resources res, SoundManager sound, Context context, SaveData saveData, DrawableCache loader, boolean clear) {
        this.context = context;
        this.sound = sound;
        this.touchEffects = new Effect(res, context.getPackageName(), loader);

        // 背景画像を読み込む
        background = loader.getById(R.drawable.sys_end);

        // 音楽を流す
        sound.playMusicLooped(context, R.raw.bgm_ending, false);
        sound.resumeMusic();

        // Starting at 32 makes the first frame fully black; update lowers it by one per frame
        // until it reaches 0.
        this.frameCount = 32;
        this.exiting = false;
    }

    public Phase update(SurfaceRenderer g, TouchInput touch, SaveData saveData) {
        // Stays ENDING until the fade-out completes, so the caller keeps calling this scene until
        // then.
        Phase ret = Phase.ENDING;

        if (touch.justPressed) {
            touchEffects.startSecondFlash(touch.touchX - 10, touch.touchY - 10, 20, 20, "sys_touchcircle");
        }

        // Buttons respond only before exit is chosen, including during the fade-in. The else-if
        // chain acts on at most one button per frame.
        if (this.exiting == false)
        {
            // 徐々に画面を見せる
            if (this.frameCount > 0) {
                this.frameCount--;
            }

            // ストアページを開く
            if (touch.contains(391, 373, 215, 74))
            {
                if (saveData.soundOn) {
                    sound.playSound(R.raw.snd_button);
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.escapegame");
                intent.setData(uri);
                ContextCompat.startActivity(context, intent, null);
            }
			// 開発者ページを開く
            else if (touch.contains(391, 662, 215, 74))
            {
                if (saveData.soundOn) {
                    sound.playSound(R.raw.snd_button);
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789");
                intent.setData(uri);
                ContextCompat.startActivity(context, intent, null);
            }
			// シェア
            else if (touch.contains(391, 519, 215, 74))
            {
                if (saveData.soundOn) {
                    sound.playSound(R.raw.snd_button);
                }

                String text = "【脱出ゲーム】探偵脱出" + " " + "https://play.google.com/store/apps/details?id=com.example.escapegame";
                // The cast needs the context passed to the constructor to be an Activity; any
                // other Context throws ClassCastException here.
                ShareCompat.IntentBuilder.from((Activity)context)
                        .setChooserTitle("シェアする")
                        .setSubject("【脱出ゲーム】探偵脱出")
                        .setText(text)
                        .setType("text/plain")
                        .startChooser();
            }
			// 終了
            else if (touch.contains(213, 817, 215, 74))
            {
                if (saveData.soundOn) {
                    sound.playSound(R.raw.snd_button);
                }

                this.exiting = true;
            }
        }
        else {
            // Counts up from wherever the fade-in had reached. For example, exit pressed at
            // frameCount 10 takes 22 frames (11 through 32) before TITLE is returned.
            this.frameCount++;
            if (this.frameCount >= 32) {
                ret = Phase.TITLE;
                sound.stopMusic();
            }
        }

        g.beginDraw();

        g.setColor(Color.BLACK);
        g.drawWrapped();

        // 画面の描画
        g.drawImage(this.background, 0, 0);

        // 画面のフェード
        if (this.frameCount > 0 || this.exiting) {
            // Alpha is frameCount times 8, scaled to 255: 32 gives 255, 16 gives 127 and 0 gives
            // 0. The exiting check keeps the overlay drawn during the fade-out even when it starts
            // from 0.
            g.setColorArgb((255 * this.frameCount * 8 / 256), 0, 0, 0);
            g.fillRect(0, 0, 640, 960);
        }

        // Drawn after the overlay, so touch circles stay visible during both fades.
        this.touchEffects.draw(g);  // エフェクトを描画します

        g.endDraw();

        return ret;
    }

}
