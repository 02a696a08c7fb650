package com.talbedor.engine;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;

/**
 * The engine's activity. It checks the expansion files (XAPK) that the game lists; the game starts
 * itself in startGame once they are all in place.
 */
public abstract class DefaultActivity extends Activity {

	public static class XAPKFile {
		public final boolean mIsMain;
		public final int mFileVersion;
		public final long mFileSize;

		public XAPKFile(boolean isMain, int fileVersion, long fileSize) {
			mIsMain = isMain;
			mFileVersion = fileVersion;
			mFileSize = fileSize;
		}
	}

	protected boolean downloadCompleted;

	public abstract XAPKFile[] getXAPKFilesData();

	/**
	 * The hook the game overrides to build its engine view.
	 */
	public void startGame() {
		System.out.println("startGame");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		downloadCompleted = true;
		for (XAPKFile xf : getXAPKFilesData()) {
			if (xf.mFileVersion <= 0) continue;
			File file = getXAPKFile(xf);
			if (!file.exists() || file.length() != xf.mFileSize) {
				downloadCompleted = false;
				TextView status = new TextView(this);
				status.setText("Missing expansion file: " + file.getName());
				setContentView(status);
				System.out.println("Missing expansion file: " + file);
				return;
			}
		}
	}

	/**
	 * Where the store puts an expansion file:
	 * &lt;external storage&gt;/Android/obb/&lt;package&gt;/&lt;main|patch&gt;.&lt;version&gt;.&lt;package&gt;.obb
	 */
	File getXAPKFile(XAPKFile xf) {
		String name = (xf.mIsMain ? "main." : "patch.") + xf.mFileVersion + "." + getPackageName() + ".obb";
		return new File(Environment.getExternalStorageDirectory(), "Android/obb/" + getPackageName() + "/" + name);
	}

	@Override
	protected void onPause() {
		super.onPause();
		HighApiSound.pauseAllSounds();
		LowApiSound.pauseAllSounds();
	}

	@Override
	protected void onResume() {
		super.onResume();
		HighApiSound.resumeAllSounds();
		LowApiSound.resumeAllSounds();
	}
}
