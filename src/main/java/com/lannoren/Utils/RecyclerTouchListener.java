/*
 * All touch handling goes through onInterceptTouchEvent, which feeds each event to a
 * GestureDetector and fires onClick when the detector reports a finished tap. Long presses come
 * from the detector's own callback, which looks up the child under the press itself. Claiming a
 * tap keeps the child from also handling it, while other events pass through untouched.
 */
package com.lannoren.Utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns touches on RecyclerView children into click and long-press callbacks, passing the child
 * and the position getChildAdapterPosition returns for it.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    /**
     * Receives events only from onInterceptTouchEvent, and only those that pass its null checks.
     */
    GestureDetector gestureDetector;
    private ClickListener listener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent report the tap, which is what
                // lets onInterceptTouchEvent fire onClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The child is looked up again at the press point, because the detector's callback
                // has no view of its own.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && RecyclerTouchListener.this.listener != null) {
                    // The position can be RecyclerView.NO_POSITION (-1) if the child no longer has
                    // an adapter position, for example during a layout change.
                    RecyclerTouchListener.this.listener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // Because of short-circuit evaluation, the detector only receives events that land on a
        // child while a listener is set. Events over empty space never reach it.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onClick(child, rv.getChildAdapterPosition(child));
            return true;
        }
        return false;
    }

    /**
     * Left empty, because events are only claimed when a tap has finished and nothing later in
     * that gesture needs handling.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
