/*
 * Keeps one static table of sound objects indexed by sound id, fills it through the load methods,
 * and forwards each play, stop, pause, volume and pitch request to the object in that slot.
 * Loading picks a backend per file: a Wave, one SoundPoolSound shared by all pool-backed ids, or a
 * MediaPlayerSound per id. Ids outside 0..256 and empty slots are ignored, so a load must come
 * first for the other calls on that id to do anything.
 */
package com.talbedor.engine;

public class HighApiSound {
	
	/* amount of Sound Effects, using SoundPool or MediaPlayer */
	private static final int SFX_MAX = 256;
	/**
	 * SFX_MAX+1 slots make id 256 itself valid, while 257 is rejected by the range checks.
	 */
	private static SoundEffect [] sfxGlobal = new SoundEffect[SFX_MAX+1];
	/**
	 * One SoundPoolSound serves every pool-backed id, and each call passes the id it concerns.
	 */
	private static SoundPoolSound sPS = new SoundPoolSound();

	public static void sfxSoundLoad(String fileName, int sfxId,
					boolean shouldLoop, int volume) {
		if(sfxId>SFX_MAX) return;
		if(sfxId<0) return;
        int i;
        // The name must match an App.filesNames entry exactly, or nothing is loaded; App.filesSize
        // at the same index then chooses the backend.
        for(i=0; i<App.filesNumber; i++) {
            if(App.filesNames[i].compareTo(fileName) == 0) {
                System.out.println("Sound "+fileName+" wa\u017cy: "+App.filesSize[i]);
		// With USE_ONLY_MEDIAPLAYER set, both this and the next branch are skipped, so even a .wav
		// ends in MediaPlayerSound.
		if (fileName.endsWith(".wav") && App.USE_ONLY_MEDIAPLAYER==false) {
			final Wave w = new Wave(fileName);
			w.setLooping(sfxId, shouldLoop);
			w.setVolume(sfxId, volume);
			sfxGlobal[sfxId] = w;
		} else if(App.filesSize[i]<=1000000 && App.USE_ONLY_MEDIAPLAYER==false) {
			// A non-.wav file of size 400000 lands here, one of 1500000 falls to MediaPlayerSound
			// below.
			SoundPoolSound.loadSound(sfxId, fileName);
			sPS.setLooping(sfxId, shouldLoop);
			sPS.setVolume(sfxId, volume);
			sfxGlobal[sfxId] = sPS;
		} else {
			final MediaPlayerSound m = new MediaPlayerSound(fileName);
			m.setLooping(sfxId, shouldLoop);
			m.setVolume(sfxId, volume);
			sfxGlobal[sfxId] = m;
		}}}
	}	

	/**
	* This method forces using SoundPool.
	*/
	public static void sfxSoundLoadForceSoundpool(String fileName, int sfxId,
					boolean shouldLoop, int volume) {
		if(sfxId>SFX_MAX) return;
		if(sfxId<0) return;
        int i;
        // Only the presence of the name in the file table is checked, not its size or
        // USE_ONLY_MEDIAPLAYER.
        for(i=0; i<App.filesNumber; i++) {
            if(App.filesNames[i].compareTo(fileName) == 0) {
                System.out.println("Sound "+fileName+" wa\u017cy: "+App.filesSize[i]);
	        SoundPoolSound.loadSound(sfxId, fileName);
	        sPS.setLooping(sfxId, shouldLoop);
	        sPS.setVolume(sfxId, volume);
	        sfxGlobal[sfxId] = sPS;
		}}
	}

	/**
	 * Skips the file table and USE_ONLY_MEDIAPLAYER: .wav names become Wave, anything else
	 * MediaPlayerSound.
	 */
	public static void msxSoundLoad(String fileName, int sfxId,
					boolean shouldLoop, int volume) {
		if(sfxId>SFX_MAX) return;
		if(sfxId<0) return;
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
		if(sfxGlobal[sfxId]!=null) sfxGlobal[sfxId].stop(sfxId);		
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
			// release runs before the slot is cleared, while the object is still reachable.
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
		// Walks slots 0 through 256, passing each index as the id so the shared SoundPoolSound
		// knows which sound to act on.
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
