/*
 * Hosts the game on a SurfaceView. layoutView fits a 640x960 game area to the view and builds the
 * SurfaceRenderer. onTouchEvent turns the first finger's position into game coordinates in a
 * TouchInput. run drives a frame-paced loop on its own thread and hands the renderer and input to
 * whichever scene object the current Phase selects. Scenes are built on their first frame and
 * rebuilt after the loop leaves them. The surface callbacks start the thread and, on teardown,
 * suspend drawing and join it.
 */
package weldania.tanteidasshutsu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

//メイン画面用のSurfaceView。ゲームループを別スレッドで回す
public class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	//ゲームスレッド
	private Thread gameThread;
	//XXX:スレッド終了フラグ
	private static volatile boolean running = false;
	//画面の描画に用いるSurfaceRenderer
	private SurfaceRenderer renderer;
	//SurfaceViewのホルダ
	private SurfaceHolder holder;
	//タッチ入力管理オブジェクト
	private TouchInput touch;
	//FPS制限用タイマ
	public FrameTimer frameLimiter;
	//使いまわすリソースキャッシュ
	public DrawableCache cache;
	//タイトル画面のインスタンス
	public TitleScene titleScene;
	//プロローグ画面のインスタンス
	public IntroScene prologueScene;
	//本編を担当するインスタンス
	public StoryPlayer mainScene;
	//エンディング担当のインスタンス
	public EndingScene endingScene;
	//音楽管理システム
	public SoundManager soundManager;
	//セーブデータ
	public SaveData gameData;
	//リソース参照のためのメンバ
	private Resources resources;
	private Context context;
	//各シーンの開始前にシーン変数初期化するためのフラグ
	private boolean needsInit;
	/**
	 * The current phase; run replaces it each frame with the value that the active scene's update
	 * returns.
	 */
	public Phase scene;
	/**
	 * onTouchEvent divides touch positions by this size to get game coordinates.
	 */
	private Point scaledSize;	//XXX:画面上でのゲーム画面(640x960)の表示サイズ
	
	public GameView(Activity _context, DrawableCache _cache)
	{
		super(_context);
		context = _context;
		cache = _cache;
		resources = _context.getResources();
		holder = getHolder();
		holder.addCallback(this);
		touch = new TouchInput();
		frameLimiter = new FrameTimer(60, false);
		soundManager = new SoundManager(context);
		scene = Phase.TITLE;
		needsInit = true;
	}
	
    public void layoutView() {
    	ProjectMain.getBannerHeight();
    	Point size = new Point();
    	scaledSize = new Point();
        size.x = getWidth();
        size.y = getHeight();
        // Integer division, so any view at least as tall as it is wide takes this branch. Example:
        // 1080x1920 gives a 640x1137 surface and a game area shown at 1080x1620.
        if (size.y / size.x >= 1)
        {
        	//縦長画面：横640固定で、サーフェイスの高さを画面比率から決める
        	int minSurfaceHeight = size.y * 640 / size.x;
        	renderer = new SurfaceRenderer(640, minSurfaceHeight, 640, 960, holder);
        	renderer.setOffset(0, 10);
        	scaledSize.x = size.x;
        	scaledSize.y = size.x * 960 / 640;
        }
        else
        {
        	//横長画面：縦960固定で、サーフェイスの幅を画面比率から決めて中央揃えにする
        	int width = size.x * 960 / size.y;
        	renderer = new SurfaceRenderer(width, 960, 640, 960, holder);
        	renderer.setOffset((width - 640) / 2, 10);
        	scaledSize.x = size.y * 640 / 960;
	        scaledSize.y = size.y;
        }
    }
    
    //ゲームスレッドを開く
    public void startGameThread()
    {
    	// running is static, so every GameView shares it; surfaceDestroyed clears it to end the
    	// loop.
    	running = true;
    	gameThread = new Thread(this);
    	gameThread.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
    	if (touch == null)
    	{
    		return true;
    	}
    	int action = e.getActionMasked();
    	int index = e.getActionIndex();
    	//ポインタID 0 の指のみ扱う
    	if (e.getPointerId(index) > 0)
    	{
    		return true;
    	}
    	//画面座標をゲーム座標(640x960)に変換
    	touch.inputX = (int)(e.getX(index) * 640 / scaledSize.x - renderer.getOffsetX());
    	touch.inputY = (int)(e.getY(index) * 960 / scaledSize.y - renderer.getOffsetY());
    	// Only events for pointer ID 0 reach this point, so pressed follows that one finger.
    	switch (action)
    	{
    	case MotionEvent.ACTION_DOWN:
    		//最初の指が触れた
    		touch.pressed = true;
    		break;
    	case MotionEvent.ACTION_POINTER_DOWN:
    		//追加の指が触れた
    		touch.pressed = true;
    		break;
    	case MotionEvent.ACTION_MOVE:
    		//指が動いた
    		break;
    	case MotionEvent.ACTION_UP:
    		//最後の指が離れた
    		touch.pressed = false;
    		break;
    	case MotionEvent.ACTION_POINTER_UP:
    		//指の一本が離れた
    		touch.pressed = false;
    		break;
    	default:
    		return true;
    	}
        return true;
    }

	//メインループの実装部分
    @Override
	public void run() {
		while (running)
		{
			frameLimiter.markFrameStart();
			touch.update();
			if (ProjectMain.adResult == 1)
			{
				//フラグが立っている間は更新せず待機
				frameLimiter.waitFrames(300);
				continue;
			}
			// GAMEEND finishes the hosting Activity and leaves the loop without running a scene.
			if (scene == Phase.GAMEEND)
			{
				((Activity)context).finish();
				break;
			}
			switch(scene)
			{
				case TITLE:
					//タイトルの初期化
					if(needsInit){
						// A fresh SaveData is made each time the title is entered, and the later
						// scenes receive that same object.
						gameData = new SaveData();
						titleScene = new TitleScene(resources,soundManager, gameData, context, cache);
						needsInit = false;
					}
					//自シーンのアップデート
					scene = titleScene.update(renderer, touch,gameData);
					//シーン遷移後の設定
					if(scene != Phase.TITLE) {needsInit = true;}
					break;
				case PROLOGUE:
					if(needsInit){
						prologueScene = new IntroScene(resources, soundManager,context, cache);
						needsInit = false;
					}
					scene = prologueScene.update(renderer, touch, gameData);
					//シーン遷移後の設定
					if(scene != Phase.PROLOGUE) needsInit = true;
					break;
				case MAIN:
					if(needsInit){
						mainScene = new StoryPlayer(resources, context, gameData,
												 soundManager, cache, frameLimiter);
						needsInit = false;
					}
					scene = mainScene.updateFrame(renderer,touch,gameData);
					//シーン遷移後の設定
					if(scene != Phase.MAIN) needsInit = true;	
					break;
                //エンディング画面の処理
				case ENDING:
				// ENDING1 builds the scene with false and ENDING2 with true. A plain ENDING with
				// needsInit set keeps the existing endingScene. needsInit is raised whenever the
				// result is anything but plain ENDING, so a scene that keeps returning ENDING1 or
				// ENDING2 is rebuilt on the next frame.
				case ENDING1:
				case ENDING2:
    				if(needsInit){
    					if(scene == Phase.ENDING1){
        					endingScene = new EndingScene(resources, soundManager, context, gameData,cache, false);
    					}else if(scene == Phase.ENDING2){
        					endingScene = new EndingScene(resources, soundManager, context, gameData,cache, true);
    					}
						needsInit = false;
					}
					//自シーンのアップデート
					scene = endingScene.update(renderer,touch,gameData);
					//シーン遷移後の設定
					if(scene != Phase.ENDING) needsInit = true;	
					break;
			default:
				break;
			}
			// Ends the frame begun by markFrameStart at the top of the loop, pacing iterations
			// through frameLimiter.
			frameLimiter.waitNextFrame();
		}
	}
	
	//XXX:サーフェイスの安全な獲得・解放
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// renderer stays null until layoutView has run. resume clears the suspended flag that
		// surfaceDestroyed set, so drawing works again on the new surface. Each new surface starts
		// a new game thread.
		if(renderer != null){renderer.resume();}
		startGameThread();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
	
	//XXX:描画を中断してスレッドを止め、ロックされたままのcanvasがあれば解放する
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Suspend first so draw calls become no-ops. Then stop the loop and join its thread, so a
		// new surface starts no second loop and the wait below has the frame timer to itself. A
		// canvas that the cut-off frame left locked is posted here after 500 frames, and an
		// IllegalStateException from it is ignored.
		renderer.suspended = true;
		running = false;
		try
		{
			gameThread.join();
		}
		catch (InterruptedException e)
		{
		}
		gameThread = null;
		int waitCount = 0;
		//描画中のフレームが終わるまで待機
		while (renderer.canvas != null && waitCount < 500)
		{
			waitCount++;
			frameLimiter.markFrameStart();
			frameLimiter.waitNextFrame();
		}
		if (renderer.canvas != null)
		{
			try
			{
				renderer.holder.unlockCanvasAndPost(renderer.canvas);
			}
			catch (IllegalStateException e)
			{
				
			}
			renderer.canvas = null;
		}
	}
}
