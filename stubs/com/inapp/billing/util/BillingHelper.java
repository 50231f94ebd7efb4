// Stand-in for the in-app billing helper library (Google Play billing is not rebuilt here).
// Setup succeeds and reports the item as not purchased; a purchase always fails. Only a test's
// own call to recordPurchase marks the item purchased, in the stand-in's own store.
package com.inapp.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class BillingHelper {

    private static final String STORE = "billing_stand_in";
    private final Activity activity;
    private final BillingListener listener;
    private final String productId;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BillingHelper(Activity activity, BillingListener listener, String productId, String base64Key,
                         String tag, boolean demo) {
        this.activity = activity;
        this.listener = listener;
        this.productId = productId;
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    /**
     * For tests only: records the product as bought.
     */
    public static void recordPurchase(Context context, String productId) {
        store(context).edit().putBoolean(productId, true).apply();
    }

    public IabUtil setup() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInAppInitialiseSuccess();
                listener.onQueryInventoryCompleted();
                if (store(activity).getBoolean(productId, false)) {
                    listener.onAlreadyPurchased(productId);
                } else {
                    listener.onItemNotPurchased(productId);
                }
            }
        });
        return new IabUtil();
    }

    public void purchase() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseFailed(productId);
            }
        });
    }
}
