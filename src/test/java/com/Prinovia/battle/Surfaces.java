package com.Prinovia.battle;

import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowSurfaceView;

/** Drives a SurfaceView's render thread, which Robolectric never starts by itself. */
final class Surfaces {

	/**
	 * Creates the surface so that the view's thread lays out its images, then destroys it, which
	 * waits for the thread to end: Robolectric gives it no canvas to draw on.
	 */
	static void createAndDestroy(SurfaceView view) throws Exception {
		create(view);
		destroy(view);
	}

	/** Creates the surface and returns the render thread that the view started for it. */
	static Thread create(SurfaceView view) throws Exception {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		Field field = view.getClass().getDeclaredField("thread");
		field.setAccessible(true);
		return (Thread) field.get(view);
	}

	static void destroy(SurfaceView view) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
	}
}
