/*
 * Shows a two-column grid of five tiles that each open a different screen, plus a subscribe link
 * and a button that jumps to the bottom of the page. onCreateView inflates the layout into
 * rootView and then calls populateItems, which builds the DashboardItem list, wires every view and
 * attaches the adapter and touch listener. The touch listener picks the screen by the clicked
 * position, so the order in which tiles are added is what ties a title to its target. Two targets
 * also get a boolean extra set to true.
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
import com.lannoren.Activities.DigitalClockFg;
import com.lannoren.Activities.MyFaceClock;
import com.lannoren.Activities.MyThemes;
import com.lannoren.Activities.ProVersion;
import com.lannoren.Activities.ThemeFg;
import com.lannoren.R;
import com.lannoren.Utils.GridSpacingDecoration;
import com.lannoren.Utils.RecyclerTouchListener;
import app.adapter.ThemeAdapter;
import app.model.DashboardItem;

import java.util.ArrayList;

public class DashboardFragment extends Fragment {

/**
 * Inflated layout root; set in onCreateView and read by every findViewById in populateItems, so it
 * must be assigned first.
 */
View rootView;
    RecyclerView recyclerView;
    /**
     * Grid column count, shared by the layout manager and the spacing decoration; with five tiles
     * the rows hold 2, 2 and 1.
     */
    int spanCount=2;
    /**
     * Gap size handed to GridSpacingDecoration along with spanCount.
     */
    int spacing=10;
    /**
     * Rebuilt on each populateItems call; an item's index in this list is the grid position the
     * click switch tests.
     */
    private ArrayList<DashboardItem> items;
    FloatingActionButton scrollButton;
    ScrollView scrollView;
    /**
     * Released in onDestroy, and only when non-null.
     */
    private NativeAd nativeAd;

    /**
     * Needs rootView inflated, since every view lookup goes through it; each call makes a new list
     * and adapter and adds another decoration and touch listener to the same RecyclerView.
     */
    public void populateItems(){
        items = new ArrayList<>();
        DashboardItem item =new DashboardItem();
        item.setTitle("Clocks");
        item.setIconRes(R.drawable.clock);
        items.add(item);

        DashboardItem item5 =new DashboardItem();
        item5.setTitle("Digital Clocks");
        item5.setIconRes(R.drawable.digitalclok);
        items.add(item5);


        // The subscribe text opens the pro-version screen; the cast assumes the view with this id
        // is an AppCompatTextView.
        AppCompatTextView subscribePro=(AppCompatTextView) rootView.findViewById(R.id.textview);

        subscribePro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProVersion.class);
                startActivity(intent);
            }
        });


        // Third tile, so grid position 2, which the click switch sends to MyThemes.
        DashboardItem item6 =new DashboardItem();
        item6.setTitle("Picture On Display");
        item6.setIconRes(R.drawable.baby);
        items.add(item6);


        DashboardItem item8 =new DashboardItem();
        item8.setTitle("Themes Amoled");
        item8.setIconRes(R.drawable.c0);
        items.add(item8);

        DashboardItem item9 =new DashboardItem();
        item9.setTitle("Face Clocks");
        item9.setIconRes(R.drawable.faceclock);
        items.add(item9);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.freerv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Uses the same spanCount as the layout manager so the decoration and the grid agree on
        // column count.
        recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, spacing, true));
        scrollButton=(FloatingActionButton) rootView.findViewById(R.id.scroll);
        scrollView=(ScrollView) rootView.findViewById(R.id.scrol);
        scrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps the enclosing ScrollView to its bottom edge; FOCUS_DOWN here means the
                // very end, not one page.
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });

        ThemeAdapter adapter = new ThemeAdapter(getActivity(), items);

        recyclerView.setAdapter(adapter);
        // Taps are handled by RecyclerTouchListener rather than the adapter; the callback receives
        // the position of the tapped tile.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Positions follow add order: 0 Clocks, 1 Digital Clocks, 2 Picture On Display, 3
                // Themes Amoled, 4 Face Clocks; any other position does nothing.
                switch (position) {
                    case 0:
                        Intent analogClocks = new Intent(getActivity(), AnalogClockFg.class);
                        // AnalogClockFg is also opened from ThemesFragment with a paidclock flag;
                        // here freeclock is set instead.
                        analogClocks.putExtra("freeclock",true);
                        startActivity(analogClocks);
                        break;
                    case 1:
                        Intent digitalClocks = new Intent(getActivity(), DigitalClockFg.class);
                        startActivity(digitalClocks);
                        break;
                    case 2:
                        Intent myThemes = new Intent(getActivity(), MyThemes.class);
                        startActivity(myThemes);
                        break;
                    case 3:
                        Intent simpleThemes = new Intent(getActivity(), ThemeFg.class);
                         // ThemeFg is shared with ThemesFragment; only the boolean extra key
                         // differs between the callers.
                         simpleThemes.putExtra("simple",true);
                        startActivity(simpleThemes);
                        break;
                    case 4:
                        Intent faceClocks = new Intent(getActivity(), MyFaceClock.class);
                        startActivity(faceClocks);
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

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.subdashboard_fg, container, false);
        // Must run after rootView is assigned, or every findViewById in populateItems would be
        // called on a null rootView.
        populateItems();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Release only when an ad object was set; unregisterView comes before destroy.
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }

        super.onDestroy();
    }
}
