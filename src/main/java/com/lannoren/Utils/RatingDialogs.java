/*
 * Decides when to ask the user for a rating and shows a dialog with five star images and five text
 * labels. checkRatingPrompt counts calls in a PreferenceStore and opens the dialog once the count
 * reaches 2. Choices 3 to 5 open the store page, and choices 1 and 2 open a feedback form. Any
 * choice made while online saves "1" under alreadyrating, which ends all later prompts. The later
 * and t buttons instead reset the count, so the prompt comes back after more calls.
 */
package com.lannoren.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.safedk.android.utils.Logger;
import com.lannoren.R;

import app.ads.PreferenceStore;

public class RatingDialogs {

    /**
     * Set only inside showRatingDialog and read by the feedback submit handler. showFeedbackDialog
     * therefore depends on showRatingDialog having run earlier in the same process.
     */
    private static PreferenceStore prefs;

    public static void checkRatingPrompt(Context context) {
        PreferenceStore prefs = new PreferenceStore(context);
        // Both values are kept as strings. Worked example: a count of "0" is saved as "1", then as
        // "2", and the third call finds 2 and shows the dialog without raising the count further.
        int count = Integer.parseInt(prefs.getString2("lanuchcount"));
        String wasRating = prefs.getString2("alreadyrating");

        // Prompts only while alreadyrating contains a "0". Once a choice saves "1", neither branch
        // runs and the count stops changing.
        if (wasRating.contains("0"))
            if (count >= 2)
                showRatingDialog(context, prefs);
            else {
                count = count + 1;
                prefs.putString2("lanuchcount", String.valueOf(count));
            }
    }

