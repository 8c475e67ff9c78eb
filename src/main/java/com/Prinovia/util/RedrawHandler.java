package com.Prinovia.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * While started, invalidates its view every delayTime milliseconds on the main thread, so the
 * view's onDraw runs as the game's frame loop. stop ends that.
 */
public class RedrawHandler extends Handler {
	private final View view;
	private final int delayTime;
	private boolean started;

	public RedrawHandler(View view, int delayTime) {
		super(Looper.getMainLooper());
		this.view = view;
		this.delayTime = delayTime;
	}

	public void start() {
		started = true;
		sendEmptyMessageDelayed(0, delayTime);
	}

	public void stop() {
		started = false;
		removeMessages(0);
	}

	@Override
	public void handleMessage(Message msg) {
		if (started) {
			view.invalidate();
			sendEmptyMessageDelayed(0, delayTime);
		}
	}
}
