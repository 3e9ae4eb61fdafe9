/*
 * Shows a one-item purchase screen: the price button starts a purchase of the item under
 * PrefKeys.unlockAllAmoledKey, and the dismiss button closes the screen. A new BillingProcessor is
 * built in onStart with this activity as its handler, and H is called on it in onDestroy. The
 * click handler set up in onCreate reads the field when clicked, so it uses whichever processor
 * onStart built last. A finished purchase is stored as "1" under the same key.
 */
package com.lannoren.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import app.ads.PreferenceStore;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.lannoren.R;
import com.lannoren.Utils.MessageDialogs;
import com.lannoren.Utils.PrefKeys;

public class ProVersion extends AppCompatActivity implements BillingProcessor.IBillingHandler{
    BillingProcessor billingProcessor;
    PreferenceStore preferences;
    AppCompatButton priceButton;

    @Override
    public void a() {

    }

    @Override
    public void onBillingError(int i, Throwable e) {

    }

    @Override
    public void e() {

        // The button text comes from details.o only when p returns a result for the key; otherwise
        // the button keeps the text from the layout.
        SkuDetails details = billingProcessor.p(PrefKeys.unlockAllAmoledKey);
        if (details!=null) {
            priceButton.setText(details.o);
        }

    }

    @Override
    public void onProductPurchased(String s, TransactionDetails transactionDetails) {
     // Marks the item as owned by writing "1" under its key, then shows a confirmation dialog.
     preferences.putString2(PrefKeys.unlockAllAmoledKey,"1");
       MessageDialogs.instance.showMessage(this,"Your purchasing successfully completed");
    }


    @Override
    protected void onActivityResult(int i, int i1, Intent intent) {
        // Activity results go to the billing processor first; only results it does not handle
        // reach the superclass.
        if (!billingProcessor.handleActivityResult(i, i1, intent)) {
           super.onActivityResult(i, i1, intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_deals);
        preferences = new PreferenceStore(this);
        priceButton = (AppCompatButton) findViewById(R.id.finalprice);
        priceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billingProcessor.E(ProVersion.this, PrefKeys.unlockAllAmoledKey);
            }
        });
        AppCompatButton dismiss = (AppCompatButton) findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (billingProcessor!=null)
        {
            billingProcessor.H();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh processor is built on every onStart, with this activity as both context and
        // handler.
        billingProcessor = new BillingProcessor(this,null,this);
        billingProcessor.x();
    }




}
