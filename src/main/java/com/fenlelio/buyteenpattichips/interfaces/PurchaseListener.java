/*
 * Lets a screen react to each billing event: the connection coming up or going down, init and
 * item-query failures, and a purchase that succeeds, is deferred, is cancelled or is already
 * owned.
 */
package com.fenlelio.buyteenpattichips.interfaces;

/**
 * Callbacks of the in-app billing flow.
 */
public interface PurchaseListener {
    void onPurchaseDeferred(String productId);

    void onPurchaseCanceled(String productId, String throwable);

    void onPurchaseSuccessful(String orderId);

    void onItemAlreadyPurchased(String error);

    void onQueryItemsError(String itemsQueryError);

    void onInitError();

    void onBillingDisconnected();

    void onBillingConnected();
}
