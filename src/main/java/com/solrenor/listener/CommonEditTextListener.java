package com.solrenor.listener;

public interface CommonEditTextListener {
	/**
	 * Reports the edited text length and a first-letter flag.
	 */
	public void ediTextChanged(int length,boolean firstLetterFlag);
}
