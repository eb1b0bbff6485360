package com.anjlab.android.iab.v3;

/** Lets test code set the billing stand-in to paid, or back to unpaid. */
public class BillingTestAccess {
    public static void setPurchased(String productId, boolean purchased) {
        if (purchased) BillingProcessor.PURCHASED.add(productId);
        else BillingProcessor.PURCHASED.remove(productId);
    }
}
