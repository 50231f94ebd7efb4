// Stand-in for the in-app billing helper library's purchase-flow helper (not served here). The
// stand-in starts no purchase flow, so no activity result is its own.
package com.inapp.billing.util;

import android.content.Intent;

public class IabUtil {

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
