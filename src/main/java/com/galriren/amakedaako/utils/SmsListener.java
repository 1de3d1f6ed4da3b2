/*
 * Callback interface that receives the text of one message.
 */
package com.galriren.amakedaako.utils;

public interface SmsListener {
    void messageReceived(String messageText);
}
