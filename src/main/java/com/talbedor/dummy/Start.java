/*
 * Activity entry point that loads the native library, then sets as its content an App view driven
 * by a DefaultRenderer with a target of 25 fps.
 */
package com.talbedor.dummy;

import android.os.Bundle;

import com.talbedor.engine.App;
import com.talbedor.engine.DefaultActivity;
import com.talbedor.engine.DefaultRenderer;

/**
 * Change /lib/libDummy.so to your library name for the engine to run.
 */
public class Start extends DefaultActivity {

	private static final String LIBRARY_NAME = "Dummy";
	private static final int TARGET_FPS = 25;

	static {
		// Runs once when the class is initialized, before onCreate; if the library cannot be
		// found, this throws UnsatisfiedLinkError.
		System.loadLibrary(LIBRARY_NAME);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DefaultRenderer renderer = new DefaultRenderer(TARGET_FPS);
		App app = new App(this, renderer, true);		
		setContentView(app);
	}

	@Override
	public XAPKFile[] getXAPKFilesData() {
		final XAPKFile[] xAPKS = { new XAPKFile(true, 6, 13536471L), 
								   new XAPKFile(false, 6, 6230L) };
		return xAPKS;
	}
}
