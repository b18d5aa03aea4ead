/*
 * Keeps one shared set of game sounds: short effects loaded into a SoundPool and keyed by raw
 * resource id, plus one looping MediaPlayer for background music, each with a mute switch saved
 * through PreferencesMgr. initialize builds the pool once and reloads both switches from
 * preferences. playBackgroundMusic creates the player on demand and starts it once, and
 * stopBackgroundMusic releases it so the next play builds a new one. A flag tied to an activity
 * class lets callers decide whether leaving a screen should stop the music.
 */
package com.syvitia.pokerdeluxe;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

public class SoundMgr {
	private static SoundMgr instance = new SoundMgr();
	
	private MediaPlayer backgroundMusic = null;
	private boolean backgroundMusicStarted = false;
	private SoundPool soundPool = null;
	/**
	 * Maps a raw resource id such as R.raw.push to the id SoundPool returned for it; it stays
	 * empty until initialize runs, so effects played earlier are ignored.
	 */
	private Map<Integer,Integer> soundIDMap = new HashMap<Integer,Integer>();
	
	private boolean skipSoundEffect = false;
	/**
	 * Starts true, so music stays off when no SHOW_MUSIC preference has been saved, while effects
	 * default to on.
	 */
	private boolean skipBackgroundMusic = true;
	
	private Class<?> lastStopActClass = null;
	private boolean backgroundMusicPlayFlag = false;
	
	public static SoundMgr getInstance(){
		return instance;
	}
	
	public boolean initialize( Context context ){
		// The pool is built only on the first call, so later calls only reload the two mute
		// switches.
		if( soundPool == null ){
			soundPool = new SoundPool(10,AudioManager.STREAM_MUSIC, 0);
			int soundID = soundPool.load(context, R.raw.card_flipping, 1);
			soundIDMap.put(R.raw.card_flipping, soundID);
			soundID = soundPool.load(context, R.raw.throw_out_chips, 1);
			soundIDMap.put(R.raw.throw_out_chips, soundID);
			soundID = soundPool.load(context, R.raw.push, 1);
			soundIDMap.put(R.raw.push, soundID);
			soundID = soundPool.load(context, R.raw.collect_chips, 1);
			soundIDMap.put(R.raw.collect_chips, soundID);
			soundID = soundPool.load(context, R.raw.turnstart, 1);
			soundIDMap.put(R.raw.turnstart, soundID);
			soundID = soundPool.load(context, R.raw.turnhurry, 1);
			soundIDMap.put(R.raw.turnhurry, soundID);
		}
		
		// The current field value, negated, is the default, so a missing preference keeps the
		// switch as it is.
		skipBackgroundMusic = !PreferencesMgr.getInstance().getBoolean(context,PreferencesMgr.SHOW_MUSIC,!skipBackgroundMusic);
		skipSoundEffect = !PreferencesMgr.getInstance().getBoolean(context,PreferencesMgr.SHOW_SOUND,!skipSoundEffect);
		
		return true;
	}
	
	private void createBackgroundMusic( Context context ){
		if( backgroundMusic == null ){
			backgroundMusic = MediaPlayer.create(context, R.raw.background_music);
			backgroundMusic.setLooping( true );
		}
	}
	
	private void destroyBackgroundMusic(){
		if( backgroundMusic != null ){
			backgroundMusic.release();
			backgroundMusic = null;
		}
	}
	
	public void playBackgroundMusic( Context context ){
		if (isBackgroundMusicSkiped()) 
			return;
		
		createBackgroundMusic(context);
		// MediaPlayer.create returns null when the resource cannot be prepared; the started flag
		// stops a second call from restarting music that is already playing.
		if( backgroundMusic != null && !backgroundMusicStarted ){
			backgroundMusic.setVolume(0.5f, 0.5f);
			backgroundMusic.start();
			backgroundMusicStarted = true;
		}
	}
	
	public void stopBackgroundMusic(){
		if( backgroundMusic != null ){
			backgroundMusic.stop();
			backgroundMusicStarted = false;
			// A stopped MediaPlayer cannot start again without being prepared, so it is released
			// and dropped, and the next play recreates it.
			destroyBackgroundMusic();
		}
	}
	
	public void playSoundEffect( int soundRawID ){
		if( !skipSoundEffect ){
			Integer soundID = soundIDMap.get(soundRawID);
			if (soundID != null) {
				// Full left and right volume, priority 0, no loop, normal rate.
				soundPool.play(soundID, 1f, 1f, 0, 0, 1f);
			}
		}
	}
	
	public void skipSoundEffect(Context context, boolean skip){
		skipSoundEffect = skip;
		if(skip) {
			PreferencesMgr.getInstance().putBoolean(context, PreferencesMgr.SHOW_SOUND, false);
		} else {
			PreferencesMgr.getInstance().putBoolean(context, PreferencesMgr.SHOW_SOUND, true);
		}
	}
	
	public boolean isSoundEffectSkiped(){
		return skipSoundEffect;
	}
	
	public void skipBackgroundMusic(boolean skip, Context context){
		skipBackgroundMusic = skip;
		if(skip) {
			PreferencesMgr.getInstance().putBoolean(context, PreferencesMgr.SHOW_MUSIC, false);
			// Turning music off also stops and releases any playing track at once; turning it on
			// starts it with the given context.
			stopBackgroundMusic();
		} else {
			PreferencesMgr.getInstance().putBoolean(context, PreferencesMgr.SHOW_MUSIC, true);
			playBackgroundMusic(context);
		}
	}
	
	public boolean isBackgroundMusicSkiped(){
		return skipBackgroundMusic;
	}

	/**
	 * Records which activity class asked to keep the music playing across a screen change.
	 */
	public void setBackgroundMusicPlayFlag( Class<?> cls ){
		lastStopActClass = cls;
		backgroundMusicPlayFlag = true;
	}
	
	/**
	 * Only a different class clears the flag. For example, after set(A.class), clear(B.class)
	 * makes needStopBackgroundMusic true, while clear(A.class) leaves it false.
	 */
	public void clearBackgroundMusicPlayFlag( Class<?> cls ){
		if( lastStopActClass != cls ){
			backgroundMusicPlayFlag = false;
		}else if( !backgroundMusicPlayFlag ){
			
		}
	}
	
	public boolean needStopBackgroundMusic(){
		return !backgroundMusicPlayFlag;
	}
	
	/**
	 * Only the music is released; the loaded effects stay in the pool.
	 */
	public void clear(){
		stopBackgroundMusic();
	}
}
