package weldania.tanteidasshutsu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

import com.weldania.tanteidasshutsu.R;

/**
 * Title screen, advanced one frame per update call. Phases run 0→1→2 (opening flash), then 3 (fade
 * in), 4 (waits for a button) and 5 (fade out, then hands over to MAIN).
 */
public class TitleScene {
	private int phase;				//Phase (0 = Fading color, 1 = Background image, 2 = Fading white, 3 = Showing image, 4 = Game selecting, 5 = Mode Fade-out)
	private int phaseTimer;			//Fade In/Out frame count
	private boolean continued;		//Target mode

	private Context appContext;				//This application's context

	private DrawableCache loader;	//Resource manager
	private Effect touchEffects;		//Animation effect touchEffects
	
	private CachedBitmap titleLogo;		//Logo image
	private CachedBitmap startImage;	//New Game button image
	private CachedBitmap continueImage;	//Continue button image
	private CachedBitmap moreGamesImage;//More Games button image
	private CachedBitmap titleBackImage;//Background image
	
	private SoundManager soundManager;	//Audio manager

	public TitleScene(Resources res, SoundManager soundManager, SaveData saveData, Context context, DrawableCache loader) {
		appContext = context;
		this.loader = loader;
		touchEffects = new Effect(res, appContext.getPackageName(), loader);
		titleLogo = loader.getById(R.drawable.titlelogo);
		startImage = loader.getById(R.drawable.sys_start);
		continueImage = loader.getById(R.drawable.sys_continue);
		moreGamesImage = loader.getById(R.drawable.sys_moregames);
		titleBackImage = loader.getById(R.drawable.sys_titleback);
		
		this.soundManager = soundManager;
		
		// Starts at phase 3, so the opening flash phases 0–2 are skipped on this path.
		phase = 3;
		phaseTimer = 0;
		
		// Save data must be loaded before hintOn picks the music volume below. The context must be
		// an Activity or the cast throws.
		saveData.load((Activity)context);
		
		//Set music volume
		if(saveData.hintOn) this.soundManager.setMusicVolume(1.0f);
		else this.soundManager.setMusicVolume(0.0f);
		continued = false;
	}
	
