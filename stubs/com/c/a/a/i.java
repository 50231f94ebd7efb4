// Stand-in for an obfuscated logger class of an outside library. It writes to android.util.Log
// while its switch is on (Splash sets it from AppConfig.DEBUG).
package com.c.a.a;

import android.util.Log;

public class i {

    public static boolean a;

    public static void a(String tag, String message) {
        if (a) {
            Log.d(tag, message);
        }
    }
}
