/*
 * Stand-in for the Tequila Planet SDK (not to be had here): a virtual good that the store offers.
 */
package com.tqm.tqpsmart;

public class VirtualGoodDetails {
	public final String name;
	public final String price;

	public VirtualGoodDetails(String name, String price) {
		this.name = name;
		this.price = price;
	}
}
