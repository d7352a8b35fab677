/*
 * Plays short effects through a SoundPool and one background track through a MediaPlayer. The
 * constructor loads each MediaIds field whose name starts with "snd_", up to 48, and keeps its raw
 * resource ID beside its SoundPool sample ID so that playSound can find samples by resource ID.
 * Music is created by playMusic or playMusicLooped, but it only starts when resumeMusic is called,
 * which also applies the volume last given to setMusicVolume.
 */
package weldania.tanteidasshutsu;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.lang.reflect.Field;

public class SoundManager {
	private static final int STREAM_COUNT = 48;				//Maximum streams

	private MediaPlayer music;								//Current music
	private int[] soundStreams = new int[STREAM_COUNT];		//SoundPool sample IDs
	private int[] soundIds = new int[STREAM_COUNT];			//Raw resource IDs
	
	private SoundPool soundPool;
	
	private float volume = 100;								//Music volume
	
	public SoundManager(Context context) {
		music = null;
		
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		// Slots that get no sample stay -1; only the first counter slots receive real resource
		// IDs.
		for(int i = 0; i < STREAM_COUNT; i++) soundIds[i] = -1;
		
		//Load sounds
		Field[] fields = MediaIds.class.getFields();
		int counter = 0;
		for(Field field : fields) {
			try {
				String name = field.getName();
				if(name.startsWith("snd_")) {
					soundIds[counter] = context.getResources().getIdentifier(name, "raw", ProjectMain.packageName);
					soundStreams[counter] = soundPool.load(context, soundIds[counter], 1);
					counter++;
					
					if(counter >= STREAM_COUNT) break;
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}
	
	//音楽を一時停止する
	public void pauseMusic() {
		//音楽が既に存在するなら
		if(music != null) {
			music.pause();
		}
	}

	//音楽の音量を設定する
	public void setMusicVolume(float gain) {
		// The gain is kept even when there is no player, so that resumeMusic applies it to music
		// created later.
		volume = gain;
		if(music == null) return;
		music.setVolume(gain, gain);
	}

	//音楽を再生する
	public void playMusic(Context context, int resid) {
		//ループ設定で再生する
		playMusicLooped(context, resid, true);
	}
	
	//音楽を再生する
	public void playMusicLooped(Context context, int resid, boolean loop) {
		// Releases the old player first. Only creates the new one and does not start it.
		// resumeMusic starts playback.
		releaseMusic();
		music = MediaPlayer.create(context, resid);
		//ループ設定
		music.setLooping(loop);
	}

	//効果音を再生する
	public boolean playSound(int soundID) {
		for(int i = 0; i < STREAM_COUNT; i++) {
			if(soundIds[i] == soundID) {
				//再生に成功するまでループ
				while(soundPool.play(soundStreams[i], 1.0f, 1.0f, 1, 0, 1.0f) == 0) {
					//50ミリ秒待つ
					try {
						// SoundPool.play returns 0 when it cannot start the sample, so this
						// retries every 50 ms and blocks the calling thread until playback starts.
						Thread.sleep(50);
					} catch (Exception e) {}
				}
				
				return true;
			}
		}
		
		// The resource ID matched no sample that the constructor loaded.
		return false;
	}
	
	//音楽の再生を再開する
	public void resumeMusic() {
		if(music != null) {
			music.setVolume(this.volume, this.volume);
			music.start();
		}
	}
	
	//音楽を解放する
	public void releaseMusic() {
		//音楽が存在する場合
		if(music != null) {
			//解放する
			music.release();
			music = null;
		}
	}

	//音楽を停止する
	public void stopMusic() {
		//音楽が既に存在するなら
		if(music != null) {
			music.stop();
		}
	}
}
