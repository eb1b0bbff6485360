package sydato.mp3musicplayer.playmusicapps.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;

import sydato.mp3musicplayer.playmusicapps.AppState;
import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.ui.activities.base.AbsBaseActivity;

/** Pro upgrade screen: the buy button goes through the billing service and shows its outcome. */
public class PurchaseActivity extends AbsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        TextView status = findViewById(R.id.tv_purchase_status);
        findViewById(R.id.btn_buy_pro).setOnClickListener(v -> {
            boolean purchased = new BillingProcessor(this).purchase(this, AppState.PRO_VERSION_PRODUCT_ID);
            status.setText(purchased ? R.string.purchase_completed : R.string.purchase_not_completed);
            status.setVisibility(View.VISIBLE);
        });
    }
}
