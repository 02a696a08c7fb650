/*
 * Reads a WAVE file whole into memory and walks its RIFF chunks for the format and the sample
 * bytes. It copies those samples into one static-mode AudioTrack, which play, pause and looping
 * all reuse, and it ignores sfxId. A null track marks a failed load or a release, and then the
 * calls that use the track do nothing or report not playing and zero time.
 */
package com.talbedor.engine;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A .wav file's PCM data held in a static AudioTrack.
 */
public class Wave implements SoundEffect {

	private AudioTrack track;
	private int sampleRate;
	private int frames;
	private boolean looping = false;

	public Wave(String fileName) {
		String path = App.extractFile(fileName);
		try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
			byte[] data = new byte[(int) f.length()];
			f.readFully(data);
			ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
			int channels = 1, bits = 16, pcmStart = -1, pcmLength = 0;
			b.position(12);	// "RIFF", size, "WAVE"
			while (b.remaining() >= 8) {
				// Each chunk is a 4-byte ASCII id and a little-endian size, followed by its body.
				String id = new String(data, b.position(), 4, "US-ASCII");
				int size = b.getInt(b.position() + 4);
				int body = b.position() + 8;
				if (id.equals("fmt ")) {
					// Channel count, sample rate and bits per sample sit at offsets 2, 4 and 14 of
					// the fmt body.
					channels = b.getShort(body + 2);
					sampleRate = b.getInt(body + 4);
					bits = b.getShort(body + 14);
				} else if (id.equals("data")) {
					pcmStart = body;
					// Clamped to the bytes actually present in the file.
					pcmLength = Math.min(size, data.length - body);
					break;
				}
				// Chunk bodies are padded to an even length, so a 17-byte body puts the next chunk
				// at body + 18.
				b.position(body + size + (size & 1));
			}
			if (pcmStart < 0 || sampleRate <= 0) throw new IllegalArgumentException("no PCM data");
			int frameBytes = channels * bits / 8;
			// A partial frame at the end is dropped; 16-bit stereo takes 4 bytes a frame.
			frames = pcmLength / frameBytes;
			track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
					channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO,
					bits == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT,
					frames * frameBytes, AudioTrack.MODE_STATIC);
			track.write(data, pcmStart, frames * frameBytes);
		} catch (Exception e) {
			System.out.println("Wave " + fileName + " can't be loaded: " + e);
			track = null;
		}
	}

	public void play(int sfxId) {
		if (track == null) return;
		track.stop();
		// Rewinds the static buffer so a replay starts at the first frame.
		track.reloadStaticData();
		track.play();
	}

	public void stop(int sfxId) {
		if (track != null) track.stop();
	}

	public void pause(int sfxId) {
		if (isPlaying(sfxId)) track.pause();
	}

	public void resume(int sfxId) {
		if (track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) track.play();
	}

	public boolean isPlaying(int sfxId) {
		return track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING
				&& (looping || track.getPlaybackHeadPosition() < frames);
	}

	public void setVolume(int sfxId, int volume) {
		if (track != null) track.setVolume(volume / 100f);
	}

	public void setPitch(int sfxId, float pitch) {
		if (track != null) track.setPlaybackRate((int) (sampleRate * pitch));
	}

	public void setLooping(int sfxId, boolean looping) {
		this.looping = looping;
		if (track != null) track.setLoopPoints(0, frames, looping ? -1 : 0);
	}

	public void release(int sfxId) {
		if (track != null) track.release();
		track = null;
	}

	public float getTimeLeft(int sfxId) {
		if (!isPlaying(sfxId)) return 0.0f;
		// The modulo keeps a looped head within one pass: with 44100 frames, the head at 66150 and
		// 44100 Hz, 0.5 seconds are left.
		return (frames - track.getPlaybackHeadPosition() % Math.max(frames, 1)) / (float) sampleRate;
	}
}
