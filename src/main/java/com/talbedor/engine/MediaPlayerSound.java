/*
 * Plays one sound through its own MediaPlayer, prepared synchronously from the path
 * App.extractFile gives, and ignores the sfxId argument. A null player marks a failed load or a
 * release, and then every call does nothing or returns zero or false. The paused flag tells a
 * pause from a stop, since isPlaying alone reads false for both.
 */
package com.talbedor.engine;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

/**
 * A sound played by its own MediaPlayer from the file extracted to the cache folder.
 */
public class MediaPlayerSound implements SoundEffect {

	private MediaPlayer player;
	private boolean paused = false;

	public MediaPlayerSound(String fileName) {
		String path = App.extractFile(fileName);
		try {
			// A missing file takes the same failure path as one that can't be played.
			if (path == null) throw new java.io.FileNotFoundException(fileName);
			player = new MediaPlayer();
			player.setDataSource(path);
			player.prepare();
		} catch (Exception e) {
			System.out.println("MediaPlayer: " + fileName + " can't be loaded: " + e);
			if (player != null) player.release();
			player = null;
		}
	}

	public void play(int sfxId) {
		if (player == null) return;
		// Rewinding first makes play start from the beginning, even in the middle of the sound.
		player.seekTo(0);
		player.start();
		paused = false;
	}

	public void stop(int sfxId) {
		if (player == null || !(player.isPlaying() || paused)) return;
		player.pause();
		player.seekTo(0);
		paused = false;
	}

	public void pause(int sfxId) {
		if (!isPlaying(sfxId)) return;
		player.pause();
		paused = true;
	}

	public void resume(int sfxId) {
		if (player == null || !paused) return;
		player.start();
		paused = false;
	}

	public boolean isPlaying(int sfxId) {
		return player != null && player.isPlaying();
	}

	public void setVolume(int sfxId, int volume) {
		if (player != null) player.setVolume(volume / 100f, volume / 100f);
	}

	public void setPitch(int sfxId, float pitch) {
		if (player != null) player.setPlaybackParams(new PlaybackParams().setPitch(pitch));
	}

	public void setLooping(int sfxId, boolean looping) {
		if (player != null) player.setLooping(looping);
	}

	public void release(int sfxId) {
		if (player != null) player.release();
		player = null;
	}

	public float getTimeLeft(int sfxId) {
		if (!isPlaying(sfxId)) return 0.0f;
		// Milliseconds become seconds: a 3000 ms sound at 1200 ms has 1.8 seconds left.
		return (player.getDuration() - player.getCurrentPosition()) / 1000f;
	}
}