    /**
     * Shows a feedback form. Submitting it while online opens an email app with the typed text as
     * the body.
     */
    public static void showFeedbackDialog(final Context context) {

        final AlertDialog.Builder b = new AlertDialog.Builder(context);
        final LayoutInflater layoutInflaterAndroid = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = layoutInflaterAndroid.inflate(R.layout.feedback_layout, null);

        b.setView(dialogView);
        final AlertDialog dialog = b.create();

        final AppCompatEditText feedbackText = (AppCompatEditText) dialogView.findViewById(R.id.feedback);
        AppCompatButton submit = (AppCompatButton) dialogView.findViewById(R.id.submit);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The rated flag is saved and the form closed before the mail app starts. Leaving
                // the mail app without sending still counts as rated.
                if (ClockUtils.isOnline(context)) {

                    prefs.putString2("alreadyrating", "1");
                    dialog.dismiss();

                    // ACTION_SENDTO with a mailto: data uri limits the choice of apps to email
                    // clients.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "RC Amoled Diaply Feedback");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, feedbackText.getText().toString());
                    startActivityLogged(context, emailIntent);
                } else {
                    // When offline, the form closes, the typed text is dropped, and a message box
                    // is shown instead. The flag is not changed.
                    dialog.dismiss();
                    MessageDialogs.instance.showMessage(context, "Pleas check you have internet connection");
                }
            }
        });

        dialog.show();
    }

    /**
     * Each star and label gets its own listener. A choice made while offline only closes the
     * dialog and shows a message, so the prompt stays active.
     */
    public static void showRatingDialog(final Context context, final PreferenceStore prefs) {

        // Stores the prefs object for showFeedbackDialog, which can be opened from the 1 and 2
        // choices below.
        RatingDialogs.prefs = prefs;

        final AlertDialog.Builder b = new AlertDialog.Builder(context);
        final LayoutInflater layoutInflaterAndroid = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = layoutInflaterAndroid.inflate(R.layout.apprating, null);

        b.setView(dialogView);

        AppCompatButton t = (AppCompatButton) dialogView.findViewById(R.id.t);
        final View later = dialogView.findViewById(R.id.later);

        ImageView one = (ImageView) dialogView.findViewById(R.id.one);
        ImageView two = (ImageView) dialogView.findViewById(R.id.two);
        ImageView three = (ImageView) dialogView.findViewById(R.id.three);
        ImageView four = (ImageView) dialogView.findViewById(R.id.four);
        ImageView five = (ImageView) dialogView.findViewById(R.id.five);

        TextView text1 = (TextView) dialogView.findViewById(R.id.text1);
        TextView text2 = (TextView) dialogView.findViewById(R.id.text2);
        TextView text3 = (TextView) dialogView.findViewById(R.id.text3);
        TextView text4 = (TextView) dialogView.findViewById(R.id.text4);
        TextView text5 = (TextView) dialogView.findViewById(R.id.text5);

        // The dialog is built from the builder's defaults, so it can still be cancelled. A cancel
        // like that leaves the count at 2 or more, and the next checkRatingPrompt call shows the
        // dialog again.
        final AlertDialog dialog = b.create();


        // Stars five, four and three behave the same way: they open the store page, then save the
        // rated flag.
        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClockUtils.isOnline(context)) {
                    startActivityLogged(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lannoren")));
                    prefs.putString2("alreadyrating", "1");
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    MessageDialogs.instance.showMessage(context, "Pleas check you have internet connection");
                }

            }
        });

        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClockUtils.isOnline(context)) {
                    startActivityLogged(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lannoren")));
                    prefs.putString2("alreadyrating", "1");
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    MessageDialogs.instance.showMessage(context, "Pleas check you have internet connection");
                }
            }
        });

        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClockUtils.isOnline(context)) {
                    startActivityLogged(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lannoren")));
                    prefs.putString2("alreadyrating", "1");
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    MessageDialogs.instance.showMessage(context, "Pleas check you have internet connection");
                }
            }
        });

        // Stars two and one open the feedback form in place of the store page, and they mark the
        // user as rated before any feedback is sent.
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClockUtils.isOnline(context)) {
                    showFeedbackDialog(context);
                    prefs.putString2("alreadyrating", "1");
                    dialog.dismiss();

                } else {
                    dialog.dismiss();
                    MessageDialogs.instance.showMessage(context, "Pleas check you have internet connection");
                }
            }
        });

        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClockUtils.isOnline(context)) {
                    showFeedbackDialog(context);
                    prefs.putString2("alreadyrating", "1");
                    dialog.dismiss();

                } else {
                    dialog.dismiss();
                    MessageDialogs.instance.showMessage(context, "Pleas check you have internet connection");
                }
            }
        });


        // The text labels repeat their stars: labels 5 to 3 go to the store page and labels 2 and
        // 1 go to feedback.
        text5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClockUtils.isOnline(context)) {
                    startActivityLogged(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lannoren")));
                    prefs.putString2("alreadyrating", "1");
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    MessageDialogs.instance.showMessage(context, "Pleas check you have internet connection");
                }
            }
        });

        text4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClockUtils.isOnline(context)) {
                    startActivityLogged(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lannoren")));
                    prefs.putString2("alreadyrating", "1");
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    MessageDialogs.instance.showMessage(context, "Pleas check you have internet connection");
                }
            }
        });

        text3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClockUtils.isOnline(context)) {
                    startActivityLogged(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lannoren")));
                    prefs.putString2("alreadyrating", "1");
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    MessageDialogs.instance.showMessage(context, "Pleas check you have internet connection");
                }
            }
        });

        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClockUtils.isOnline(context)) {
                    showFeedbackDialog(context);
                    prefs.putString2("alreadyrating", "1");
                    dialog.dismiss();

                } else {
                    dialog.dismiss();
                    MessageDialogs.instance.showMessage(context, "Pleas check you have internet connection");
                }
            }
        });

        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClockUtils.isOnline(context)) {
                    showFeedbackDialog(context);
                    prefs.putString2("alreadyrating", "1");
                    dialog.dismiss();

                } else {
                    dialog.dismiss();
                    MessageDialogs.instance.showMessage(context, "Pleas check you have internet connection");
                }
            }
        });

        // Resets the count to "0" without touching alreadyrating, so the dialog comes back on the
        // third checkRatingPrompt call after this.
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.putString2("lanuchcount", "0");
                dialog.dismiss();
            }
        });
        // t does exactly what later does: it resets the count and closes the dialog.
        t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.putString2("lanuchcount", "0");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Logs the call, then starts the activity unless the intent is null
    static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        context.startActivity(intent);
    }
}
