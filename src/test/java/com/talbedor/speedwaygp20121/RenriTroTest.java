/*
 * Checks that RenriTro's static calls reach the store and that payment results come back into the
 * game, reading both from the captured console output. Each test starts the game with no store
 * instance, and the static acceptance switch goes back to rejecting afterwards.
 */
package com.talbedor.speedwaygp20121;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renriTro.RenriTro;
import com.talbedor.engine.App;
import com.tqm.tqpsmart.TQPSmartApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

public class RenriTroTest extends GameCase {

	@Before
	public void startTheGame() throws Exception {
		// With the static store reference cleared, calls made before initializeTQPSmartApp do
		// nothing, which the second test relies on.
		ReflectionHelpers.setStaticField(RenriTro.class, "tqp", null);
		writeMainExpansionFile(Map.of("track.dat", new byte[10]));
		startGame();
	}

	@After
	public void rejectPayments() {
		TQPSmartApplication.setPaymentAccepted(false);
	}

	@Test
	public void paymentsReachTheGame() {
		RenriTro.initializeTQPSmartApp();
		RenriTro.showMainTQPPage();
		RenriTro.showAdvertisementDialog(true);
		RenriTro.sendUserScore(1234);
		RenriTro.getVirtualGoodDetails();
		assertTrue(output().endsWith("TQPSmart: main page\nTQPSmart: advertisement shown\n"
				+ "TQPSmart: score 1234\nTQPSmart: 3 goods\n"));
		RenriTro.showVirtualGoodPaymentDialog("1");
		assertEquals("1", App.PID);
		// Id "1" selects the second placeholder good, and status 2 is a rejection; the game prints
		// purchase 4 here and 32 for the accepted payment below.
		assertTrue(output().endsWith("TQPSmart: payment for Placeholder good 2 (1.99), status 2\ngame: purchase 4 1\n"));
		TQPSmartApplication.setPaymentAccepted(true);
		RenriTro.showVirtualGoodPaymentDialog("1");
		assertTrue(output().endsWith("status 1\ngame: purchase 32 1\n"));
	}

	@Test
	public void nothingReachesTheStoreBeforeItsInit() {
		RenriTro.showMainTQPPage();
		RenriTro.showAdvertisementDialog(true);
		RenriTro.sendUserScore(1234);
		RenriTro.getVirtualGoodDetails();
		RenriTro.showVirtualGoodPaymentDialog("1");
		assertFalse(output().contains("TQPSmart") || output().contains("game: purchase"));
	}
}
