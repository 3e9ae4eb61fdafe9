/*
 * Builds the third tab's tile dashboard. onCreateView inflates the layout and calls populateItems,
 * which first wires a floating button that jumps the page to its bottom and a text view that opens
 * ProVersion. It then builds a seven-entry DashboardItem list, shows it through ThemeAdapter in a
 * spaced two-column grid, and attaches a RecyclerTouchListener that turns a tapped position back
 * into an activity launch. Because the tap handler matches on index alone, the list order and the
 * switch cases must change together.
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

import com.lannoren.Activities.EzyStatus;
import com.lannoren.Activities.ImageFg;
import com.lannoren.Activities.ProVersion;
import com.lannoren.Activities.RestorePurchases;
import com.lannoren.Activities.SocialThemes;
import com.lannoren.Activities.ThemeFg;
import com.lannoren.R;
import com.lannoren.Utils.GridSpacingDecoration;
import com.lannoren.Utils.RecyclerTouchListener;
import app.adapter.ThemeAdapter;
import app.model.DashboardItem;

import java.util.ArrayList;

/**
 * Third tab: two-column grid of the remaining sections, where tapping a tile opens the matching
 * activity.
 */
public class ThemePageFragment extends Fragment {

    /**
     * Set in onCreateView before populateItems runs; every view lookup below goes through it, so
     * it is null until the layout is inflated.
     */
    View rootView;
    RecyclerView recyclerView;
    /**
     * Used for both the layout manager's column count and the spacing decoration, so the two
     * always agree; spacing is passed unchanged to GridSpacingDecoration.
     */
    int spanCount = 2;
    int spacing = 10;
    private ArrayList<DashboardItem> items;

    FloatingActionButton scrollButton;
    ScrollView scrollView;

    /**
     * Reads rootView, so it runs only from onCreateView after inflate.
     */
    public void populateItems() {
        scrollButton = (FloatingActionButton) rootView.findViewById(R.id.scroll);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrol);
        scrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fullScroll with FOCUS_DOWN jumps straight to the bottom of the ScrollView rather
                // than scrolling by one step.
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });

        AppCompatTextView subscribePro = (AppCompatTextView) rootView.findViewById(R.id.textview);
        subscribePro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ProVersion with no extras.
                Intent intent = new Intent(getActivity(), ProVersion.class);
                startActivity(intent);
            }
        });

        // The order of the adds fixes tile positions, which the click switch matches by index.
        items = new ArrayList<>();

        // Each tile is a fresh DashboardItem with only a title and an icon set, and ThemeAdapter
        // renders exactly these two fields from this list.
        DashboardItem stoneItem = new DashboardItem();
        stoneItem.setTitle("Stone Amoled");
        stoneItem.setIconRes(R.drawable.b0);
        items.add(stoneItem);

        DashboardItem blackItem = new DashboardItem();
        blackItem.setTitle("Black Amoled");
        blackItem.setIconRes(R.drawable.d0);
        items.add(blackItem);

        DashboardItem threeDItem = new DashboardItem();
        threeDItem.setTitle("3D Amoled");
        threeDItem.setIconRes(R.drawable.z0);
        items.add(threeDItem);

        DashboardItem photoItem = new DashboardItem();
        photoItem.setTitle("Photo Amoled");
        photoItem.setIconRes(R.drawable.demo);
        items.add(photoItem);

        DashboardItem socialItem = new DashboardItem();
        socialItem.setTitle("Social Themes");
        socialItem.setIconRes(R.drawable.social);
        items.add(socialItem);

        DashboardItem restoreItem = new DashboardItem();
        restoreItem.setTitle("Restore Purchases");
        restoreItem.setIconRes(R.drawable.restore);
        items.add(restoreItem);

        DashboardItem statusItem = new DashboardItem();
        statusItem.setTitle("Ezy Status");
        statusItem.setIconRes(R.drawable.status);
        items.add(statusItem);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.freerv);
        // With two columns the seven tiles fill rows of 2, 2, 2 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, spacing, true));

        // The adapter gets this same list instance, so the positions it reports are the add order
        // above.
        ThemeAdapter adapter = new ThemeAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        // Only short taps are routed; the touch listener reports the adapter position of the
        // tapped tile.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Cases follow the add order: 0 Stone, 1 Black, 2 3D, 3 Photo, 4 Social Themes,
                // 5 Restore Purchases, 6 Ezy Status. Any other position is ignored.
                switch (position) {
                    case 0:
                        // Cases 0 to 2 all open ThemeFg and differ only in the boolean extra key:
                        // "stone", "black" or "3d", each set to true.
                        Intent stoneIntent = new Intent(getActivity(), ThemeFg.class);
                        stoneIntent.putExtra("stone", true);
                        startActivity(stoneIntent);
                        break;
                    case 1:
                        Intent blackIntent = new Intent(getActivity(), ThemeFg.class);
                        blackIntent.putExtra("black", true);
                        startActivity(blackIntent);
                        break;
                    case 2:
                        Intent threeDIntent = new Intent(getActivity(), ThemeFg.class);
                        threeDIntent.putExtra("3d", true);
                        startActivity(threeDIntent);
                        break;
                    case 3:
                        // Photo Amoled opens ImageFg with no extras, unlike the three tiles above.
                        startActivity(new Intent(getActivity(), ImageFg.class));
                        break;
                    case 4:
                        startActivity(new Intent(getActivity(), SocialThemes.class));
                        break;
                    case 5:
                        startActivity(new Intent(getActivity(), RestorePurchases.class));
                        break;
                    case 6:
                        startActivity(new Intent(getActivity(), EzyStatus.class));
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
        // Same layout as the other tile tabs: scroll, scrol, textview and freerv.
        rootView = inflater.inflate(R.layout.subdashboard_fg, container, false);
        populateItems();
        // attachToRoot was false, so the returned view is added to the container by the fragment
        // machinery, not by inflate.
        return rootView;
    }
}
