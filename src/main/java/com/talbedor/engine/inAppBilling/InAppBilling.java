package com.talbedor.engine.inAppBilling;

/**
 * The engine's in-app billing; the game hands it the store's public key before the engine view is
 * built.
 */
public class InAppBilling {

	private static InAppBilling instance;
	private String publicKey;

	public static InAppBilling getInstance() {
		if (instance == null) instance = new InAppBilling();
		return instance;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}
}
