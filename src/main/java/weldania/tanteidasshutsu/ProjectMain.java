/*
 * Hosts the game: onCreate stacks a 320x50 dp banner above a full-size GameView, creates the
 * interstitial with this activity as its listener, starts its first load and installs a
 * main-looper Handler. Interstitial progress lives in the static adState and adResult, which are
 * set by that handler, by loadInterstitial and by the callbacks O, a and d. Most updates happen
 * only while gameView.mainScene.waitFrames is positive, the condition under which the story waits
 * on the ad. Lifecycle callbacks pause, resume and destroy the ads and pause or resume the music.
 */
package weldania.tanteidasshutsu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class ProjectMain extends Activity implements com.google.android.gms.ads.o.c
{
  private static Activity activity;
  private GameView gameView;
  private com.google.android.gms.ads.e bannerAd;
  private com.google.android.gms.ads.o.b_2 interstitialAd;
  private DrawableCache loader;
  public static String packageName;

  // 広告の表示状態
  public static int adState;

  // 広告の結果
  public static int adResult;

  public static int dpToPx(Context context, int dp)
  {
    float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before the cast rounds to nearest: 50 dp at density 0.75 is 37.5 + 0.5, giving
    // 38.
    return (int) ((dp * scale) + 0.5);
  }

  public static int getBannerHeight()
  {
    com.google.android.gms.ads.d adsize = com.google.android.gms.ads.d.d;
    // Reads the static activity, so it needs onCreate to have run; it asks the same size constant
    // the banner is given.
    return adsize.a(activity);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    if(event.getAction() == KeyEvent.ACTION_DOWN) {
      switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_BACK:
          // Back is handled on key down only: it opens the exit dialog, and the event goes no
          // further.
          confirmExit();
          return false;
      }
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public void D()
  {
  }

  @Override
  public void O()
  {
    if (gameView == null) return;
    StoryPlayer mainScene = gameView.mainScene;
    if (mainScene == null) return;
    // Only a waiting story is released: waitFrames is zeroed and the result is set to 2.
    if (mainScene.waitFrames > 0)
    {
      adResult = 2;
      mainScene.waitFrames = 0;
      if (adState != 4) { // 状態4のときは上書きしない
        adState = 3;
      }
    }
  }

  @Override
  public void U()
  {
  }

  @Override
  public void a(com.google.android.gms.ads.o.a_2 item)
  {
    // Sets state 4 regardless of waitFrames; O() then leaves it in place.
    adState = 4;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    if (gameView == null) return;
    gameView.layoutView();
  }

  /* 終了確認ダイアログ */
  public boolean confirmExit()
  {
    AlertDialog.Builder ab = new AlertDialog.Builder(this);
    ab.setTitle("確認");
    ab.setMessage("終了しますか？");
    ab.setPositiveButton("終了", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int whichButton) {
        finish();
      }
    });
    ab.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int whichButton) {
      }
    });
    ab.setCancelable(true);
    ab.create().show();
    // Returns before the user chooses; the positive button finishes the activity, while cancel or
    // dismissing does nothing.
    return false;
  }

  public static Handler handler;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    activity = this;
    packageName = getPackageName();
    loader = new DrawableCache(getResources());

    // ボリュームキーで音量変更できるようにする
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    // フルスクリーン表示
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // タイトルバーを非表示
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // 広告の状態などを初期化
    adState = 0;
    adResult = 0;
    LinearLayout linear = new LinearLayout(this); // 画面全体をラップ
    linear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.FILL_PARENT));
    linear.setOrientation(LinearLayout.VERTICAL);
    linear.setGravity(Gravity.CENTER);
    setContentView(linear);
    // 広告用のビューを作成
    LinearLayout adLayout = new LinearLayout(this);
    adLayout.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(this, 320),
            dpToPx(this, 50)));
    linear.addView(adLayout);
    // バナー広告を作成
    bannerAd = new com.google.android.gms.ads.e(this);
    bannerAd.setAdUnitId("BANNER_AD_UNIT_ID");
    bannerAd.setAdSize(com.google.android.gms.ads.d.d);
    adLayout.addView(bannerAd);
    // バナー広告を読み込む
    com.google.android.gms.ads.c adRequest = new com.google.android.gms.ads.c.a_2().a();
    bannerAd.a(adRequest);
    bannerAd.setBackgroundColor(0xFF000000);

    // 描画を作成する
    gameView = new GameView(this, loader);
    gameView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.FILL_PARENT));
    linear.addView(gameView);

    // インタースティシャル広告を作成
    interstitialAd = com.google.android.gms.ads.i.a(this);
    // リスナを自分に設定
    interstitialAd.a(this);
    // インタースティシャル広告を読み込む
    loadInterstitial();

    // 作成された画面が準備完了した事を検知する準備をする
    gameView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      public void onGlobalLayout() {
        gameView.layoutView();
      }
    });

    // Bound to the main looper, so messages posted from any thread run on the UI thread, where the
    // views and the interstitial are touched.
    handler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
        case 121: // 広告を表示する
          if(interstitialAd == null) return;
          // The ad is shown only when X() is true and the story is waiting, with result 1 and
          // state 2 recorded before Y(); when X() is false, a waiting story gets result 2 and
          // adState is left alone.
          if (interstitialAd.X()) {
            if (gameView == null) break;
            if (gameView.mainScene == null) break;
            if (gameView.mainScene.waitFrames > 0) {
              adResult = 1;
              adState = 2;
              interstitialAd.Y();
            }
          } else {
            if (gameView == null) break;
            if (gameView.mainScene == null) break;
            if (gameView.mainScene.waitFrames > 0) {
              adResult = 2;
            }
          }
          break;

        case 122: // 広告を読み込み直す
          if(interstitialAd == null) break;
          // Also resets adState to 1 through loadInterstitial.
          loadInterstitial();
          break;

        case 123: // 終了確認
          confirmExit();
          break;
        }
      }
    };
  }

  @Override
  public void l()
  {
  }

  @Override
  public void n()
  {
  }

  /* インタースティシャル広告を取得する */
  public void loadInterstitial()
  {
    if(interstitialAd == null) return;
    // Every call, including reloads from message 122 and from error code 3, resets adState to 1.
    adState = 1;
    com.google.android.gms.ads.c request = new com.google.android.gms.ads.c.a_2().a();
    // インタースティシャル広告を読み込む
    interstitialAd.a("INTERSTITIAL_AD_UNIT_ID", request);
  }

  @Override
  public void d(int errorCode)
  {
    if (gameView == null) return;
    StoryPlayer mainScene = gameView.mainScene;
    if (mainScene == null) return;
    // Only the default case zeroes waitFrames; codes 2 and 0 record result 2 with states 5 and 6
    // but keep the story waiting. Every case ends in break, so placing case 3 after default
    // changes nothing.
    switch (errorCode) {
      case 2:
        if (mainScene.waitFrames > 0) {
          adResult = 2;
          adState = 5;
        }
        break;

      case 0:
        if (gameView.mainScene.waitFrames > 0) {
          adResult = 2;
          adState = 6;
        }
        break;

      default:
        if (gameView.mainScene.waitFrames > 0) {
          gameView.mainScene.waitFrames = 0;
          adResult = 2;
          adState = 3;
        }
        break;
      case 3:
        if (mainScene.waitFrames > 0) {
          adResult = 2;
        }
        // Reloads even when the story is not waiting, which moves adState to 1.
        loadInterstitial();
        break;
    }
  }

  /**
   * Pauses the banner, the interstitial and the music together with the activity; onResume
   * mirrors this.
   */
  @Override
  public void onPause() {
    super.onPause();
    if (bannerAd != null) {
      bannerAd.b();
    }
    if(interstitialAd != null) {
      interstitialAd.e();
    }
    if (gameView != null) {
      gameView.soundManager.pauseMusic();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (bannerAd != null) {
      bannerAd.c();
    }
    if(interstitialAd != null) {
      interstitialAd.H();
    }
    if (gameView != null) {
      gameView.soundManager.resumeMusic();
    }
  }

  /** Call when the activity is finished. */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (bannerAd != null) {
      bannerAd.a();
    }
    if(interstitialAd != null) {
      interstitialAd.destroy();
    }
  }
}
