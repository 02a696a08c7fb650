package com.talbedor.engine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tapjoy.TapjoyConnect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The engine view. The game itself lives in the native library; this view hands it frames (through
 * DefaultRenderer), touches, keys and the date, and holds the engine's shared state.
 */
public class App extends GLSurfaceView {

	public static DefaultActivity activity;
	public static boolean SHOW_LOG = false;
	/* product id of the purchase under way */
	public static String PID = "";

	public static boolean USE_ONLY_MEDIAPLAYER = false;
	public static boolean USE_APPRATER = true;
	public static boolean USE_ANALYTICS = false;
	public static boolean USE_BLUETOOTH = false;
	public static String ANALYTICS_ID = "YOUR_ANALYTICS_ID";
	public static boolean AMAZON = false;
	public static String SAMSUNG_ITEM_GROUP_ID = "YOUR_ITEM_GROUP_ID";
	public static String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";

	public static boolean SUPPORT_MULTITOUCH = true;
	public static boolean isBackLeftForSystem = true;
	public static boolean isMenuLeftForSystem = true;

	public static int screenWidth;
	public static int screenHeight;
	/* the view's parent, where the ad is placed */
	public static ViewGroup viewGroup;
	public static View tapjoyAdView;
	public static boolean tapjoyAdShouldBeDisplayed = false;

	/* the game's files: the entries of the expansion files */
	public static int filesNumber = 0;
	public static String[] filesNames = new String[0];
	public static long[] filesSize = new long[0];
	private static List<File> expansionFiles = new ArrayList<File>();

	public App(DefaultActivity activity, DefaultRenderer renderer, boolean fullScreen) {
		super(activity);
		App.activity = activity;
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		if (fullScreen)
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRenderer(renderer);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		indexFiles();
	}

	/**
	 * Lists the entries of the expansion files that exist as the game's files.
	 */
	private static void indexFiles() {
		List<String> names = new ArrayList<String>();
		List<Long> sizes = new ArrayList<Long>();
		expansionFiles.clear();
		for (DefaultActivity.XAPKFile xf : activity.getXAPKFilesData()) {
			File file = activity.getXAPKFile(xf);
			if (xf.mFileVersion <= 0 || !file.exists()) continue;
			try (ZipFile zip = new ZipFile(file)) {
				for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
					ZipEntry entry = e.nextElement();
					if (entry.isDirectory()) continue;
					names.add(entry.getName());
					sizes.add(entry.getSize());
				}
				expansionFiles.add(file);
			} catch (Exception e) {
				System.out.println("Expansion file " + file + " can't be read: " + e);
			}
		}
		filesNumber = names.size();
		filesNames = names.toArray(new String[filesNumber]);
		filesSize = new long[filesNumber];
		for (int i = 0; i < filesNumber; i++) filesSize[i] = sizes.get(i);
		System.out.println("Game files: " + filesNumber);
	}

	/**
	 * The file's path in the cache folder, copied out of the expansion file on first use; null when
	 * no expansion file holds it.
	 */
	public static String extractFile(String fileName) {
		File out = new File(activity.getCacheDir(), fileName);
		if (out.exists()) return out.getPath();
		for (File file : expansionFiles) {
			try (ZipFile zip = new ZipFile(file)) {
				ZipEntry entry = zip.getEntry(fileName);
				if (entry == null) continue;
				out.getParentFile().mkdirs();
				try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
					byte[] buf = new byte[65536];
					for (int n; (n = in.read(buf)) > 0;) os.write(buf, 0, n);
				}
				return out.getPath();
			} catch (Exception e) {
				System.out.println("Extracting " + fileName + " failed: " + e);
				out.delete();
			}
		}
		return null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		viewGroup = (ViewGroup) getParent();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int pointers = SUPPORT_MULTITOUCH ? event.getPointerCount() : 1;
		for (int i = 0; i < pointers; i++)
			nativeTouch(event.getActionMasked(), event.getPointerId(i), event.getX(i), event.getY(i));
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isLeftForSystem(keyCode)) return super.onKeyDown(keyCode, event);
		nativeKey(keyCode, true);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (isLeftForSystem(keyCode)) return super.onKeyUp(keyCode, event);
		nativeKey(keyCode, false);
		return true;
	}

	private static boolean isLeftForSystem(int keyCode) {
		return (keyCode == KeyEvent.KEYCODE_BACK && isBackLeftForSystem)
				|| (keyCode == KeyEvent.KEYCODE_MENU && isMenuLeftForSystem);
	}

	public static void openUrl(String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void getCurrentDateTime() {
		Calendar c = Calendar.getInstance();
		nativeSetDateTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
	}

	public static void showExitDialog(String title, String message, String button) {
		activity.runOnUiThread(new App$3(title, message, button));
	}

	public static void showAppRater(String title, String message, String buttonRate,
			String buttonRemindLater, String buttonNoThanks, String url) {
		if (!USE_APPRATER) return;
		SharedPreferences prefs = activity.getSharedPreferences("apprater", 0);
		if (prefs.getBoolean("dontShowAgain", false)) return;
		activity.runOnUiThread(new App$30(title, message, buttonRate, buttonRemindLater, buttonNoThanks,
				url, prefs.edit()));
	}

	public static void setTapjoyAdVisible(boolean visible) {
		tapjoyAdShouldBeDisplayed = visible;
		TapjoyConnect.getTapjoyConnectInstance().getDisplayAd(activity, new App$19());
	}

	/* implemented by the game's native library */
	static native void nativeInit();
	static native void nativeResize(int width, int height);
	static native void nativeRender();
	static native void nativeTouch(int action, int pointerId, float x, float y);
	static native void nativeKey(int keyCode, boolean down);
	static native void nativeSetDateTime(int year, int month, int day, int hour, int minute, int second);
	public static native void micropaymantsCallback(int state, String productId);
}
