/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging, compiled into the app here. The served
 * firebase-messaging is AndroidX-based and can't sit beside the support libraries 28, so this plain
 * stand-in only remembers the topics the app subscribes to; no push service is reached.
 */
package com.google.firebase.messaging;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> topics = new HashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}
