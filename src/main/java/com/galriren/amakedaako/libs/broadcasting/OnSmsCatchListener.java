/*
 * Callback that receives the text of one caught SMS message as a String; its single method never
 * uses the type parameter T.
 */
package com.galriren.amakedaako.libs.broadcasting;

public interface OnSmsCatchListener<T> {
    void onSmsCatch(String message);
}
