package com.lanralor.plugin;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Sees GDActivity's key and generic motion events before the activity does. Returning true
 * consumes the event.
 */
public interface IActivityControlListener {

	boolean dispatchKeyEvent(KeyEvent event);

	boolean dispatchGenericMotionEvent(MotionEvent event);
}
