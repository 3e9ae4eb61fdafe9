/*
 * Lets the user restore earlier purchases: once a short delay has passed, a restore button checks
 * eleven PrefKeys item keys against the billing processor and writes "1" for each owned one. The
 * processor is built in onStart, and H is called on it in onDestroy. When no key matches, a dialog
 * offers to open an email composer so the user can send in an order receipt. Only the first check
 * writes preferences; the billing callbacks are empty.
 */
package com.lannoren.Activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ProgressBar;

import app.ads.PreferenceStore;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.lannoren.R;
import com.lannoren.Utils.MessageDialogs;
import com.lannoren.Utils.PrefKeys;

public class RestorePurchases extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    BillingProcessor billingProcessor;
    PreferenceStore preferences;
    ProgressBar progressBar;
    AppCompatButton restoreButton;
    /**
     * Set once any key is restored and never reset, so a later click with no matches still shows
     * the success message.
     */
    Boolean restored = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_purchases);
        progressBar = (ProgressBar) findViewById(R.id.pg);
        restoreButton = (AppCompatButton) findViewById(R.id.restore);
        // The progress bar is hidden and the restore button shown 5000 ms after onCreate, by which
        // time onStart has assigned billingProcessor.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                restoreButton.setVisibility(View.VISIBLE);
            }
        }, 5000);
        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new PreferenceStore is created on every click; it is only used inside this
                // handler.
                preferences = new PreferenceStore(RestorePurchases.this);
                // Each key is checked on its own: C() and A(key) must both be true to write "1".
                // For example, if only rcUnlockFontsKey and rc3dAmoledKey pass, exactly those two
                // keys are written, restored becomes true, and the success message appears.
                if (billingProcessor.C()&&billingProcessor.A(PrefKeys.unlockAllAmoledKey)) {
                    preferences.putString2(PrefKeys.unlockAllAmoledKey, "1");
                    restored = true;
                }
                if (billingProcessor.C()&&billingProcessor.A(PrefKeys.rcUnlockFontsKey)) {
                    preferences.putString2(PrefKeys.rcUnlockFontsKey, "1");
                    restored = true;
                }
                if (billingProcessor.C()&&billingProcessor.A(PrefKeys.rcUnlockAmoledKey)) {
                    preferences.putString2(PrefKeys.rcUnlockAmoledKey, "1");
                    restored = true;
                }
                if (billingProcessor.C()&&billingProcessor.A(PrefKeys.rcFunUnlockKey)) {
                    preferences.putString2(PrefKeys.rcFunUnlockKey, "1");
                    restored = true;
                }
                if (billingProcessor.C()&&billingProcessor.A(PrefKeys.rcUnlockPhotoKey)) {
                    preferences.putString2(PrefKeys.rcUnlockPhotoKey, "1");
                    restored = true;
                }
                if (billingProcessor.C()&&billingProcessor.A(PrefKeys.rcArtUnlockKey)) {
                    preferences.putString2(PrefKeys.rcArtUnlockKey, "1");
                    restored = true;
                }
                if (billingProcessor.C()&&billingProcessor.A(PrefKeys.rcUnlockStoneKey)) {
                    preferences.putString2(PrefKeys.rcUnlockStoneKey, "1");
                    restored = true;
                }
                if (billingProcessor.C()&&billingProcessor.A(PrefKeys.rcUnlockSilverKey)) {
                    preferences.putString2(PrefKeys.rcUnlockSilverKey, "1");
                    restored = true;
                }
                if (billingProcessor.C()&&billingProcessor.A(PrefKeys.rcUnlockGoldKey)) {
                    preferences.putString2(PrefKeys.rcUnlockGoldKey, "1");
                    restored = true;
                }
                if (billingProcessor.C()&&billingProcessor.A(PrefKeys.rcUnlockGoldAnalogKey)) {
                    preferences.putString2(PrefKeys.rcUnlockGoldAnalogKey, "1");
                    restored = true;
                }
                if (billingProcessor.C()&&billingProcessor.A(PrefKeys.rc3dAmoledKey)) {
                    preferences.putString2(PrefKeys.rc3dAmoledKey, "1");
                    restored = true;
                }
                // The success message covers any number of restored keys from one to eleven; zero
                // leads to the contact dialog instead.
                if (restored) {
                    MessageDialogs.instance.showMessage(RestorePurchases.this, "Your request for restoring purchasing successfully completed");

                } else {

                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both dialog buttons share this listener, so the button index picks
                            // the action: positive opens email, negative only dismisses.
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    try {
                                        // ACTION_SENDTO with a bare mailto: URI limits the choice
                                        // to email apps; the recipient and subject go in as
                                        // extras.
                                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                                        intent.setData(Uri.parse("mailto:"));
                                        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
                                        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Restoring Case Investigation");
                                        startActivity(intent);

                                    } catch (ActivityNotFoundException e) {
                                        MessageDialogs.instance.showMessage(RestorePurchases.this,"Pleas install Gmail or other Email Apps");
                                    }
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(RestorePurchases.this);
                    builder.setTitle("No Restoring Found!");
                    // The two string parts are joined with no space between the sentences.
                    builder.setMessage("Sorry, We didn't find any restore purchasing." +
                            "If you find that this is wrong and you purchased any single item then please send us your google order receipt we can investigate your case.");

                    builder.setPositiveButton("Contact us", dialogClickListener);
                    builder.setNegativeButton("Cancel", dialogClickListener);
                    builder.show();
                }
            }
        });
    }



    @Override
    protected void onDestroy() {
        if (billingProcessor!=null)
        {
            // Guards against onDestroy running without onStart ever having built a processor.
            billingProcessor.H();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        billingProcessor = new BillingProcessor(this,null,this);
        // C() is called once right after construction and its result is ignored; x() follows.
        billingProcessor.C();
        billingProcessor.x();

    }

    /**
     * The billing callbacks do nothing here; restoring runs only through the button handler.
     */
    @Override
    public void a() {

    }

    @Override
    public void onBillingError(int i, Throwable e) {

    }

    @Override
    public void e() {

    }

    @Override
    public void onProductPurchased(String s, TransactionDetails transactionDetails) {

    }



}
