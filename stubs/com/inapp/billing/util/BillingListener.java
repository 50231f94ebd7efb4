// Stand-in for the in-app billing helper library's listener (not served here).
package com.inapp.billing.util;

public interface BillingListener {

    void onInAppInitialiseSuccess();

    void onInAppInitialiseError();

    void onQueryInventoryCompleted();

    void onAlreadyPurchased(String productId);

    void onItemNotPurchased(String productId);

    void onPurchaseSuccessful(String productId);

    void onPurchaseError(String message, String productId);

    void onPurchaseFailed(String productId);
}
