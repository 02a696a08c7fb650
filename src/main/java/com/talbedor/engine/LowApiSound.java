/*
 * Keeps a static table of sound objects by id and loads every .wav name as a Wave and any other
 * name as a MediaPlayerSound, one object per id. Every other call looks up the slot and forwards
 * to that object, doing nothing for ids outside 0..256 or for ids never loaded or already
 * unloaded.
 */
package com.talbedor.engine;

public class LowApiSound {
	
	/* amount of Sound Effects, using SoundPool or MediaPlayer */
	private static final int SFX_MAX = 256;
	/**
	 * 257 entries, so valid ids run 0..256.
	 */
	private static SoundEffect [] sfxGlobal = new SoundEffect[SFX_MAX+1];
	
	public static void soundLoad(String fileName, int sfxId,
					boolean shouldLoop, int volume) {
		if(sfxId>SFX_MAX) return;
		if(sfxId<0) return;
		// No file-table lookup here; the name goes straight to the backend constructor.
		if (fileName.endsWith(".wav")) {
			final Wave w = new Wave(fileName);
			w.setLooping(sfxId, shouldLoop);
			w.setVolume(sfxId, volume);
			sfxGlobal[sfxId] = w;
		} else {
			final MediaPlayerSound m = new MediaPlayerSound(fileName);
			m.setLooping(sfxId, shouldLoop);
			m.setVolume(sfxId, volume);
			sfxGlobal[sfxId] = m;
		}
	}
	
	public static boolean soundIsPlaying(int sfxId) {
		if(sfxId>SFX_MAX) return false;
		if(sfxId<0) return false;
		if(sfxGlobal[sfxId]==null) return false;
		return sfxGlobal[sfxId].isPlaying(sfxId);		
	}
	
	public static void soundPlay(int sfxId) {
		if(sfxId>SFX_MAX) return;
		if(sfxId<0) return;
		if(sfxGlobal[sfxId]==null) return;
		sfxGlobal[sfxId].play(sfxId);
	}
	
	public static void soundStop(int sfxId) {
		if(sfxId>SFX_MAX) return;
		if(sfxId<0) return;
		// Stop is forwarded only when isPlaying reports true, so stopping a paused or finished
		// sound does nothing.
		if(sfxGlobal[sfxId]!=null)	if(sfxGlobal[sfxId].isPlaying(sfxId)) sfxGlobal[sfxId].stop(sfxId);		
	}
	
	public static void soundPause(int sfxId) {
		if(sfxId>SFX_MAX) return;
		if(sfxId<0) return;
		if(sfxGlobal[sfxId]!=null) sfxGlobal[sfxId].pause(sfxId);		
	}
	
	public static void soundResume(int sfxId) {
		if(sfxId>SFX_MAX) return;
		if(sfxId<0) return;
		if(sfxGlobal[sfxId]!=null) sfxGlobal[sfxId].resume(sfxId);
	}
	
	public static void soundSetVolume(int sfxId, int volume) {
		if(sfxId>SFX_MAX) return;
		if(sfxId<0) return;
		if(sfxGlobal[sfxId]!=null) sfxGlobal[sfxId].setVolume(sfxId, volume);
	}
	
	public static void soundSetPitch(int sfxId, float pitch) {
		if(sfxId>SFX_MAX) return;
		if(sfxId<0) return;
		if(sfxGlobal[sfxId]!=null) sfxGlobal[sfxId].setPitch(sfxId, pitch);
	}
	
	public static void soundUnload(int sfxId) {
		if(sfxId>SFX_MAX) return;
		if(sfxId<0) return;
		if(sfxGlobal[sfxId]!=null) {
			// Clearing the slot after release makes later calls for this id no-ops until it is
			// loaded again.
			sfxGlobal[sfxId].release(sfxId);
			sfxGlobal[sfxId] = null;
		}
	}
	
	public static float getSoundTimeLeft(int sfxId) {
		if(sfxId>SFX_MAX) return 0.0f;
		if(sfxId<0) return 0.0f;
		if(sfxGlobal[sfxId]!=null) return sfxGlobal[sfxId].getTimeLeft(sfxId);
		else return 0.0f;
	}
	
	public static void pauseAllSounds() {
		// Covers every slot including 256, passing each index as its id.
		for (int i=0; i<sfxGlobal.length; i++) {
			if (sfxGlobal[i]!=null) sfxGlobal[i].pause(i);
		}
	}

	public static void resumeAllSounds() {
		for (int i=0; i<sfxGlobal.length; i++) {
			if (sfxGlobal[i]!=null) sfxGlobal[i].resume(i);
		}
	}
	
}
