/*
 * Stand-in for the Tequila Planet SDK (not to be had here): told the status of each payment, 1 for
 * accepted and 2 for rejected.
 */
package com.tqm.tqpsmart;

public interface PaymentListener {
	void notifyPaymentStatus(int paymentStatus);
}
