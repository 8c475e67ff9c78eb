/*
 * Activity base class whose onCreate makes the hardware volume keys control the music stream for
 * subclasses that call super.onCreate.
 */
package com.Prinovia.util;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;

public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Hard Key Vol 
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
}
