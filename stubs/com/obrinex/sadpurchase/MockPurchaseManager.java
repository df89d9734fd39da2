// Stand-in for the app maker's purchase SDK: keeps the observers and reports to them: new
// subscriptions offered (didUpdateSubscriptions), an error, a purchase result.
package com.obrinex.sadpurchase;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MockPurchaseManager {
    private static final MockPurchaseManager INSTANCE = new MockPurchaseManager();
    private final List<MockPurchaseManagerObserver> observers = new CopyOnWriteArrayList<>();

    private MockPurchaseManager() {
    }

    public static MockPurchaseManager getInstance() {
        return INSTANCE;
    }

    public void addObserver(MockPurchaseManagerObserver observer) {
        if (!observers.contains(observer)) observers.add(observer);
    }

    public void setSubscriptions(List<Map<String, Object>> subscriptions) {
        for (MockPurchaseManagerObserver observer : observers) observer.didUpdateSubscriptions();
    }

    public void setInAppAndSubscriptionError(Map<String, Object> error) {
        for (MockPurchaseManagerObserver observer : observers) {
            observer.didFailToUpdateInAppsAndSubscriptionsWithError(error);
        }
    }

    public void handleSubscriptionPurchaseCompletion(Map<String, Object> result) {
        for (MockPurchaseManagerObserver observer : observers) observer.subscriptionPurchaseDidComplete(result);
    }
}
