package com.talbedor.speedwaygp20121;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * What the game's tests share: the game's output (the native stand-in prints what reaches the game),
 * and the main expansion file. Every test runs in the one Robolectric sandbox, as the native
 * libraries bind to one class loader.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {
	static final String PACKAGE = "com.talbedor.speedwaygp20121";
	static final long MAIN_SIZE = 54343329L;

	private final PrintStream console = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@Before
	public void captureOutput() {
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void restoreOutput() {
		System.setOut(console);
	}

	String output() {
		return out.toString();
	}

	static File mainExpansionFile() {
		return new File(Environment.getExternalStorageDirectory(),
				"Android/obb/" + PACKAGE + "/main.23." + PACKAGE + ".obb");
	}

	/** The main expansion file at its exact size: a zip of the entries at the end of a sparse file. */
	static void writeMainExpansionFile(Map<String, byte[]> entries) throws IOException {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(zip)) {
			for (Map.Entry<String, byte[]> e : entries.entrySet()) {
				z.putNextEntry(new ZipEntry(e.getKey()));
				z.write(e.getValue());
				z.closeEntry();
			}
		}
		File file = mainExpansionFile();
		file.getParentFile().mkdirs();
		try (RandomAccessFile r = new RandomAccessFile(file, "rw")) {
			r.seek(MAIN_SIZE - zip.size());
			r.write(zip.toByteArray());
		}
	}

	static Start startGame() {
		return Robolectric.buildActivity(Start.class).setup().get();
	}

	static View content(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}
}
