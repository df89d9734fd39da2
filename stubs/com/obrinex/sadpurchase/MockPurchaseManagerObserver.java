// Stand-in for the app maker's purchase SDK: the events it reports to its observers.
package com.obrinex.sadpurchase;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

public interface MockPurchaseManagerObserver {
    void didFailToUpdateInAppsAndSubscriptionsWithError(Map<String, Object> error);

    void didUpdateInApps();

    void didUpdateSubscriptions();

    void inAppPurchaseDidComplete(Map<String, Object> purchase);

    void inAppRestoreDidComplete(Map<String, Object> restore);

    void onOfferActivityResult(int requestCode, int resultCode, Intent data);

    void restoreDidFailWithError(Map<String, Object> error);

    void shouldPurchaseInApp(Map<String, Object> product);

    void shouldPurchaseInApp(Map<String, Object> product, Activity activity);

    void shouldPurchaseSubscription(Map<String, Object> product);

    void shouldPurchaseSubscription(Map<String, Object> product, Activity activity);

    void shouldRestorePurchases();

    void subscriptionPurchaseDidComplete(Map<String, Object> result);

    void subscriptionRestoreDidComplete(Map<String, Object> restore);
}
