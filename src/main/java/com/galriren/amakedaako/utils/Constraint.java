package com.galriren.amakedaako.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Values shared between screens: the sign-up form, the device number ("1" until DevicePermission
 * reads one) and the page the chat was opened from (0 hides the accept button).
 */
public class Constraint {
    public static Map<String, String> paramsLogin = new HashMap<>();
    public static String deivceInfo = "1";
    public static int fromPage = 0;
}
