/*
 * Builds two AlertDialogs. The first is a message box with a single OK button. The second is a
 * memo editor that copies a TextView's text into an edit field and passes saving and deleting to
 * separate listener classes. Both are reached through the static instance, which holds no fields.
 */
package com.lannoren.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lannoren.R;

public class MessageDialogs {

    public static MessageDialogs instance = new MessageDialogs();

    public void showMessage(Context activity, String msg) {

        if (activity == null)
            return;

        // Further down, the context is cast to Activity, so callers must pass an Activity; any
        // other Context fails at that cast.
        AlertDialog.Builder b = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Dialog_Alert);

        b.setMessage(msg);
        b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // With cancel turned off, back presses and outside touches do nothing, so OK is the only
        // way to close the box.
        b.setCancelable(false);

        // Nothing is shown while the activity is finishing, because a dialog needs a live activity
        // window to attach to.
        if (!((Activity) activity).isFinishing())
            b.show();
    }


    /**
     * currItem and current_page are not read here; they are only passed on to the delete and save
     * listeners.
     */
    public void showMemoEditor(final Context context, int currItem, final int current_page,
                               final TextView cur_textview) {

        final AlertDialog.Builder b = new AlertDialog.Builder(context);
        final LayoutInflater layoutInflaterAndroid = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = layoutInflaterAndroid.inflate(R.layout.save_memotext, null);

        b.setView(dialogView);

        AppCompatButton dismiss = (AppCompatButton) dialogView.findViewById(R.id.dismiss);
        AppCompatButton delete = (AppCompatButton) dialogView.findViewById(R.id.delete);
        AppCompatButton save = (AppCompatButton) dialogView.findViewById(R.id.save);
        AppCompatEditText memoTextView = (AppCompatEditText) dialogView.findViewById(R.id.memotext);

        // The dialog is created before the listeners are set so that the dismiss handler and
        // SaveMemoListener can hold this exact instance.
        final AlertDialog dialog = b.create();

        memoTextView.setText(cur_textview.getText().toString());
        // The cursor is placed after the last copied character, because the edit field now holds
        // the same text as cur_textview.
        memoTextView.setSelection(cur_textview.getText().length());

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        delete.setOnClickListener(new DeleteMemoListener(this,memoTextView,current_page,currItem,cur_textview));
        save.setOnClickListener(new SaveMemoListener(this,current_page,currItem,memoTextView,cur_textview,dialog,context));

        // The dialog cannot be cancelled, so it closes only through the buttons and their
        // listeners.
        dialog.setCancelable(false);
        dialog.show();
    }
}
