package com.talbedor.engine;

/**
 * One loaded sound. Every call names the slot (sfxId) first, so one object may serve several slots.
 */
public interface SoundEffect {
	void play(int sfxId);
	void stop(int sfxId);
	void pause(int sfxId);
	void resume(int sfxId);
	boolean isPlaying(int sfxId);
	/* volume from 0 to 100 */
	void setVolume(int sfxId, int volume);
	void setPitch(int sfxId, float pitch);
	void setLooping(int sfxId, boolean looping);
	void release(int sfxId);
	/* seconds left to play */
	float getTimeLeft(int sfxId);
}
