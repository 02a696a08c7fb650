/*
 * Checks the Start activity: with a main expansion file of the exact size the engine view starts
 * with the game's settings, otherwise a TextView names the missing file and the game is never
 * entered. It also drives the renderer by hand to check frame pacing and call order, and sends
 * touch and key events through the view and activity.
 */
package com.talbedor.speedwaygp20121;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.talbedor.engine.App;
import com.talbedor.engine.DefaultRenderer;
import com.talbedor.engine.inAppBilling.InAppBilling;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

public class StartTest extends GameCase {

	@Test
	public void gameStartsWithItsExpansionFiles() throws Exception {
		writeMainExpansionFile(Map.of("track.dat", new byte[10]));
		Start start = startGame();
		// The engine view gets id 1, back and menu stay with the game, and billing holds App's
		// public key.
		assertTrue(RuntimeEnvironment.getApplication() instanceof VApplication);
		App app = (App) content(start);
		assertEquals(1, app.getId());
		assertFalse(App.SUPPORT_MULTITOUCH);
		assertFalse(App.isBackLeftForSystem);
		assertFalse(App.isMenuLeftForSystem);
		assertEquals(App.BASE64_PUBLIC_KEY, ReflectionHelpers.getField(InAppBilling.getInstance(), "publicKey"));
		// Only the year is matched, so the check holds on any day.
		assertTrue(output().contains("game: datetime " + Calendar.getInstance().get(Calendar.YEAR) + "-"));
	}

	@Test
	public void gameWithoutItsExpansionFileIsNotStarted() throws Exception {
		String missing = "Missing expansion file: main.23." + PACKAGE + ".obb";
		assertEquals(missing, ((TextView) content(startGame())).getText().toString());
		// A file one byte short of MAIN_SIZE gives the same message as none at all.
		mainExpansionFile().getParentFile().mkdirs();
		try (RandomAccessFile wrongSize = new RandomAccessFile(mainExpansionFile(), "rw")) {
			wrongSize.setLength(MAIN_SIZE - 1);
		}
		assertEquals(missing, ((TextView) content(startGame())).getText().toString());
		assertFalse(output().contains("game:"));
	}

	@Test
	public void templateStartsTheEngineViewAtOnce() {
		com.talbedor.dummy.Start start = Robolectric.buildActivity(com.talbedor.dummy.Start.class).setup().get();
		assertTrue(content(start) instanceof App);
	}

	@Test
	public void rendererPacesFramesAndDrivesTheGame() throws Exception {
		writeMainExpansionFile(Map.of("track.dat", new byte[10]));
		DefaultRenderer renderer = ReflectionHelpers.getField(content(startGame()), "mRenderer");
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 800, 480);
		// The second frame waits until 40 ms after the first, seen as the clock moving exactly 40
		// ms; after 100 ms idle the next frame is already due and does not wait.
		renderer.onDrawFrame(null);
		long frame = SystemClock.uptimeMillis();
		renderer.onDrawFrame(null);
		assertEquals(40, SystemClock.uptimeMillis() - frame);
		ShadowSystemClock.advanceBy(Duration.ofMillis(100));
		frame = SystemClock.uptimeMillis();
		renderer.onDrawFrame(null);
		assertEquals(frame, SystemClock.uptimeMillis());
		assertTrue(output().contains("game: init\ngame: resize 800 480\ngame: render\ngame: render\ngame: render\n"));
	}

	@Test
	public void touchAndKeysReachTheGame() throws Exception {
		writeMainExpansionFile(Map.of("track.dat", new byte[10]));
		Start start = startGame();
		App app = (App) content(start);
		MotionEvent.PointerProperties[] pointers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		pointers[0].id = 0;
		pointers[1].id = 1;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		coords[0].x = 10;
		coords[0].y = 20;
		coords[1].x = 30;
		// Pointers at (10, 20) and (30, 0); the game line is expected to carry "2 0" and the first
		// pointer's coordinates.
		app.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		assertTrue(output(), output().endsWith("game: touch 2 0 10.0 20.0\n"));

		// Back, key code 4, reaches the game while isBackLeftForSystem is false, and the activity
		// stays open.
		start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(output(), output().endsWith("game: key 4 down\ngame: key 4 up\n"));
		assertFalse(start.isFinishing());
		// Once set, back goes to the system: the activity finishes and the game prints nothing
		// new.
		App.isBackLeftForSystem = true;
		start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(start.isFinishing());
		assertTrue(output().endsWith("game: key 4 up\n"));
	}
}
