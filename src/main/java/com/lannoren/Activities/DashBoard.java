/*
 * Main screen with a navigation drawer, a tabbed ViewPager, floating buttons and a switch that
 * turns the AMOLED display feature on or off. onCreate inflates the layout and calls initViews. On
 * first launch initViews stores default preferences. Whenever amoledDisplayKey holds "1" it
 * enqueues the WorkManagers job, and on Android P and later it shows the overlay permission
 * dialog. The switch writes "1" or "0" to that key, and the dialog leads to the system overlay
 * settings, with onActivityResult reopening it while overlays are still refused.
 */
package com.lannoren.Activities;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.adapter.TabPagerAdapter;
import app.ads.PreferenceStore;

import com.kyleduo.switchbutton.SwitchButton;
import com.lannoren.R;
import com.lannoren.Services.WorkManagers;
import com.lannoren.Utils.MessageDialogs;
import com.lannoren.Utils.PrefKeys;
import com.lannoren.Utils.RatingDialogs;

public class DashBoard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, CompoundButton.OnCheckedChangeListener {

    SwitchButton displaySwitch;
    PreferenceStore prefs;
    TabPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    // Tab Layout
    private TabLayout tabLayout;
    FloatingActionButton dreamInfoButton, proAppButton, dealButton;
    /**
     * Ties the request made in requestOverlayPermission to the check in onActivityResult; both
     * places must use this same value.
     */
    private static final int REQUEST_CODE = 5469;

    /**
     * Every value is stored as a string, with "1" meaning on. Because amoledDisplayKey is set to
     * "1" here, the check after this call in initViews enqueues a second request on the first
     * launch.
     */
    private void setDefaultPreferences() {
        enqueueWorker();
        prefs.putString2(PrefKeys.amoledDisplayKey, "1");
        prefs.putString2(PrefKeys.chargingValueKey, "5");
        prefs.putString2(PrefKeys.alwaysOnKey, "1");
        prefs.putString2(PrefKeys.selectedFragmentKey, "1");
        prefs.putString2(PrefKeys.selectedClockKey, "2");
        prefs.putString2(PrefKeys.singleTapKey, "1");
        prefs.putString2(PrefKeys.btryBrightnessKey, "100");
        prefs.putString2("lanuchcount", "0");
        prefs.putString2("alreadyrating", "0");
    }

    /**
     * Each call builds a new one-time request, so repeated calls queue separate runs. The shared
     * "canceltag" tag lets WorkManager address all of them together.
     */
    private void enqueueWorker() {
        //----------- Workers Start----------------------
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(WorkManagers.class)
                .addTag("canceltag")
                .build();
        WorkManager.getInstance().enqueue(workRequest);
    }

    private void initViews() {
        prefs = new PreferenceStore(DashBoard.this);
        proAppButton = (FloatingActionButton) findViewById(R.id.proapp);
        dealButton = (FloatingActionButton) findViewById(R.id.deal);
        proAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashBoard.this, ProVersion.class));
            }
        });
        dealButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashBoard.this, ProVersion.class));
            }
        });


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                DashBoard.this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        dreamInfoButton = (FloatingActionButton) findViewById(R.id.dreaminfo);
        String[] tabtitles = getResources().getStringArray(R.array.Dashboardtabs);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);

        viewPager = (ViewPager) findViewById(R.id.pager);
        // The tab titles come from the Dashboardtabs string array, so the number of titles there
        // decides the pages the adapter offers.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabtitles);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Keeps up to three pages on each side of the current one alive, so swiping between tabs
        // does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);


        // Binding after the adapter is set lets TabLayout take its tabs and titles from
        // pagerAdapter.
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);

        dreamInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialogs.instance.showMessage(DashBoard.this, getResources().getString(R.string.dreaminfo));
            }
        });
        displaySwitch = (SwitchButton) findViewById(R.id.displayon);
        // The activity itself is the listener, so state changes arrive in onCheckedChanged.
        displaySwitch.setOnCheckedChangeListener(this);

        // First launch: store the default settings once
        if (!prefs.getString2(PrefKeys.oneTimeRunKey).contains("1")) {
            setDefaultPreferences();
            // The first-run marker is written only after the defaults, so they are stored before
            // the marker is set.
            prefs.putString2(PrefKeys.oneTimeRunKey, "1");
        }
        // The listener is already attached, so checking the switch here can also call
        // onCheckedChanged, which enqueues work and writes "1" again.
        if (prefs.getString2(PrefKeys.amoledDisplayKey).contains("1")) {
            enqueueWorker();
            displaySwitch.setChecked(true);
        }

        RatingDialogs.checkRatingPrompt(DashBoard.this);
        // On Android P and later the dialog opens on every creation, even when overlays are
        // already allowed; "Already Given!" simply closes it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            showOverlayPermissionDialog();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.home) {
            // The launching intent is fetched before finish so the same screen can be started
            // again, which runs onCreate and initViews afresh.
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        } else if (id == R.id.setting) {
            startActivity(new Intent(DashBoard.this, SettingScreen.class));
        } else if (id == R.id.rate) {
            RatingDialogs.showRatingDialog(DashBoard.this, prefs);
        } else if (id == R.id.share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "RC Amoled Diaply");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "I just found this beautiful  App  \"RC Amoled Diaply \" on Play Store- Download Free Now\n" + " https://play.google.com/store/apps/details?id=com.lannoren");
            startActivity(Intent.createChooser(sendIntent, "Share via"));
        } else if (id == R.id.moreapps) {
            // If no app handles the market: URI, startActivity throws ActivityNotFoundException,
            // and a message is shown in its place.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Apps")));
            } catch (ActivityNotFoundException e) {
                MessageDialogs.instance.showMessage(DashBoard.this, "Please install the Play Store");
            }
        }

        // Every branch falls through to here, so the drawer closes after any choice. Returning
        // true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    @Override
    @TargetApi(28)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // While overlays are still refused the dialog reopens, so the user is asked again until
        // permission is granted or "Already Given!" is tapped.
        if (requestCode == REQUEST_CODE) {
            if (!Settings.canDrawOverlays(this)) {
                showOverlayPermissionDialog();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only finishes the activity when the drawer is
        // already shut.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the switch off only stores "0"; no queued work is cancelled here.
        if (buttonView.getId() == R.id.displayon) {
            if (isChecked) {
                enqueueWorker();
                prefs.putString2(PrefKeys.amoledDisplayKey, "1");
            } else {
                prefs.putString2(PrefKeys.amoledDisplayKey, "0");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    public void showOverlayPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("AMOLED Display Permission!");
        builder.setMessage("This permission is required for showing AMOLED display on your screen.If you didn't give this permission then AMOLED doesn't show!");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestOverlayPermission();
            }
        });

        builder.setNegativeButton("Already Given!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // AlertDialog creates its buttons only once the dialog is shown, so getButton must come
        // after show() or it returns null.
        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setTextColor(getResources().getColor(R.color.purple));

    }

    /**
     * Does nothing below Android P or when overlays are already allowed. Otherwise it opens the
     * overlay settings for this package, and the result comes back to onActivityResult under
     * REQUEST_CODE.
     */
    public void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE);
            }
        }
    }
}
