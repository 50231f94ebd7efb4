// Stand-in for an obfuscated AppBrain interstitial builder (the AppBrain SDK is not served here).
// It never loads an ad: setting the listener reports a failed load through it.
package com.appbrain;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class i_2 {

    public static i_2 a() {
        return new i_2();
    }

    public i_2 a(a_2 kind) {
        return this;
    }

    public i_2 a(final j_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(j_2.a.NO_FILL);
            }
        });
        return this;
    }

    /**
     * Shows the loaded ad; none is ever loaded, so nothing shows.
     */
    public void b(Activity activity) {
    }
}
