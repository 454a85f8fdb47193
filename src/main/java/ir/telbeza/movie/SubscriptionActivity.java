/*
 * Reads the SUBS_COLUMN_* values from PrefManager once, in onCreate, and fills the status, package
 * and expiry texts; no request is made here. The buy button reads SUB_LINK at tap time and hands
 * it to whichever app handles ACTION_VIEW. onBackPressed uses the "from" extra saved in onCreate
 * to decide where back goes.
 */
package ir.telbeza.movie;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ir.telbeza.movie.utils.PrefManager;
import ir.telbeza.movie.utils.ToastMsg;

/**
 * Shows the user's plan as last stored from the server and opens the purchase link (SUB_LINK) in
 * the browser; nothing is bought inside the app. Opened with "from" = "splash", going back opens
 * the main screen.
 */
public class SubscriptionActivity extends AppCompatActivity {

    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);

        from = getIntent().getStringExtra("from");
        PrefManager prf = new PrefManager(getApplicationContext());

        TextView tvStatus = findViewById(R.id.subscription_status);
        TextView tvPackage = findViewById(R.id.subscription_package);
        TextView tvExpire = findViewById(R.id.subscription_expire);
        Button btnBuy = findViewById(R.id.subscription_buy);

        // Only the exact value "active" counts. Anything else, including a missing value, shows
        // the inactive text and leaves package and expiry at their layout visibility.
        if ("active".equals(prf.getString("SUBS_COLUMN_STATUS"))) {
            tvStatus.setText(R.string.screens_subscription_active);
            tvPackage.setText(getString(R.string.screens_subscription_package, prf.getString("SUBS_COLUMN_PACKAGE_TITLE")));
            tvExpire.setText(getString(R.string.screens_subscription_expire, prf.getString("SUBS_COLUMN_EXPIRE_DATE")));
            tvPackage.setVisibility(View.VISIBLE);
            tvExpire.setVisibility(View.VISIBLE);
        } else {
            tvStatus.setText(R.string.screens_subscription_inactive);
        }

        btnBuy.setOnClickListener(v -> {
            // Read on each tap rather than in onCreate, so a link stored while this screen is open
            // is still used.
            String link = prf.getString("SUB_LINK");
            if (link == null || link.isEmpty()) {
                new ToastMsg(SubscriptionActivity.this).toastIconError(getString(R.string.screens_no_sub_link));
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // From the splash screen, back starts MainActivity and finishes this screen instead of
        // returning to the previous one.
        if (from != null && from.equals("splash")) {
            Intent intent = new Intent(SubscriptionActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
