package com.solrenor.listener;

public interface CommonEditTextListener {
	/**
	 * Reports the caller's request code and whether the input counts as given.
	 */
	public void ediTextChanged(int requestCode,boolean isInput);
}
