package com.brisaro.baccarat.graphics;

/*
 * Callback receiver interface for any object which needs
 * to be notified of a change.
 * */
public interface ChangeListener {
	/**
	 * The meaning and units of both arguments are set by the caller.
	 */
	void onChange(float change, long pastTime);
}
