/*
 * Shows a two-column grid of four theme tiles, each opening a clock or theme screen, plus a
 * subscribe link and a jump-to-bottom button. onCreateView inflates the layout into rootView and
 * calls populateItems, which wires those views, builds the DashboardItem list, and attaches the
 * adapter, spacing decoration and touch listener. The click handler chooses the target from the
 * tile's position, so the add order fixes what each title opens. Three of the four targets get a
 * boolean extra set to true; tiles 1 and 3 both start ThemeFg and differ only in that extra.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.facebook.ads.NativeAd;
import com.lannoren.Activities.AnalogClockFg;
import com.lannoren.Activities.DigitalFontsClock;
import com.lannoren.Activities.ProVersion;
import com.lannoren.Activities.ThemeFg;
import com.lannoren.R;
import com.lannoren.Utils.GridSpacingDecoration;
import com.lannoren.Utils.RecyclerTouchListener;
import app.adapter.ThemeAdapter;
import app.model.DashboardItem;

import java.util.ArrayList;

public class ThemesFragment extends Fragment {

    /**
     * Set in onCreateView before populateItems reads any view through it.
     */
    View rootView;
    RecyclerView recyclerView;
    /**
     * Columns in the grid; four tiles fill two rows of two.
     */
    int spanCount = 2;
    int spacing = 10;
    /**
     * An item's index here equals the grid position the click switch tests.
     */
    private ArrayList<DashboardItem> items;

    private NativeAd nativeAd;
    FloatingActionButton scrollButton;
    ScrollView scrollView;

    public void populateItems() {
        // These lookups need rootView already inflated.
        scrollButton = (FloatingActionButton) rootView.findViewById(R.id.scroll);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrol);
        scrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FOCUS_DOWN scrolls the ScrollView to its very bottom.
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
        // A fresh list is built on each call.
        items = new ArrayList<>();
        AppCompatTextView subscribePro=(AppCompatTextView) rootView.findViewById(R.id.textview);
        // Subscribe text opens the pro-version screen.
        subscribePro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProVersion.class);
                startActivity(intent);
            }
        });

        // First tile, grid position 0.
        DashboardItem item2 = new DashboardItem();
        item2.setTitle("Black Clocks");
        item2.setIconRes(R.drawable.goldclock);
        items.add(item2);

        DashboardItem item3 = new DashboardItem();
        item3.setTitle("Art Amoled");
        item3.setIconRes(R.drawable.art0);
        items.add(item3);
        DashboardItem item6= new DashboardItem();
        item6.setTitle("Digital Font Amoled");
        item6.setIconRes(R.drawable.font);
        items.add(item6);


        DashboardItem item4 = new DashboardItem();
        item4.setTitle("RC Amoled");
        item4.setIconRes(R.drawable.r0);
        items.add(item4);


        recyclerView = (RecyclerView) rootView.findViewById(R.id.freerv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The decoration gets the same spanCount so it and the layout manager agree on column
        // count.
        recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, spacing, true));


        ThemeAdapter adapter = new ThemeAdapter(getActivity(), items);

        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Positions are 0 Black Clocks, 1 Art Amoled, 2 Digital Font Amoled and 3 RC
                // Amoled; other positions fall to default and do nothing.
                switch (position) {
                    case 0:
                        Intent blackClocks = new Intent(getActivity(), AnalogClockFg.class);
                                // DashboardFragment opens the same AnalogClockFg with freeclock;
                                // this caller sets paidclock.
                                blackClocks.putExtra("paidclock",true);
                        startActivity(blackClocks);
                        break;
                    case 1:
                        Intent artThemes = new Intent(getActivity(), ThemeFg.class);
                        artThemes.putExtra("arttheme",true);
                        startActivity(artThemes);
                        break;
                    case 2:
                        Intent fontClocks = new Intent(getActivity(), DigitalFontsClock.class);
                        startActivity(fontClocks);
                        break;

                    case 3:
                        Intent rcThemes = new Intent(getActivity(), ThemeFg.class);
                        // Same ThemeFg as case 1; only this extra key tells the two apart.
                        rcThemes.putExtra("girlamoled",true);
                        startActivity(rcThemes);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.subdashboard_fg, container, false);
        populateItems();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The ad is released only when one was set, with unregisterView before destroy.
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }

        super.onDestroy();
    }
}
