/*
 * Callback that reports a boolean checked state through isCheck.
 */
package com.solrenor.listener;

public interface RegisterButtonListener {

    public void isCheck(boolean ischeck);
}
