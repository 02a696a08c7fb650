/*
 * A GL surface view that holds the engine's shared static state and connects the Android side to
 * the native methods declared here. The constructor records the activity and screen size, installs
 * the renderer, takes focus and indexes the expansion files. Each static helper reads
 * App.activity, so an App must be built before any helper is called. Touches and keys go straight
 * to nativeTouch and nativeKey. The dialogs and the ad placement are posted to the UI thread, and
 * the ad's parent, viewGroup, is known only once the view is attached to a window.
 */
package com.talbedor.engine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyDisplayAdNotifier;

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

	/**
	 * Set by the constructor and read by every static helper here, so those helpers fail with a
	 * null activity until an App has been constructed.
	 */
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

	/**
	 * When false, only pointer index 0 of each touch event is forwarded.
	 */
	public static boolean SUPPORT_MULTITOUCH = true;
	/**
	 * When true, Back goes to the superclass handler instead of nativeKey; isMenuLeftForSystem
	 * does the same for Menu.
	 */
	public static boolean isBackLeftForSystem = true;
	public static boolean isMenuLeftForSystem = true;

	/**
	 * Taken once from the display metrics in the constructor and used to place the ad and size the
	 * rater text; they are not updated by onSurfaceChanged.
	 */
	public static int screenWidth;
	public static int screenHeight;
	/* the view's parent, where the ad is placed */
	public static ViewGroup viewGroup;
	/**
	 * The ad currently placed; each ad response replaces it, and the old view is removed on the UI
	 * thread.
	 */
	public static View tapjoyAdView;
	public static boolean tapjoyAdShouldBeDisplayed = false;

	/* the game's files: the entries of the expansion files */
	public static int filesNumber = 0;
	/**
	 * Parallel arrays: filesSize[i] is the size of filesNames[i], and filesNumber is their common
	 * length.
	 */
	public static String[] filesNames = new String[0];
	public static long[] filesSize = new long[0];
	/**
	 * Only the expansion files whose entries were listed without error, in the order
	 * getXAPKFilesData gave them; extractFile searches them in this order.
	 */
	private static List<File> expansionFiles = new ArrayList<File>();

	public App(DefaultActivity activity, DefaultRenderer renderer, boolean fullScreen) {
		super(activity);
		// Must come before indexFiles, which reads App.activity.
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
			// Files with version 0 or less, or absent from disk, are skipped; unlike
			// DefaultActivity.onCreate, the size is not compared here.
			if (xf.mFileVersion <= 0 || !file.exists()) continue;
			try (ZipFile zip = new ZipFile(file)) {
				for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
					ZipEntry entry = e.nextElement();
					// Directory entries are left out, so every name is a file that extractFile can
					// copy.
					if (entry.isDirectory()) continue;
					names.add(entry.getName());
					// ZipEntry.getSize returns -1 when the size is not known, so a size here can
					// be -1.
					sizes.add(entry.getSize());
				}
				// A file is added only after all its entries have been listed.
				expansionFiles.add(file);
			} catch (Exception e) {
				System.out.println("Expansion file " + file + " can't be read: " + e);
			}
		}
		// With no readable file, all three end up empty and filesNumber is 0.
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
		// The cache path repeats the entry name, so "a/b.png" becomes cacheDir/a/b.png; an
		// existing copy is returned without being compared with the zip.
		File out = new File(activity.getCacheDir(), fileName);
		if (out.exists()) return out.getPath();
		for (File file : expansionFiles) {
			try (ZipFile zip = new ZipFile(file)) {
				ZipEntry entry = zip.getEntry(fileName);
				// When this file lacks the entry, the next file is tried, so the first expansion
				// file that holds the name wins.
				if (entry == null) continue;
				// Creates the folders that a nested entry name needs.
				out.getParentFile().mkdirs();
				try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
					byte[] buf = new byte[65536];
					// The copy stops once read returns 0 or -1.
					for (int n; (n = in.read(buf)) > 0;) os.write(buf, 0, n);
				}
				return out.getPath();
			} catch (Exception e) {
				System.out.println("Extracting " + fileName + " failed: " + e);
				// Deletes a partial copy so that a later call does not return it through the
				// exists check; the loop then tries the next file.
				out.delete();
			}
		}
		return null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Records the parent so that AdViewPlacer can add and remove the ad beside this view.
		viewGroup = (ViewGroup) getParent();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every pointer is sent with the same masked action. For example, a two-finger move makes
		// two nativeTouch calls, each with ACTION_MOVE and its own pointer id and coordinates.
		int pointers = SUPPORT_MULTITOUCH ? event.getPointerCount() : 1;
		for (int i = 0; i < pointers; i++)
			nativeTouch(event.getActionMasked(), event.getPointerId(i), event.getX(i), event.getY(i));
		// The event is always consumed, so no other touch handling runs.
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
		// Calendar.MONTH counts from 0, hence the +1: January arrives as 1.
		nativeSetDateTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
	}

	public static void showExitDialog(String title, String message, String button) {
		// Posted to the UI thread, where the dialog has to be built.
		activity.runOnUiThread(new ExitDialog(title, message, button));
	}

	public static void showAppRater(String title, String message, String buttonRate,
			String buttonRemindLater, String buttonNoThanks, String url) {
		if (!USE_APPRATER) return;
		SharedPreferences prefs = activity.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// The flag is set by NoThanksListener, so after No thanks this returns early on every
		// later call.
		if (prefs.getBoolean("dontShowAgain", false)) return;
		activity.runOnUiThread(new AppRater(title, message, buttonRate, buttonRemindLater, buttonNoThanks,
				url, prefs.edit()));
	}

	public static void setTapjoyAdVisible(boolean visible) {
		// The flag is read later by AdViewPlacer. An ad is requested even when hiding, because the
		// response is what triggers removal of the old view.
		tapjoyAdShouldBeDisplayed = visible;
		TapjoyConnect.getTapjoyConnectInstance().getDisplayAd(activity, new TapjoyAdNotifier());
	}

	/* implemented by the game's native library */
	static native void nativeInit();
	static native void nativeResize(int width, int height);
	static native void nativeRender();
	static native void nativeTouch(int action, int pointerId, float x, float y);
	static native void nativeKey(int keyCode, boolean down);
	static native void nativeSetDateTime(int year, int month, int day, int hour, int minute, int second);
	public static native void micropaymantsCallback(int state, String productId);

	/**
	 * Builds the exit dialog; its one button ends the activity.
	 */
	static class ExitDialog implements Runnable {
		private final String title;
		private final String message;
		private final String button;

		ExitDialog(String title, String message, String button) {
			this.title = title;
			this.message = message;
			this.button = button;
		}

		public void run() {
			new AlertDialog.Builder(App.activity)
					.setTitle(this.title)
					.setMessage(this.message)
					.setPositiveButton(this.button, new ExitListener())
					.show();
		}

		class ExitListener implements DialogInterface.OnClickListener {
			public void onClick(DialogInterface dialog, int id) {
				App.activity.finish();
			}
		}
	}

	static class TapjoyAdNotifier implements TapjoyDisplayAdNotifier {
		public void getDisplayAdResponse(View adView) {
			// The views are swapped before posting, so the placer removes the previous ad and may
			// add the new one.
			View tapjoyAdViewOld = App.tapjoyAdView;
			App.tapjoyAdView = adView;
			App.activity.runOnUiThread(new AdViewPlacer(tapjoyAdViewOld));
		}

		public void getDisplayAdResponseFailed(String error) {
			System.out.println("Displaying Tapjoy ad failed: " + error);
		}

		class AdViewPlacer implements Runnable {
			private final View tapjoyAdViewOld;

			AdViewPlacer(View tapjoyAdViewOld) {
				this.tapjoyAdViewOld = tapjoyAdViewOld;
			}

			public void run() {
				try {
					// The old ad is removed whether or not a new one is shown, so a false flag
					// leaves no ad on screen.
					if (this.tapjoyAdViewOld != null) {
						App.viewGroup.removeView(this.tapjoyAdViewOld);
					}
					if (App.tapjoyAdShouldBeDisplayed) {
						// Centre the ad horizontally at the bottom of the screen
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(App.tapjoyAdView.getLayoutParams().width, App.tapjoyAdView.getLayoutParams().height);
						// For a screen of 800x480 and a 320x50 ad: leftMargin = 400 - 160 = 240
						// and topMargin = 480 - 50 = 430, which sets the ad flush with the bottom
						// edge.
						params.leftMargin = App.screenWidth / 2 - App.tapjoyAdView.getLayoutParams().width / 2;
						params.topMargin = App.screenHeight - App.tapjoyAdView.getLayoutParams().height;
						App.viewGroup.addView(App.tapjoyAdView, params);
						App.tapjoyAdView.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					System.out.println("Displaying Tapjoy ad failed with error");
				}
			}
		}
	}

	static class AppRater implements Runnable {
		private final String buttonNoThanks;
		private final String buttonRate;
		private final String buttonRemindLater;
		private final SharedPreferences.Editor editor;
		private final String message;
		private final String title;
		private final String url;

		AppRater(String title, String message, String buttonRate, String buttonRemindLater, String buttonNoThanks, String url, SharedPreferences.Editor editor) {
			this.title = title;
			this.message = message;
			this.buttonRate = buttonRate;
			this.buttonRemindLater = buttonRemindLater;
			this.buttonNoThanks = buttonNoThanks;
			this.url = url;
			this.editor = editor;
		}

		public void run() {
			Dialog dialog = new Dialog(App.activity);
			dialog.setTitle(this.title);
			LinearLayout ll = new LinearLayout(App.activity);
			// The buttons stack below the text.
			ll.setOrientation(LinearLayout.VERTICAL);
			TextView tv = new TextView(App.activity);
			tv.setText(this.message);
			// Half the screen width, for example 800 >> 1 = 400 pixels.
			tv.setWidth(App.screenWidth >> 1);
			tv.setPadding(4, 0, 4, 10);
			ll.addView(tv);
			Button b1 = new Button(App.activity);
			b1.setText(this.buttonRate);
			b1.setOnClickListener(new RateListener(this.url, dialog));
			ll.addView(b1);
			Button b2 = new Button(App.activity);
			b2.setText(this.buttonRemindLater);
			b2.setOnClickListener(new RemindLaterListener(dialog));
			ll.addView(b2);
			Button b3 = new Button(App.activity);
			b3.setText(this.buttonNoThanks);
			b3.setOnClickListener(new NoThanksListener(this.editor, dialog));
			ll.addView(b3);
			dialog.setContentView(ll);
			dialog.show();
		}

		class RateListener implements View.OnClickListener {
			private final Dialog dialog;
			private final String url;

			RateListener(String url, Dialog dialog) {
				this.url = url;
				this.dialog = dialog;
			}

			public void onClick(View v) {
				// Rating opens the URL but writes no preference, so the rater can still be shown
				// by later calls.
				App.openUrl(this.url);
				this.dialog.dismiss();
			}
		}

		class RemindLaterListener implements View.OnClickListener {
			private final Dialog dialog;

			RemindLaterListener(Dialog dialog) {
				this.dialog = dialog;
			}

			public void onClick(View v) {
				// Only dismisses the dialog, so the next showAppRater call shows it again.
				this.dialog.dismiss();
			}
		}

		class NoThanksListener implements View.OnClickListener {
			private final SharedPreferences.Editor editor;
			private final Dialog dialog;

			NoThanksListener(SharedPreferences.Editor editor, Dialog dialog) {
				this.editor = editor;
				this.dialog = dialog;
			}

			public void onClick(View v) {
				if (this.editor != null) {
					this.editor.putBoolean("dontShowAgain", true);
					// commit writes the flag at once, so the early return in showAppRater takes
					// effect on the next call.
					this.editor.commit();
				}
				this.dialog.dismiss();
			}
		}
	}
}
