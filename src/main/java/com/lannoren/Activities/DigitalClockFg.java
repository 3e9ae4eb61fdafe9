/*
 * Shows digital clock styles in a vertical RecyclerView with divider lines, set up in initViews
 * once super.onCreate has run.
 */
package com.lannoren.Activities;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.adapter.DigitalClockAdapter;

import com.lannoren.R;

public class DigitalClockFg extends BaseAdActivity {
    DigitalClockAdapter adapter;

    private void initViews() {
        // The analogrv id must exist in fragment_analog, the layout returned by getLayoutResource,
        // or the lookup returns null.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.analogrv);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(DigitalClockFg.this);
        // The divider takes its orientation from the layout manager, which is vertical by default,
        // so lines are drawn between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), mLayoutManager.getOrientation()));
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new DigitalClockAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_analog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews looks up views, so it must run after super.onCreate has set up the content.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
