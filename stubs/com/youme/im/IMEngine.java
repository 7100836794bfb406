/*
 * Stand-in for the YouMe IM engine (its service is not here): nothing to set up.
 */
package com.youme.im;

import android.content.Context;

public class IMEngine {

    public static void init(Context context) {
    }
}
