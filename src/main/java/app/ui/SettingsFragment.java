/*
 * Shows an eight-tile, two-column grid of app actions: a pro offer, settings, bug report and
 * feedback mail, rating, a store search, sharing and a privacy policy page. onCreateView inflates
 * the shared layout into rootView and calls populateItems, which sets prefs, wires the scroll
 * button and subscribe link, builds the list and attaches the adapter and touch listener. The
 * touch listener maps each position, in add order, to a screen or to one of the helper methods
 * here. The two mail helpers and openMoreApps catch ActivityNotFoundException and show a message
 * instead when no app can take the intent.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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
import com.lannoren.Activities.ProVersion;
import com.lannoren.Activities.SettingScreen;
import com.lannoren.R;
import com.lannoren.Utils.GridSpacingDecoration;
import com.lannoren.Utils.MessageDialogs;
import com.lannoren.Utils.RatingDialogs;
import com.lannoren.Utils.RecyclerTouchListener;
import app.adapter.ThemeAdapter;
import app.ads.PreferenceStore;
import app.model.DashboardItem;

import java.util.ArrayList;

public class SettingsFragment extends Fragment {
    View rootView;
    RecyclerView recyclerView;
    int spanCount = 2;
    int spacing = 10;
    /**
     * Created in populateItems and passed to the rating dialog; null until then.
     */
    PreferenceStore prefs;
    private ArrayList<DashboardItem> items;


    private NativeAd nativeAd;
    FloatingActionButton scrollButton;
    ScrollView scrollView;

    /**
     * ACTION_SENDTO with a bare mailto: URI matches only mail apps; the recipient array and
     * subject prefill the draft.
     */
    public void sendFeedback(){
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));
            // EXTRA_EMAIL takes a String array, even for a single recipient.
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "RC Amoled Diaply Feedback");
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            MessageDialogs.instance.showMessage(getActivity(),"Pleas install Gmail or other Email Apps");
        }
    }

    /**
     * Relies on populateItems having set prefs; called before that, a null store would be passed.
     */
    public void showRatingDialog(){
        RatingDialogs.showRatingDialog(getActivity(),prefs);
    }
    /**
     * Same mail flow as sendFeedback; only the subject line differs.
     */
    public void sendBugReport(){
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "RC Amoled Diaply Bug Report");
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            MessageDialogs.instance.showMessage(getActivity(),"Pleas install Gmail or other Email Apps");
        }
    }
    /**
     * Needs rootView already inflated, because every lookup below goes through it. prefs is set
     * first so that tile 4 can use it.
     */
    public void populateItems(){
        prefs = new PreferenceStore(getActivity());
        scrollButton=(FloatingActionButton) rootView.findViewById(R.id.scroll);
        scrollView=(ScrollView) rootView.findViewById(R.id.scrol);
        // Jumps to the bottom of the ScrollView, not a single page.
        scrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
        // New list each call; an item's index here is the position the click switch reads.
        items = new ArrayList<>();
        AppCompatTextView subscribePro=(AppCompatTextView) rootView.findViewById(R.id.textview);
        subscribePro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscribe text opens the pro-version screen, the same target as tile 0.
                Intent intent = new Intent(getActivity(), ProVersion.class);
                startActivity(intent);
            }
        });

        // Adds run in the order the switch expects: 0 Special Deals through 7 Privacy Policy.
        DashboardItem item1 =new DashboardItem();
        item1.setTitle("Special Deals");
        item1.setIconRes(R.drawable.beauty);
        items.add(item1);

        DashboardItem item5 =new DashboardItem();
        item5.setTitle("Setting");
        item5.setIconRes(R.drawable.baseline_settings_black_24);
        items.add(item5);

        DashboardItem item2 =new DashboardItem();
        item2.setTitle("Bug Report");
        item2.setIconRes(R.drawable.bugicon);
        items.add(item2);

        DashboardItem item3 =new DashboardItem();
        item3.setTitle("Feedback");
        item3.setIconRes(R.drawable.feedback);
        items.add(item3);
        DashboardItem item6 =new DashboardItem();
        item6.setTitle("Rate us");
        item6.setIconRes(R.drawable.rateus);
        items.add(item6);


        DashboardItem item4 =new DashboardItem();
        item4.setTitle("More Apps");
        item4.setIconRes(R.drawable.moreapp);
        items.add(item4);

        DashboardItem item7 =new DashboardItem();
        item7.setTitle("Share App");
        item7.setIconRes(R.drawable.baseline_share_black_24);
        items.add(item7);
        DashboardItem item8 =new DashboardItem();
        item8.setTitle("Privacy Policy");
        item8.setIconRes(R.drawable.privacy);
        items.add(item8);
        // Two columns over eight tiles give four full rows.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.freerv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The decoration uses the same spanCount as the layout manager so both agree on column
        // count.
        recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, spacing, true));

        ThemeAdapter adapter = new ThemeAdapter(getActivity(), items);

        recyclerView.setAdapter(adapter);
        // Clicks arrive through RecyclerTouchListener with the tapped tile's position.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Positions 0 and 1 start activities, 2 to 6 call the helpers in this class, and 7
                // opens a web page; any other position is ignored.
                switch (position) {
                    case 0:
                        Intent proVersion = new Intent(getActivity(), ProVersion.class);
                        startActivity(proVersion);
                        break;
                    case 1:
                        Intent settings = new Intent(getActivity(), SettingScreen.class);
                        startActivity(settings);
                        break;
                    case 2:
                        sendBugReport();
                        break;
                    case 3:
                        sendFeedback();
                        break;
                    case 4:
                        showRatingDialog();
                        break;
                    case 5:
                        openMoreApps();
                        break;
                    case 6:
                        shareApp();
                        break;
                    case 7:
                        // ACTION_VIEW on an https URI lets the default browser, or an app the user
                        // picks, show the policy page.
                        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.freeprivacypolicy.com/privacy/view/POLICY_ID"));
                        startActivity(in);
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

    /**
     * Opens the store's publisher search through the market URI scheme, which only a store app
     * handles. Without one, a message says so.
     */
    public void openMoreApps(){
        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://search?q=pub:" + "Sample Studio"));
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            MessageDialogs.instance.showMessage(getActivity(),"Please install the Play Store");
        }
    }
    /**
     * Sends plain text with a subject and a message holding the store listing link; createChooser
     * makes the system show the app picker each time, even when the user has set a default.
     */
    public void shareApp() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        // EXTRA_SUBJECT is used by targets such as mail apps, while EXTRA_TEXT carries the message
        // body.
        i.putExtra(Intent.EXTRA_SUBJECT, "RC Amoled Diaply");
        String shareMessage = "I just found this beautiful  App  \"RC Amoled Diaply \" on Play Store- Download Free Now\n https://play.google.com/store/apps/details?id=com.lannoren";
        i.putExtra(Intent.EXTRA_TEXT, shareMessage);
        startActivity(Intent.createChooser(i, "Share via"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Not attached to container here; the fragment manager adds the returned view itself.
        rootView = inflater.inflate(R.layout.subdashboard_fg, container, false);
        // Must follow the inflate, since populateItems reads every view through rootView.
        populateItems();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Release the ad only if one was set; unregisterView precedes destroy.
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }

        super.onDestroy();
    }

}
