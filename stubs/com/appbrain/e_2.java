// Stand-in for an obfuscated entry class of the AppBrain ad SDK, which is not served here.
// a(Context) starts the SDK; a() gives the ad service, whose a(Context, ListAdapter) wraps a
// list adapter with a plain ad row.
package com.appbrain;

import android.content.Context;
import android.widget.ListAdapter;

public class e_2 {

    private static final e_2 SERVICE = new e_2();

    public static void a(Context context) {
    }

    public static e_2 a() {
        return SERVICE;
    }

    public b_2 a(Context context, ListAdapter adapter) {
        return new b_2(context, adapter);
    }
}
