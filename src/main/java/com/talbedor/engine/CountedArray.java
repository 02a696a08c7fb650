package com.talbedor.engine;

/**
 * Holds at most 2048 values, so a result's rows times columns must stay within 2048.
 */
public class CountedArray {
	/* array for returned Strings */
	public String[] arr;	
	/* counts current index in arrray */
	public int currentIdx;
	public int columns;
	
	CountedArray () { arr = new String [2048]; currentIdx = 0; columns = 0;}
}
