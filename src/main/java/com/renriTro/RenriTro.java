/*
 * Static wrapper around one TQPSmartApplication that forwards game requests to it.
 * initializeTQPSmartApp must be called first, and until its UI-thread task runs, tqp stays null
 * and the other calls do nothing.
 */
package com.renriTro;

import com.tqm.tqpsmart.TQPSmartApplication;
import com.tqm.tqpsmart.VirtualGoodDetails;
import com.talbedor.engine.App;

public class RenriTro {
	
	static TQPSmartApplication tqp;
	static VirtualGoodDetails vgd;
	static PurchaseListener purchaseListener;

	public static void initializeTQPSmartApp(){
		
		// The instance and listener are set later on the UI thread, so they may not exist yet when
		// this method returns.
		App.activity.runOnUiThread(new Runnable() {
			   public void run() {
					tqp = TQPSmartApplication.getInstance(App.activity);
					purchaseListener = new PurchaseListener(); 
					tqp.addPaymentListener(purchaseListener);
			   }
		});
	}  
	
	public static void showMainTQPPage(){
		if (tqp != null){
			App.activity.runOnUiThread(new Runnable() {
				   public void run() {
				    tqp.showMainTQPPage();
				   }
			});
		}
	}  
	
	public static void showAdvertisementDialog(final boolean visibility){
		if (tqp != null){
			App.activity.runOnUiThread(new Runnable() {
				   public void run() {
				    tqp.showAdvertisementDialog(visibility);
				   }
			});
		} 
	}  
	
	public static void sendUserScore(int userScore){
		if (tqp != null){
			tqp.sendUserScore(userScore);
		} 
	}  
	
	public static void showVirtualGoodPaymentDialog(String indexProductId){
		// This is parsed before the null check, so a non-numeric id throws even when tqp is null;
		// the number indexes the array that getVirtualGoodDetails returns.
		int index = Integer.parseInt(indexProductId);
		if (tqp != null){
			VirtualGoodDetails vgd[] = tqp.getVirtualGoodDetails();
			// Stored so that PurchaseListener reports its result for this product.
			App.PID = indexProductId;
			
			tqp.showVirtualGoodPaymentDialog(vgd[index]);
		} 
	}  
	
	public static void getVirtualGoodDetails(){
		if (tqp != null){
			tqp.getVirtualGoodDetails(); 
		} 
	}  
	
}
