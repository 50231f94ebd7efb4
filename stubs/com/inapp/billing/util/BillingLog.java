// Stand-in for the in-app billing helper library's logger (not served here).
package com.inapp.billing.util;

import android.util.Log;

public class BillingLog {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
