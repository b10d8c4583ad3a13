/*
 * Runs one payment without showing a screen: getIntentInstance packs amount, checksum and order id
 * into an Intent, and onCreate passes them to PaytmBilling.pay, returns its Bundle as the activity
 * result and finishes.
 */
package com.evsaren.paytm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.paytm.billing.PaytmBilling;

public class PaymentActivity extends AppCompatActivity {

    public static Intent getIntentInstance(Context context, String amount, String checkSum, String orderId) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra("amount", amount);
        intent.putExtra("checkSum", checkSum);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle answer = PaytmBilling.pay(intent.getStringExtra("orderId"), intent.getStringExtra("amount"),
                intent.getStringExtra("checkSum"));
        // The result code is RESULT_OK whatever pay returns, so the caller has to inspect the
        // extras to learn the outcome.
        setResult(RESULT_OK, new Intent().putExtras(answer));
        finish();
    }
}