	/**
	 * Draws one whole frame between beginDraw and endDraw. Returns Phase.TITLE until the phase 5
	 * fade finishes, and Phase.MAIN on that frame.
	 */
	public Phase update(SurfaceRenderer g, TouchInput touch, SaveData saveData) {
		Phase ret = Phase.TITLE;
		
		// レンダリングを開始する
		g.beginDraw();
		
		
		g.setColor(0xff000000);
		g.fillRect(0, 0, 640, 960);
		g.drawWrapped();
		
		
		if(touch.justPressed) {
			// Shifting by 10 centres the 20x20 touch circle on the point where the press began.
			touchEffects.startSecondFlash(touch.touchX - 10, touch.touchY - 10, 20, 20, "sys_touchcircle");
		}
		
		if(phase >= 0 && phase <= 2) {
			/* Flash images at the beginning */
			//Fade in from black
			if(phase == 0) {
				phaseTimer++;
				// Alpha falls by 8 per frame: frame 1 gives 247 and frame 31 gives 7. The phase
				// changes at 31, before frame 32 could reach -1.
				g.setColorArgb(0xff - phaseTimer * 8, 0, 0, 0);
				g.fillRect(0, 0, 640, 960);
				if(phaseTimer >= 31) {
					phase = 1;
					phaseTimer = 0;
				}
			}
			
			//Leave image on screen
			else if(phase == 1) {
				phaseTimer++;
				// Ends after 120 frames, or earlier on any fresh tap, because the rectangle covers
				// the whole 640x960 screen.
				if(phaseTimer > 120 || touch.contains(0, 0, 640, 960)) {
					phase = 2;
					phaseTimer = 0;
				}
			}
			
			//Fade out through white
			else if(phase == 2) {
				phaseTimer++;
				// Alpha rises by 16 per frame up to 224 at frame 14. From frame 15 on, the fill is
				// opaque black, held until frame 32.
				if(phaseTimer < 0x0f) {
					g.setColorArgb(phaseTimer * 0x10, 0xff, 0xff, 0xff);
				} else {
					g.setColorArgb(0xff, 0, 0, 0);
				}
				g.fillRect(0, 0, 640, 960);
				if(phaseTimer >= 32) {
					phase = 3;
					phaseTimer = 0;
				}
			}
		} else if(phase >= 3) {
			//Draw base
			g.drawImage(titleBackImage, 0, 0);
			g.drawImage(titleLogo, 0, 160);
			// Every button is scaled into a 206x65 box, whatever the bitmap size.
			g.drawImageRegion(startImage, 217, 590, 206, 65, 0, 0, startImage.bitmap.getWidth(), startImage.bitmap.getHeight());
			g.drawImageRegion(moreGamesImage, 217, 790, 206, 65, 0, 0, moreGamesImage.bitmap.getWidth(), moreGamesImage.bitmap.getHeight());
			
			//Gray out continue button if there is no saved game
			if(saveData.subtitle != null) {	//Saved game exists
				g.drawImageRegion(continueImage, 217, 690, 206, 65, 0, 0, continueImage.bitmap.getWidth(), continueImage.bitmap.getHeight());
			} else {						//No saved game
				// The half-alpha white colour is set just before the continue button is drawn, so
				// it is shown dimmed.
				g.setColorArgb(0x80, 0xff, 0xff, 0xff);
				g.drawImageRegion(continueImage, 217, 690, 206, 65, 0, 0, continueImage.bitmap.getWidth(), continueImage.bitmap.getHeight(), true);
			}
			
			if(phase == 3) {
				//Fade in from black
				phaseTimer++;
				g.setColorArgb(0xff - phaseTimer * 8, 0, 0, 0);
				g.fillRect(0, 0, 640, 960);
				if(phaseTimer >= 31) {
					// The timer is not reset here. Phase 4 ignores it, and each move to phase 5
					// resets it.
					phase = 4;
				}
			} else if(phase == 4) {
				//If New Game button is pressed
				if(touch.contains(217, 590, 206, 65)) {
					touchEffects.startFlash(217, 590, 206, 65, "sys_noitembutton");
					if(saveData.soundOn) soundManager.playSound(R.raw.snd_ambient);
					
					phase = 5;
					phaseTimer = 0;
				}
				
				//If Continue button is pressed
				else if(touch.contains(217, 690, 206, 65)) {
					// Without a saved subtitle, Continue does nothing and the screen stays in
					// phase 4.
					if(saveData.subtitle != null) {
						continued = true;
						
						touchEffects.startFlash(217, 690, 206, 65, "sys_noitembutton");
						if(saveData.soundOn) soundManager.playSound(R.raw.snd_ambient);
						
						phase = 5;
						phaseTimer = 0;
					}
				}
				
				//If More Games button is pressed
				else if(touch.contains(217, 790, 206, 65)) {
					// More Games does not change phase, so the title stays usable afterwards.
					touchEffects.startFlash(217, 790, 206, 65, "sys_noitembutton");
					
					if(saveData.soundOn) soundManager.playSound(R.raw.snd_button);
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
					ContextCompat.startActivity(appContext, intent, null);
				}
			} else if(phase == 5) {			//Fade out when mode is determined
				phaseTimer++;
				// Same curve as phase 2, but fading to black. After 32 frames the mode is applied.
				if(phaseTimer < 0x0f) {
					g.setColorArgb(phaseTimer * 0x10, 0, 0, 0);
				} else {
					g.setColorArgb(0xff, 0, 0, 0);
				}
				g.fillRect(0, 0, 640, 960);
				if(phaseTimer >= 32) {
					// Runs after this frame has already drawn the button images from the "sys"
					// set.
					loader.loadPrefix("sys");
					
					if(!continued) {	//Create new data
						// A new game clears all 128 variable slots and the 6 button slots. It then
						// sets subtitle, so Continue counts as available from then on.
						for(int i = 0; i < SaveData.NUMBER_OF_VARIABLES; i++) {	//事前定義変数のリセット
							saveData.keys[i] = "";
							saveData.values[i] = 0;
						}
						
						for(int i = 0; i < 6; i++) {
							saveData.layers[i] = 0;	//ボタンレイヤーのリセット
							saveData.states[i] = 0;
						}
						
						saveData.subtitle = "event_opening";
					} else {			//Continue from saved data
						// The volume stored from hintOn in the constructor is applied by
						// resumeMusic, because no player existed when it was set.
						soundManager.playMusic(appContext, R.raw.bgm_main);
						soundManager.resumeMusic();
					}
					ret = Phase.MAIN;
				}
			}
			
		}
		
		//エフェクトの描画
		touchEffects.draw(g);
		
		// レンダリングを終了する
		g.endDraw();

		return ret;
	}
}
