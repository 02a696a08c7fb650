/*
 * Exercises the engine's two sound front ends against Robolectric's media shadows. Setup puts four
 * files in the expansion zip, starts the game and registers durations under the cache paths the
 * engine extracts to. Tests check which player each file is routed to, how time left follows play,
 * pause and loop, that activity pause and resume reach every playing sound, and that bad ids and
 * unloadable files stay silent. Both classes keep static slots, so teardown empties them all.
 */
package com.talbedor.speedwaygp20121;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.media.SoundPool;

import com.talbedor.engine.App;
import com.talbedor.engine.HighApiSound;
import com.talbedor.engine.LowApiSound;
import com.talbedor.engine.MediaPlayerSound;
import com.talbedor.engine.SoundPoolSound;
import com.talbedor.engine.Wave;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundTest extends GameCase {
	private final Map<String, byte[]> files = new HashMap<>();
	private ActivityController<Start> game;
	private String cache;

	@Before
	public void startGameWithSounds() throws Exception {
		// A 44-byte PCM WAV header followed by 16000 zero bytes: mono, 8000 Hz, 16 bits, so 16000
		// bytes a second and one second of audio.
		ByteBuffer wav = ByteBuffer.allocate(44 + 16000).order(ByteOrder.LITTLE_ENDIAN);
		wav.put("RIFF".getBytes()).putInt(36 + 16000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
				.putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
				.put("data".getBytes()).putInt(16000);
		files.put("engine.wav", wav.array());
		files.put("crowd.ogg", new byte[1000]);
		// The routing test expects the 1000-byte crowd.ogg in SoundPool and this file, one byte
		// past a million, in MediaPlayer.
		files.put("music.ogg", new byte[1000001]);
		files.put("broken.ogg", new byte[10]);
		writeMainExpansionFile(files);
		game = Robolectric.buildActivity(Start.class).setup();
		cache = game.get().getCacheDir() + "/";
		// The shadows match by path, so durations go under the cache paths extractFile writes;
		// crowd.ogg's 2 s is what SoundPool timing counts down from.
		ShadowMediaMetadataRetriever.addMetadata(cache + "crowd.ogg", MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
		for (String name : new String[] { "engine.wav", "crowd.ogg", "music.ogg" })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cache + name), new ShadowMediaPlayer.MediaInfo(3000, 0));
		// Static and set by some tests, so each test starts with it cleared.
		App.USE_ONLY_MEDIAPLAYER = false;
	}

	@After
	public void unloadAll() {
		// Tests treat 0 to 256 as valid ids; emptying both classes' slots keeps sounds from one
		// test out of the next.
		for (int id = 0; id <= 256; id++) {
			HighApiSound.soundUnload(id);
			LowApiSound.soundUnload(id);
		}
	}

	private static Object slot(int sfxId) {
		Object[] slots = ReflectionHelpers.getStaticField(HighApiSound.class, "sfxGlobal");
		// The class of the player held in the slot, or null if empty, so routing compares as a
		// list.
		return slots[sfxId] == null ? null : slots[sfxId].getClass();
	}

	private List<ShadowSoundPool.Playback> playbacks(String name) {
		SoundPool pool = ReflectionHelpers.getStaticField(SoundPoolSound.class, "pool");
		return shadowOf(pool).getPathPlaybacks(cache + name);
	}

	@Test
	public void expansionFilesAreTheGameFiles() throws Exception {
		assertEquals(4, App.filesNumber);
		for (int i = 0; i < App.filesNumber; i++)
			assertEquals(files.get(App.filesNames[i]).length, App.filesSize[i]);
		String path = App.extractFile("crowd.ogg");
		assertEquals(cache + "crowd.ogg", path);
		assertArrayEquals(files.get("crowd.ogg"), Files.readAllBytes(Paths.get(path)));
		assertNull(App.extractFile("unknown.ogg"));
	}

	@Test
	public void highApiSoundSendsEachFileToItsPlayer() {
		HighApiSound.sfxSoundLoad("engine.wav", 1, false, 100);
		HighApiSound.sfxSoundLoad("crowd.ogg", 2, false, 100);
		HighApiSound.sfxSoundLoad("music.ogg", 3, false, 100);
		HighApiSound.sfxSoundLoad("unknown.ogg", 4, false, 100);
		App.USE_ONLY_MEDIAPLAYER = true;
		HighApiSound.sfxSoundLoad("engine.wav", 5, false, 100);
		HighApiSound.sfxSoundLoad("crowd.ogg", 6, false, 100);
		HighApiSound.sfxSoundLoadForceSoundpool("crowd.ogg", 7, false, 100);
		HighApiSound.msxSoundLoad("music.ogg", 8, false, 100);
		// Flag off: WAV to Wave, small ogg to SoundPool, large to MediaPlayer, unknown leaves
		// null. Flag on: all but the forced load go to MediaPlayer.
		assertEquals(Arrays.asList(Wave.class, SoundPoolSound.class, MediaPlayerSound.class, null,
				MediaPlayerSound.class, MediaPlayerSound.class, SoundPoolSound.class, MediaPlayerSound.class),
				Arrays.asList(slot(1), slot(2), slot(3), slot(4), slot(5), slot(6), slot(7), slot(8)));
	}

	@Test
	public void highApiSoundControlsTheRightSlot() {
		HighApiSound.sfxSoundLoad("crowd.ogg", 2, false, 100);
		HighApiSound.sfxSoundLoad("crowd.ogg", 9, true, 100);
		HighApiSound.soundSetVolume(2, 40);
		HighApiSound.soundSetPitch(2, 1.5f);
		HighApiSound.soundPlay(2);
		ShadowSoundPool.Playback played = playbacks("crowd.ogg").get(0);
		assertEquals(0.4f, played.leftVolume, 0.001f);
		assertEquals(1.5f, played.rate, 0.001f);
		assertEquals(0, played.loop);
		assertTrue(HighApiSound.soundIsPlaying(2));
		assertFalse(HighApiSound.soundIsPlaying(9));
		ShadowSystemClock.advanceBy(Duration.ofMillis(500));
		assertEquals(1.5f, HighApiSound.getSoundTimeLeft(2), 0.001f);
		HighApiSound.soundPause(2);
		assertFalse(HighApiSound.soundIsPlaying(2));
		ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
		HighApiSound.soundResume(2);
		assertEquals(1.5f, HighApiSound.getSoundTimeLeft(2), 0.001f);
		ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
		assertFalse(HighApiSound.soundIsPlaying(2));
		HighApiSound.soundPlay(9);
		ShadowSystemClock.advanceBy(Duration.ofMillis(2500));
		assertTrue(HighApiSound.soundIsPlaying(9));
		assertEquals(1.5f, HighApiSound.getSoundTimeLeft(9), 0.001f);
		HighApiSound.soundStop(9);
		assertFalse(HighApiSound.soundIsPlaying(9));

		// music.ogg plays 3 s in MediaPlayer, so 1 s in leaves 2.0.
		HighApiSound.sfxSoundLoad("music.ogg", 3, false, 100);
		HighApiSound.soundPlay(3);
		ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
		assertEquals(2.0f, HighApiSound.getSoundTimeLeft(3), 0.001f);
		HighApiSound.sfxSoundLoad("engine.wav", 1, true, 100);
		HighApiSound.soundPlay(1);
		assertTrue(HighApiSound.soundIsPlaying(1));
		HighApiSound.soundStop(1);
		assertFalse(HighApiSound.soundIsPlaying(1));
		assertTrue(HighApiSound.soundIsPlaying(3));

		// Two recorded plays of crowd.ogg, from slots 2 and 9; the unloaded slot adds none.
		HighApiSound.soundUnload(2);
		HighApiSound.soundPlay(2);
		assertFalse(HighApiSound.soundIsPlaying(2));
		assertEquals(2, playbacks("crowd.ogg").size());
	}

	@Test
	public void lowApiSoundKeepsItsOwnSlotsAndStopsOnlyAPlayingSound() {
		LowApiSound.soundLoad("music.ogg", 7, false, 100);
		LowApiSound.soundPlay(7);
		assertTrue(LowApiSound.soundIsPlaying(7));
		assertFalse(HighApiSound.soundIsPlaying(7));
		LowApiSound.soundPause(7);
		LowApiSound.soundStop(7);
		LowApiSound.soundResume(7);
		assertTrue(LowApiSound.soundIsPlaying(7));
		HighApiSound.msxSoundLoad("music.ogg", 7, false, 100);
		HighApiSound.soundPlay(7);
		HighApiSound.soundPause(7);
		HighApiSound.soundStop(7);
		HighApiSound.soundResume(7);
		assertFalse(HighApiSound.soundIsPlaying(7));
	}

	@Test
	public void pausingTheActivityPausesEverySound() {
		HighApiSound.sfxSoundLoad("crowd.ogg", 2, true, 100);
		HighApiSound.msxSoundLoad("music.ogg", 3, true, 100);
		LowApiSound.soundLoad("engine.wav", 4, true, 100);
		HighApiSound.sfxSoundLoad("music.ogg", 5, true, 100);
		for (int id = 2; id <= 4; id++) {
			HighApiSound.soundPlay(id);
			LowApiSound.soundPlay(id);
		}
		game.pause();
		assertFalse(HighApiSound.soundIsPlaying(2) || HighApiSound.soundIsPlaying(3) || LowApiSound.soundIsPlaying(4));
		game.resume();
		assertTrue(HighApiSound.soundIsPlaying(2) && HighApiSound.soundIsPlaying(3) && LowApiSound.soundIsPlaying(4));
		assertFalse(HighApiSound.soundIsPlaying(5));
	}

	@Test
	public void badIdsAreIgnoredAndBadFilesStaySilent() {
		// 257 lies past the slots and -1 before them; both are ignored and time left reads 0.
		HighApiSound.sfxSoundLoad("crowd.ogg", 257, false, 100);
		HighApiSound.soundPlay(-1);
		LowApiSound.soundLoad("crowd.ogg", -1, false, 100);
		assertFalse(HighApiSound.soundIsPlaying(257) || LowApiSound.soundIsPlaying(-1));
		assertEquals(0f, HighApiSound.getSoundTimeLeft(257), 0f);
		// One failure per path: the 10-byte ogg in SoundPool, the big ogg forced into SoundPool, a
		// WAV name absent from the zip, and the ogg in MediaPlayer.
		HighApiSound.sfxSoundLoad("broken.ogg", 2, false, 100);
		HighApiSound.sfxSoundLoadForceSoundpool("music.ogg", 3, false, 100);
		LowApiSound.soundLoad("broken.wav", 4, false, 100);
		App.USE_ONLY_MEDIAPLAYER = true;
		HighApiSound.sfxSoundLoad("broken.ogg", 5, false, 100);
		for (int id = 2; id <= 5; id++) {
			HighApiSound.soundPlay(id);
			LowApiSound.soundPlay(id);
			assertFalse(HighApiSound.soundIsPlaying(id) || LowApiSound.soundIsPlaying(id));
		}
		assertTrue(output().contains("SoundPool: broken.ogg can't be loaded"));
		assertTrue(output().contains("SoundPool: music.ogg can't be loaded"));
		assertTrue(output().contains("Wave broken.wav can't be loaded"));
		assertTrue(output().contains("MediaPlayer: broken.ogg can't be loaded"));
	}
}
