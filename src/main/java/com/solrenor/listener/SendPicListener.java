/*
 * Callback that receives a String, emname, in sendDynamicEmToServer.
 */
package com.solrenor.listener;

public interface SendPicListener {
    public void sendDynamicEmToServer(String emname);
}
