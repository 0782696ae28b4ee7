/*
 * Plays short bundled raw sounds, either through static helpers or through an instance bound to a
 * context. Each call that plays creates a fresh MediaPlayer that releases itself when playback
 * completes, so overlapping calls play side by side.
 */
package i_it.game.utils;

import android.content.Context;
import android.media.MediaPlayer;

import i_it.game.bead32.R;

public class Sound {
	
	Context context;
	MediaPlayer mediaPlayer;

	public Sound(Context cxt) {
		context = cxt;
	}
	
	public static final Integer SOUND_SELECT = R.raw.select;
	public static final Integer SOUND_DROP = R.raw.drop;
	public static final Integer SOUND_BEAT = R.raw.beat;
	public static final Integer SOUND_LOST = R.raw.lost;
	public static final Integer SOUND_NOTIFICATION = R.raw.poke;
	public static final Integer SOUND_MAGIC = R.raw.magic;
	public static final Integer SOUND_DANGER = R.raw.danger;
	public static final Integer SOUND_EMOTICON_SEND = R.raw.emoticon_send;
	public static final Integer SOUND_EMOTICON_RECEIVE = R.raw.emoticon_receive;

	public static void playSound(Context context, Integer INT_SOUND){
		MediaPlayer mp = MediaPlayer.create(context, INT_SOUND);
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		mp.start();
	}
	
	/**
	 * The boolean lets a caller pass a sound-enabled setting straight through; false plays
	 * nothing.
	 */
	public static void playSound(Context context, Integer INT_SOUND, boolean PLAY_SOUND){
		if(PLAY_SOUND){
			playSound(context, INT_SOUND);	
		}
	}
	
	
	public void play(Integer INT_SOUND){
		// The field is overwritten on each call, so it refers only to the latest player, while an
		// earlier one is still released by its own listener.
		mediaPlayer = MediaPlayer.create(context, INT_SOUND);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		mediaPlayer.start();
	}
	
	public void play(Integer INT_SOUND, boolean PLAY_SOUND){
		if(PLAY_SOUND){
			play(INT_SOUND);	
		}
	}

}
