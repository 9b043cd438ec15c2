/*
 * Thin wrappers that send debug and info messages to Logcat under one fixed tag.
 */
package com.ixtenia.brainteaser.utils;

import android.util.Log;

public class BrainLog {

	public static void debug(String message){
		Log.d("BrainTest", message);
	}
	
	public static void info(String message){
		Log.i("BrainTest", message);
	}
}
