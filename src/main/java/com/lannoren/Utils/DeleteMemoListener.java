/*
 * Clears one stored memo in place. The page and item captured at construction choose the
 * repository row; the empty text is written there first, and then the editor field and the card's
 * view are blanked.
 */
package com.lannoren.Utils;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ads.SaveAmoldRepository;

/**
 * Delete button of MessageDialogs.showMemoEditor: stores an empty memo for the row (page, item)
 * and clears both the editor field and the card's memo view. The editor stays open.
 */
public class DeleteMemoListener implements View.OnClickListener {

    MessageDialogs messageDialogs;
    EditText memoEditText;
    int currentPage;
    int currentItem;
    TextView memoTextView;

    public DeleteMemoListener(MessageDialogs messageDialogs, EditText memoEditText, int currentPage, int currentItem,
                              TextView memoTextView) {
        this.messageDialogs = messageDialogs;
        this.memoEditText = memoEditText;
        this.currentPage = currentPage;
        this.currentItem = currentItem;
        this.memoTextView = memoTextView;
    }

    @Override
    public void onClick(View view) {
        SaveAmoldRepository.updateMemoText(currentPage, currentItem, "");
        memoEditText.setText("");
        memoTextView.setText("");
        // Hiding the view here matches SaveMemoListener, which also hides it for empty text.
        memoTextView.setVisibility(View.GONE);
    }
}
