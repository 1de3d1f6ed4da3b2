/*
 * Application subclass that builds the socket.io client for the chat server URL on first request
 * and returns that same Socket on every later call.
 */
package com.galriren.amakedaako.network.socket;

import android.app.Application;

import com.galriren.amakedaako.network.AllURL;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The application; it holds the one socket.io connection to the chat server.
 */
public class ChatApplication extends Application {
    private Socket mSocket;

    public Socket getSocket() {
        if (mSocket == null) {
            try {
                mSocket = IO.socket(AllURL.SOCKET_ULR);
            } catch (URISyntaxException e) {
                // A malformed socket URL becomes an unchecked exception, so getSocket never
                // returns null.
                throw new RuntimeException(e);
            }
        }
        return mSocket;
    }
}
