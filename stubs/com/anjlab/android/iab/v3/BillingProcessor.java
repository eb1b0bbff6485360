// Stand-in for the anjlab in-app billing library: no billing service is reached. Nothing is ever
// purchased, except what test code in this package puts into PURCHASED.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class BillingProcessor {
    static final Set<String> PURCHASED = new HashSet<>();

    public BillingProcessor(Context context) {
    }

    public boolean isPurchased(String productId) {
        return PURCHASED.contains(productId);
    }

    /** Always fails: the purchase does not complete. */
    public boolean purchase(Activity activity, String productId) {
        return false;
    }
}
