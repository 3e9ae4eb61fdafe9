/*
 * Commits the memo editor's text. Each click reads the field afresh and writes it to the
 * repository row chosen by the captured page and item. It then mirrors the text on the card and
 * closes the dialog given at construction.
 */
package com.lannoren.Utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ads.SaveAmoldRepository;

/**
 * Save button of MessageDialogs.showMemoEditor: stores the typed memo for the row (page, item),
 * shows it on the card's memo view and closes the editor.
 */
public class SaveMemoListener implements View.OnClickListener {

    MessageDialogs messageDialogs;
    int currentPage;
    int currentItem;
    EditText memoEditText;
    TextView memoTextView;
    AlertDialog dialog;
    Context context;

    public SaveMemoListener(MessageDialogs messageDialogs, int currentPage, int currentItem, EditText memoEditText,
                            TextView memoTextView, AlertDialog dialog, Context context) {
        this.messageDialogs = messageDialogs;
        this.currentPage = currentPage;
        this.currentItem = currentItem;
        this.memoEditText = memoEditText;
        this.memoTextView = memoTextView;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        String memo = memoEditText.getText().toString();
        // Updates the row stored for this page and item; with no such row nothing is written.
        SaveAmoldRepository.updateMemoText(currentPage, currentItem, memo);
        memoTextView.setText(memo);
        // An empty memo hides the card's memo view, so saving blank text looks the same as
        // deleting.
        memoTextView.setVisibility(memo.isEmpty() ? View.GONE : View.VISIBLE);
        // Dismissing last means the card is already updated by the time the editor closes.
        dialog.dismiss();
    }
}
