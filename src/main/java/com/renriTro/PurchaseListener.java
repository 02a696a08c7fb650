/*
 * Turns a payment status into an App callback code for the product id that was last stored in
 * App.PID.
 */
package com.renriTro;

import com.tqm.tqpsmart.PaymentListener;
import com.talbedor.engine.App;

public class PurchaseListener implements PaymentListener {
	private final int PAYMENT_STATUS_ACCEPTED = 1;
    private final int PAYMENT_STATUS_REJECTED = 2;

	@Override
	public void notifyPaymentStatus(int paymentStatus) {
		
		if(App.SHOW_LOG){
			System.out.println("Tequila Planet Notify Payment Status " + paymentStatus);
		}
		// Status 1 gives code 32, while status 2 and every other value give 4; for example, 7
		// gives 4.
		switch (paymentStatus) {
        case PAYMENT_STATUS_ACCEPTED:
        	App.micropaymantsCallback(32, App.PID);
            break;
        case PAYMENT_STATUS_REJECTED:
        	App.micropaymantsCallback(4, App.PID);
            break;
        default:
        	App.micropaymantsCallback(4, App.PID);
	        break;
	    }
	}
}
