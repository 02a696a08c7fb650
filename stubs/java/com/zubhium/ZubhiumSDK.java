/*
 * Stand-in for the Zubhium crash-report SDK (not to be had here); the game only declares a field of
 * it.
 */
package com.zubhium;

public class ZubhiumSDK {
}
