/*
 * Applies the platform's slide-in-left, slide-out-right animations to the activity's next
 * transition.
 */
package com.galriren.amakedaako.utils;

import android.app.Activity;

public class AnimationsUtil {

    public static void setSlideOutAnimation(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
