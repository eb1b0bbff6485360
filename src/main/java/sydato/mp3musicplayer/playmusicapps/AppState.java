/*
 * Keeps the running Application in a static field set in onCreate, so getInstance returns null
 * before then; isProVersion asks a new BillingProcessor whether PRO_VERSION_PRODUCT_ID was
 * purchased.
 */
package sydato.mp3musicplayer.playmusicapps;

import android.app.Application;

import com.anjlab.android.iab.v3.BillingProcessor;

public class AppState extends Application {
    public static final String PRO_VERSION_PRODUCT_ID = "pro_version";

    private static AppState app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public static AppState getInstance() {
        return app;
    }

    public static boolean isProVersion() {
        return new BillingProcessor(getInstance()).isPurchased(PRO_VERSION_PRODUCT_ID);
    }
}
