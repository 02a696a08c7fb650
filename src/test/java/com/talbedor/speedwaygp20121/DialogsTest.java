/*
 * Checks App's UI calls against a started game under Robolectric: the rate prompt, the exit
 * dialog, the Tapjoy ad placement and openUrl. Views are found by their exact text, and dialogs
 * and started intents are read back from Robolectric's shadows.
 */
package com.talbedor.speedwaygp20121;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbedor.engine.App;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class DialogsTest extends GameCase {
	private static final String URL = "https://example.com/rate";
	private Start start;

	@Before
	public void startTheGame() throws Exception {
		writeMainExpansionFile(Map.of("track.dat", new byte[10]));
		start = startGame();
	}

	/**
	 * Searches depth-first for a view whose text equals the given one exactly, so "Rate" doesn't
	 * match the title "Rate us"; buttons are TextViews and are found too.
	 */
	private static TextView find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	private Dialog showAppRater() {
		App.showAppRater("Rate us", "Enjoying the race?", "Rate", "Remind later", "No thanks", URL);
		// Returns the latest dialog ever shown, which is an earlier one when this call shows none.
		return ShadowDialog.getLatestDialog();
	}

	private void assertStartedBrowser() {
		// getNextStartedActivity consumes the intent, so each check sees only activities started
		// since the last check.
		Intent intent = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(URL, intent.getDataString());
	}

	@Test
	public void ratePromptAsksUntilAnswered() {
		// No prompt is expected until USE_APPRATER is set.
		assertNull(showAppRater());
		App.USE_APPRATER = true;
		Dialog rate = showAppRater();
		assertTrue(rate.isShowing());
		View content = rate.getWindow().getDecorView();
		assertTrue(find(content, "Enjoying the race?") != null && find(content, "Remind later") != null);
		find(content, "Rate").performClick();
		assertFalse(rate.isShowing());
		assertStartedBrowser();

		Dialog later = showAppRater();
		find(later.getWindow().getDecorView(), "Remind later").performClick();
		assertFalse(later.isShowing());
		// Remind later closes the dialog without starting anything.
		assertNull(shadowOf(start).getNextStartedActivity());

		Dialog noThanks = showAppRater();
		assertNotSame(later, noThanks);
		find(noThanks.getWindow().getDecorView(), "No thanks").performClick();
		assertFalse(noThanks.isShowing());
		assertTrue(start.getSharedPreferences("apprater", 0).getBoolean("dontShowAgain", false));
		// After No thanks, showAppRater returns early, so the latest dialog is still the dismissed
		// one.
		assertSame(noThanks, showAppRater());
	}

	@Test
	public void exitDialogEndsTheActivity() {
		App.showExitDialog("Exit", "Leave the race?", "Yes");
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit", shadowOf(exit).getTitle().toString());
		assertEquals("Leave the race?", shadowOf(exit).getMessage().toString());
		assertEquals("Yes", exit.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets work queued by the click run before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(start.isFinishing());
	}

	@Test
	public void tapjoyAdSitsBottomCentreOverTheGame() {
		App.setTapjoyAdVisible(true);
		// The second call swaps in a new ad and removes the first, so the group holds the game
		// view and one ad.
		App.setTapjoyAdVisible(true);
		View ad = App.tapjoyAdView;
		assertSame(content(start).getParent(), ad.getParent());
		assertEquals(2, App.viewGroup.getChildCount());
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ad.getLayoutParams();
		// 160 and 50 are half the ad's width and its full height, as AdViewPlacer places it.
		assertEquals(App.screenWidth / 2 - 160, params.leftMargin);
		assertEquals(App.screenHeight - 50, params.topMargin);
		App.setTapjoyAdVisible(false);
		// Hiding fetches an ad again and removes the shown one without adding the new one.
		assertNull(ad.getParent());
		assertEquals(1, App.viewGroup.getChildCount());
	}

	@Test
	public void openUrlOpensTheLinkInABrowser() {
		App.openUrl(URL);
		assertStartedBrowser();
	}
}
