/*
 * Stand-in for the Tequila Planet store SDK (not to be had here). It keeps what it is told, offers a
 * few placeholder goods, and rejects every payment (2) unless a test's own call to setPaymentAccepted
 * makes it accept (1). It takes no money.
 */
package com.tqm.tqpsmart;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class TQPSmartApplication {

	public static final int PAYMENT_STATUS_ACCEPTED = 1;
	public static final int PAYMENT_STATUS_REJECTED = 2;

	private static TQPSmartApplication instance;
	private static boolean paymentAccepted = false;

	private final Activity activity;
	private final List<PaymentListener> listeners = new ArrayList<PaymentListener>();
	private final VirtualGoodDetails[] goods = {
			new VirtualGoodDetails("Placeholder good 1", "0.99"),
			new VirtualGoodDetails("Placeholder good 2", "1.99"),
			new VirtualGoodDetails("Placeholder good 3", "4.99") };
	private boolean advertisementVisible = false;
	private int userScore = 0;

	private TQPSmartApplication(Activity activity) {
		this.activity = activity;
	}

	public static TQPSmartApplication getInstance(Activity activity) {
		if (instance == null || instance.activity != activity) instance = new TQPSmartApplication(activity);
		return instance;
	}

	/* for tests only: whether the store accepts the payments that follow */
	public static void setPaymentAccepted(boolean accepted) {
		paymentAccepted = accepted;
	}

	public void addPaymentListener(PaymentListener listener) {
		listeners.add(listener);
	}

	public void showMainTQPPage() {
		System.out.println("TQPSmart: main page");
	}

	public void showAdvertisementDialog(boolean visible) {
		advertisementVisible = visible;
		System.out.println("TQPSmart: advertisement " + (visible ? "shown" : "hidden"));
	}

	public void sendUserScore(int score) {
		userScore = score;
		System.out.println("TQPSmart: score " + userScore);
	}

	public VirtualGoodDetails[] getVirtualGoodDetails() {
		System.out.println("TQPSmart: " + goods.length + " goods");
		return goods;
	}

	public void showVirtualGoodPaymentDialog(VirtualGoodDetails good) {
		int status = paymentAccepted ? PAYMENT_STATUS_ACCEPTED : PAYMENT_STATUS_REJECTED;
		System.out.println("TQPSmart: payment for " + good.name + " (" + good.price + "), status " + status);
		for (PaymentListener listener : listeners) listener.notifyPaymentStatus(status);
	}
}
