/*
 * Keeps each slot's state in static arrays indexed by sfxId, so every instance drives the same
 * slots of one pool. loadSound must run for a slot before play. It resets the slot, reads the
 * duration and loads the sound, and any failure leaves soundIds at 0, which makes play return at
 * once. play records a stream id and a start time, and stop, pause, resume, isPlaying and
 * getTimeLeft then work from these.
 */
package com.talbedor.engine;

import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.SoundPool;
import android.os.SystemClock;

/**
 * All SoundPool sounds share one pool and one object; their state is kept per sfxId. SoundPool
 * can't tell whether a stream still plays, so each sound's duration is read when it is loaded and
 * the time played is counted.
 */
public class SoundPoolSound implements SoundEffect {

	/**
	 * Valid sfxIds are 0 to 256; a larger one throws ArrayIndexOutOfBoundsException.
	 */
	private static final int SLOTS = 257;
	private static SoundPool pool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
	private static int[] soundIds = new int[SLOTS];
	private static int[] streamIds = new int[SLOTS];
	private static long[] durations = new long[SLOTS];
	private static boolean[] loops = new boolean[SLOTS];
	private static float[] volumes = new float[SLOTS];
	private static float[] pitches = new float[SLOTS];
	/* uptime at which the stream started, moved on by the time spent paused */
	private static long[] started = new long[SLOTS];
	/* uptime at which the stream was paused, -1 while it is not */
	private static long[] pausedAt = new long[SLOTS];

	public static void loadSound(int sfxId, String fileName) {
		// These are cleared before loading, so a failed load leaves the slot silent with volume
		// and pitch back at 1; looping is kept.
		soundIds[sfxId] = 0;
		streamIds[sfxId] = 0;
		volumes[sfxId] = 1.0f;
		pitches[sfxId] = 1.0f;
		String path = App.extractFile(fileName);
		if (path == null) {
			System.out.println("SoundPool: " + fileName + " can't be loaded");
			return;
		}
		try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
			retriever.setDataSource(path);
			durations[sfxId] = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		} catch (Exception e) {
			System.out.println("SoundPool: " + fileName + " can't be loaded: " + e);
			return;
		}
		soundIds[sfxId] = pool.load(path, 1);
	}

	public void play(int sfxId) {
		if (soundIds[sfxId] == 0) return;
		// Stops the slot's previous stream, so a slot plays one stream at a time.
		stop(sfxId);
		streamIds[sfxId] = pool.play(soundIds[sfxId], volumes[sfxId], volumes[sfxId], 1,
				loops[sfxId] ? -1 : 0, pitches[sfxId]);
		started[sfxId] = SystemClock.uptimeMillis();
		pausedAt[sfxId] = -1;
	}

	public void stop(int sfxId) {
		if (streamIds[sfxId] != 0) pool.stop(streamIds[sfxId]);
		streamIds[sfxId] = 0;
	}

	public void pause(int sfxId) {
		if (!isPlaying(sfxId)) return;
		pool.pause(streamIds[sfxId]);
		pausedAt[sfxId] = SystemClock.uptimeMillis();
	}

	public void resume(int sfxId) {
		if (streamIds[sfxId] == 0 || pausedAt[sfxId] < 0) return;
		pool.resume(streamIds[sfxId]);
		// Moves the start on by the length of the pause: started 1000, paused at 3000 and resumed
		// at 5000 gives started 3000, so played still reads 2000.
		started[sfxId] += SystemClock.uptimeMillis() - pausedAt[sfxId];
		pausedAt[sfxId] = -1;
	}

	public boolean isPlaying(int sfxId) {
		return streamIds[sfxId] != 0 && pausedAt[sfxId] < 0 && (loops[sfxId] || played(sfxId) < durations[sfxId]);
	}

	private static long played(int sfxId) {
		return (pausedAt[sfxId] < 0 ? SystemClock.uptimeMillis() : pausedAt[sfxId]) - started[sfxId];
	}

	public void setVolume(int sfxId, int volume) {
		volumes[sfxId] = volume / 100f;
		if (streamIds[sfxId] != 0) pool.setVolume(streamIds[sfxId], volumes[sfxId], volumes[sfxId]);
	}

	public void setPitch(int sfxId, float pitch) {
		pitches[sfxId] = pitch;
		if (streamIds[sfxId] != 0) pool.setRate(streamIds[sfxId], pitch);
	}

	public void setLooping(int sfxId, boolean looping) {
		loops[sfxId] = looping;
		if (streamIds[sfxId] != 0) pool.setLoop(streamIds[sfxId], looping ? -1 : 0);
	}

	public void release(int sfxId) {
		stop(sfxId);
		if (soundIds[sfxId] != 0) pool.unload(soundIds[sfxId]);
		soundIds[sfxId] = 0;
	}

	public float getTimeLeft(int sfxId) {
		// A zero duration returns early, which also keeps the modulo below from dividing by zero.
		if (streamIds[sfxId] == 0 || durations[sfxId] <= 0) return 0.0f;
		long played = played(sfxId);
		// A looping sound counts within its current pass: a duration of 2000 with 4500 played
		// gives 500, so 1.5 seconds are left.
		if (loops[sfxId]) played %= durations[sfxId];
		return Math.max(0, durations[sfxId] - played) / 1000f;
	}
}
