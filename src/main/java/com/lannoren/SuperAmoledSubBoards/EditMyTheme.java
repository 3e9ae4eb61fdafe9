/*
 * Shows a clock, date and battery overlay on a background image, either as an editor or as a
 * full-screen display, depending on the "ShowAmoldScreen" extra that onCreate reads. onCreate
 * picks the theme view, and initViews binds widgets, reads intent extras or preferences, then
 * calls loadSavedTheme to restore colours and the background from a stored record keyed by theme
 * type and image URI. In edit mode, the floating-button menu opens colour pickers and an image
 * picker whose result replaces themeImageUri, and apply saves the colours through
 * SaveAmoldRepository and writes the type and image to preferences. In display mode, taps and a
 * local close broadcast finish the activity, and a notification receiver registered in onResume
 * adds an entry to the list for each new package.
 */
package com.lannoren.SuperAmoledSubBoards;

import android.support.v4.content.LocalBroadcastManager;

import android.animation.Animator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.SaveAmoldRepository;
import app.ads.PreferenceStore;
import app.adapter.NotificationAdapter;
import app.model.ItemInfo;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeBannerAd;
import com.safedk.android.utils.Logger;
import com.lannoren.R;
import com.lannoren.ActiveAndroid.SaveAmold;
import com.lannoren.Activities.ShowTheme;
import com.lannoren.Utils.ClockUtils;
import com.lannoren.Utils.MessageDialogs;
import com.lannoren.Utils.PermissionUtils;
import com.lannoren.Utils.PrefKeys;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditMyTheme extends AppCompatActivity implements View.OnClickListener
{

	/**
	 * Image used as the lookup key for updates and the source for loadBackgroundImage; it lags
	 * behind themeImageUri until apply copies the new value over.
	 */
	public Uri imageUri;
	ClockUtils themeHelper;
	/**
	 * Image currently chosen for the theme; it is what apply stores and what viewamoled passes on.
	 */
	public Uri themeImageUri;
	public Boolean updateTheme;
	public Boolean newItem;
	private int batteryColor;
	private ImageView batteryImage;
	private TextView batteryText;
	View appBar;
	AppCompatButton applyButton;
	LinearLayout clockLayout;
	TextView dateText;
	private int dateColor;
	View fabBackground;
	FloatingActionButton fabChangeBatteryColor;
	FloatingActionButton fabChangeDateColor;
	FloatingActionButton fabChangeTheme;
	FloatingActionButton fabChangeTimeColor;
	FloatingActionButton fabMain;
	LinearLayout fabContainerBottom;
	LinearLayout fabContainerTop;
	LinearLayout fabContainerMiddle;
	FloatingActionButton fabViewAmoled;
	
	private ImageView themeInfoIcon;
	View editLayout;
	protected NotificationReceiver notificationReceiver;
	View showLayout;
	List<SaveAmold> savedThemes;
	PreferenceStore preferences;
	NotificationAdapter notificationAdapter;
	ArrayList<ItemInfo> socialApps;
	ItemInfo socialApp;
	RecyclerView recyclerView;
	
	private View imageNotFoundView;
	private String[] storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
	boolean menuOpen = false;
	public Boolean showAmoldScreen = false;
	/**
	 * Kept across onReceive calls; it is reset to false after a duplicate so the next broadcast
	 * starts clean.
	 */
	Boolean appAlreadyAdded = false;
	LocalBroadcastManager localBroadcastManager;
	/**
	 * Matched in onActivityResult to tell the image picker's result apart from other results.
	 */
	private int pickImageRequestCode = 2;
	private SaveAmoldRepository themeStore;
	private View themeView;
	private int timeColor;
	TextView timeText;
	private NativeBannerAd nativeAd;
	Boolean fromSocial = false;
	/**
	 * Stays -1 until initViews sets it to 9 or 6 from the "social" extra; every repository call
	 * and the selected-fragment preference use it.
	 */
	int themeType = -1;
	private InterstitialAd interstitialAd;
	
	/**
	 * Registered only in display mode through registerCloseReceiver and removed in onDestroy, so
	 * any sender of the close action can dismiss the full-screen view.
	 */
	BroadcastReceiver closeReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("com.example.action.close"))
			{
				finish();
			}
		}
	};
	
	/**
	 * Only the first matching record is used. It sets the three text colours and tints the battery
	 * icon with the battery colour. The background is reloaded only when the record has an image
	 * path or when no record exists; a record without a path keeps the current background.
	 */
	private void loadSavedTheme()
	{
		savedThemes = new ArrayList<>();
		// Needs themeImageUri set beforehand: readIntentExtras sets it in edit mode, and the
		// preference read sets it in display mode.
		savedThemes = SaveAmoldRepository.getThemeByImagePath(themeType,themeImageUri.toString());
		if (savedThemes.size() > 0)
		{
			timeText.setTextColor(savedThemes.get(0).TimeColor);
			batteryText.setTextColor(savedThemes.get(0).BattryColor);
			dateText.setTextColor(savedThemes.get(0).DateColor);
			ImageViewCompat.setImageTintList(batteryImage, ColorStateList.valueOf(savedThemes.get(0).BattryColor));
			if (savedThemes.get(0).ImgPath != null)
			{
				imageUri = Uri.parse(savedThemes.get(0).ImgPath);
				loadBackgroundImage();
			}
		} else if (savedThemes.size() == 0)
		{
			loadBackgroundImage();
		}
	}

	/**
	 * menuOpen is set first so that closeFabMenu's end-of-animation check sees the menu as open
	 * again. The containers are made visible before they slide up, so the movement can be seen.
	 */
	private void openFabMenu()
	{
		menuOpen = true;
		fabContainerTop.setVisibility(View.VISIBLE);
		fabContainerMiddle.setVisibility(View.VISIBLE);
		fabContainerBottom.setVisibility(View.VISIBLE);
		fabBackground.setVisibility(View.VISIBLE);
		fabMain.animate().rotationBy(180);
		// A negative translation moves each container up by its own dimension, spacing the three
		// buttons above the main one.
		fabContainerTop
				.animate()
				.translationY(-getResources().getDimension(R.dimen.standard_100));
		fabContainerMiddle
				.animate()
				.translationY(-getResources().getDimension(R.dimen.standard_145));
		fabContainerBottom
				.animate()
				.translationY(-getResources().getDimension(R.dimen.standard_55));
	}

	/**
	 * Seeds the list with three entries that carry only drawable values and no package label.
	 */
	private void addSocialApps() {
		socialApp = new ItemInfo();
		socialApp.setValue(R.drawable.whatsapp);
		socialApps.add(socialApp);
		socialApp = new ItemInfo();
		socialApp.setValue(R.drawable.fb);
		socialApps.add(socialApp);
		socialApp = new ItemInfo();
		socialApp.setValue(R.drawable.insta);
		socialApps.add(socialApp);
	}

	private void registerCloseReceiver() {
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter closeFilter = new IntentFilter();
		closeFilter.addAction("com.example.action.close");
		localBroadcastManager.registerReceiver(closeReceiver, closeFilter);
	}

	/**
	 * Reads colours back from the views, so whatever the colour pickers left on screen is what
	 * apply saves or viewamoled passes on.
	 */
	private void readTextColors() {
		dateColor = dateText.getCurrentTextColor();
		batteryColor = batteryText.getCurrentTextColor();
		timeColor = timeText.getCurrentTextColor();
	}

	/**
	 * Brightness comes from a string preference scaled from 0–255 to 0–1; for example "128" gives
	 * 128 / 255 ≈ 0.50. A non-numeric value makes Integer.parseInt throw. The listener then counts
	 * taps on showLayout and finishes according to the tap preferences.
	 */
	private void setupTouchGestures() {
		Window window = getWindow();
		WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
		windowLayoutParams.screenBrightness = Integer.parseInt(preferences.getString2(PrefKeys.btryBrightnessKey)) / 255.0F;
		window.setAttributes(windowLayoutParams);
		/*
		 Touch listener to close the screen on single tap or
		 double tap
		 */
		showLayout.setOnTouchListener(new View.OnTouchListener()
		{

			// Holds the delayed double-tap action so that the next ACTION_UP can cancel it.
			Handler tapHandler = new Handler();
			//Count how many times user taps on the screen
			int noOfTaps = 0;
			long lastTapTime = 0;
			//Time of the last touch down
			long touchDuration = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						touchDuration = System.currentTimeMillis();
						break;
					// Any release first cancels a pending double-tap check. A press longer than
					// the tap timeout resets the count and does nothing. A release within the
					// double-tap timeout of the previous tap raises the count; otherwise counting
					// restarts at 1.
					case MotionEvent.ACTION_UP:
						tapHandler.removeCallbacksAndMessages(null);
						if ((System.currentTimeMillis() - touchDuration) > ViewConfiguration.getTapTimeout())
						{
							noOfTaps = 0;
							lastTapTime = 0;
							break;
						} else if (noOfTaps > 0 && System.currentTimeMillis() - lastTapTime < ViewConfiguration.getDoubleTapTimeout())
							noOfTaps += 1;
						else
							noOfTaps = 1;
						lastTapTime = System.currentTimeMillis();
						// A single tap finishes at once when its preference contains "1", so a
						// double tap only acts when single-tap closing is off. A second tap waits
						// one double-tap timeout before checking, and a third tap cancels that
						// wait and does nothing.
						if (noOfTaps == 1)
						{
							if (preferences.getString2(PrefKeys.singleTapKey).contains("1"))
								finish();
						} else if (noOfTaps == 2)
						{
							tapHandler.postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									if (preferences.getString2(PrefKeys.doubleTapKey).contains("1"))
										finish();
								}
							}, ViewConfiguration.getDoubleTapTimeout());
						}
						break;
				}
				// Consuming every event keeps the ACTION_UP events coming after each ACTION_DOWN.
				return true;
			}

		});
	}

	/**
	 * The end listener is attached to the middle container's animator only. Because a view's
	 * property animator keeps its listener, the listener also fires after later open animations.
	 * The menuOpen check lets it hide the containers only when the menu is still closed.
	 */
	private void closeFabMenu()
	{
		menuOpen = false;
		fabBackground.setVisibility(View.GONE);
		fabMain.animate().rotationBy(-180);
		fabContainerTop.animate().translationY(0);
		fabContainerBottom.animate().translationY(0);
		fabContainerMiddle
				.animate()
				.translationY(0)
				.setListener(new Animator.AnimatorListener()
				{
					@Override
					public void onAnimationStart(Animator animation)
					{

					}

					@Override
					public void onAnimationEnd(Animator animation)
					{
						if (!menuOpen)
						{
							fabContainerTop.setVisibility(View.GONE);
							fabContainerMiddle.setVisibility(View.GONE);
							fabContainerBottom.setVisibility(View.GONE);
						}
					}

					@Override
					public void onAnimationCancel(Animator animation)
					{

					}

					@Override
					public void onAnimationRepeat(Animator animation)
					{

					}
				});
	}

	/**
	 * Both flags default to false when absent; with neither set, apply writes only preferences.
	 */
	private void readIntentExtras() {
		if (getIntent().getStringExtra("ImgUri") != null) {
			imageUri = Uri.parse(getIntent().getStringExtra("ImgUri"));
			// Both fields start from the same extra. imageUri keeps the stored image as the key
			// for updateTheme, while themeImageUri may be replaced by a newly picked image.
			themeImageUri = imageUri;
		}
		updateTheme = getIntent().getBooleanExtra("Updatetheme", false);
		newItem = getIntent().getBooleanExtra("NewItem", false);
	}

	/**
	 * Requires onCreate to have set themeView, because most overlay widgets are looked up inside
	 * it rather than in the whole layout.
	 */
	private void initViews()
	{
		fabContainerTop = (LinearLayout) findViewById(R.id.fabLayout2);
		fabContainerMiddle = (LinearLayout) findViewById(R.id.fabLayout3);
		fabContainerBottom = (LinearLayout) findViewById(R.id.fabLayout1);
		appBar = findViewById(R.id.appbar);
		applyButton = (AppCompatButton) appBar.findViewById(R.id.apply);
		applyButton.setOnClickListener(this);
		timeText = (TextView) themeView.findViewById(R.id.clock);
		preferences = new PreferenceStore(this);
		fabMain = (FloatingActionButton) findViewById(R.id.fab);
		fabMain.setOnClickListener(this);
		fabChangeDateColor = (FloatingActionButton) findViewById(R.id.changedatecolor);
		fabChangeDateColor.setOnClickListener(this);
		fabChangeTheme = (FloatingActionButton) findViewById(R.id.changetheme);
		fabChangeTheme.setOnClickListener(this);
		fabChangeTheme.setVisibility(View.VISIBLE);
		fabChangeBatteryColor = (FloatingActionButton) findViewById(R.id.changebatrycolor);
		fabChangeBatteryColor.setOnClickListener(this);
		fabChangeTimeColor = (FloatingActionButton) findViewById(R.id.changetimecolor);
		fabChangeTimeColor.setOnClickListener(this);
		fabBackground = findViewById(R.id.fabBGLayout);
		fabBackground.setOnClickListener(this);
		clockLayout = (LinearLayout) themeView.findViewById(R.id.clocklv);

		// Pins the clock block to the bottom of its parent at full width, whatever the layout file
		// declares.
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		clockLayout.setLayoutParams(rp);

		fabViewAmoled = (FloatingActionButton) findViewById(R.id.viewamoled);
		fabViewAmoled.setOnClickListener(this);
		dateText = (TextView) themeView.findViewById(R.id.date);
		themeInfoIcon = (ImageView) themeView.findViewById(R.id.themeinfo);
		themeInfoIcon.setOnClickListener(this);
		batteryText = (TextView) themeView.findViewById(R.id.batrytxt);
		batteryImage = (ImageView) themeView.findViewById(R.id.batryimg);
		showLayout = findViewById(R.id.showamoldlv);
		imageNotFoundView = themeView.findViewById(R.id.imagenotfound);
		themeHelper = new ClockUtils();
		editLayout = findViewById(R.id.editamoledlv);
		dateText.setTextSize(30);
		batteryText.setTextSize(30);
		timeText.setTextSize(40);
		recyclerView = (RecyclerView) themeView.findViewById(R.id.rv);
		socialApps = new ArrayList<>();
		themeStore = new SaveAmoldRepository();
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(linearLayoutManager);
		notificationAdapter = new NotificationAdapter(this, socialApps);
		recyclerView.setAdapter(notificationAdapter);
		notificationReceiver = new NotificationReceiver();
		ClockUtils.setDate(dateText);
		// Shows the battery level once, as a number followed by "%", at creation time.
		batteryText.setText(String.valueOf(ClockUtils.getBatteryLevel(this)) + "%");
		fromSocial = getIntent().getBooleanExtra("social", false);
		if (fromSocial)
		{
			themeType = 9;
		} else
		{
			themeType = 6;
		}

		//Check if user is viewing the amold display
		if (showAmoldScreen)
		{
			themeImageUri = Uri.parse(preferences.getString2(PrefKeys.imgUriKey));
			setupTouchGestures();
			registerCloseReceiver();
			editLayout.setVisibility(View.GONE);
			showLayout.setVisibility(View.VISIBLE);
			// Without a saved record the background is loaded from imageUri, so it is the same image.
			imageUri = themeImageUri = Uri.parse(preferences.getString2(PrefKeys.imgUriKey));
			loadSavedTheme();

			themeView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} else
		{
			// Extras must be read before loadSavedTheme, since the lookup uses the themeImageUri
			// they provide.
			readIntentExtras();
			loadSavedTheme();
			addSocialApps();
			themeInfoIcon.setVisibility(View.VISIBLE);
		}

	}

	//Read bg image from Uri and set it as background
	private void loadBackgroundImage()
	{
		// The helper resolves the URI to a file path. When no path comes back, the not-found view
		// is shown and the old background stays.
		String imgPath = themeHelper.getImagePath(imageUri, this);
		if (imgPath != null)
		{
			Bitmap bg_bitmap = BitmapFactory.decodeFile((new File(imgPath)).getAbsolutePath());
			BitmapDrawable bg = new BitmapDrawable(getResources(), bg_bitmap);
			themeView.setBackground(bg);
		} else
		{
			imageNotFoundView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick with request code 2 is handled; the not-found view is hidden
		// before the new image is tried.
		if (requestCode == pickImageRequestCode && resultCode == RESULT_OK)
		{
			imageNotFoundView.setVisibility(View.GONE);
			try
			{
				// Once shown, the picked URI becomes the theme image that apply and viewamoled use,
				// while imageUri keeps the one stored last.
				Uri pickedUri = data.getData();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				{
					// Keeps only the read grant from the result flags. Taking a persistable
					// permission keeps the stored URI string readable after a restart, when
					// display mode loads it from preferences.
					int takeFlags = data.getFlags()
							& Intent.FLAG_GRANT_READ_URI_PERMISSION;
					getContentResolver().takePersistableUriPermission(pickedUri, takeFlags);
				}
				String imgPath = themeHelper.getImagePath(pickedUri, this);
				Bitmap bg_bitmap = BitmapFactory.decodeFile((new File(imgPath)).getAbsolutePath());
				BitmapDrawable bg = new BitmapDrawable(getResources(), bg_bitmap);
				themeView.setBackground(bg);
				themeImageUri = pickedUri;
			} catch (Exception ex)
			{
				// Any failure while resolving or decoding the picked image ends here with a toast,
				// and the previous background and theme image stay.
				Toast.makeText(getApplicationContext(), "nai", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Dispatches on the clicked view's id; each colour choice closes the floating menu afterwards.
	 */
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.apply:
				readTextColors();
				//Check when user come from creating the new theme
				if (newItem)
				{
					// A new theme is inserted with the picked image. An update replaces the record
					// keyed by the image stored last. With neither flag set, only the preferences are
					// written.
					SaveAmoldRepository.insertThemeWithoutPosition(themeType, 0, dateColor, batteryColor, timeColor, "", themeImageUri);
					// From here on the editor updates the record it just stored.
					newItem = false;
					updateTheme = true;
				} else if (updateTheme)
				{
					//When we want to update the exiting theme
					SaveAmoldRepository.updateThemeByImage(themeType, 0, dateColor, batteryColor, timeColor, themeImageUri.toString(), imageUri.toString());
				}
				// The next update finds the record by the image just stored.
				imageUri = themeImageUri;
				// Written on every apply. Display mode later reads imgUriKey, and the other two
				// keys hold the type and a "1" flag. For example, after a first apply with picked
				// image X, imageUri becomes X, so the next apply calls updateThemeByImage with X
				// as both the new and the old image.
				preferences.putString2(PrefKeys.selectedFragmentKey, String.valueOf(themeType));
				preferences.putString2(PrefKeys.amoledDisplayKey,"1");
				preferences.putString2(PrefKeys.imgUriKey,themeImageUri.toString());
				Toast.makeText(this, "Your setting successfully applied", Toast.LENGTH_LONG).show();
				break;

			case R.id.changebatrycolor:
				ClockUtils.showColorPicker(
						this,
						themeView, batteryText, false, batteryImage, true);
				closeFabMenu();
				break;

			case R.id.changedatecolor:
				ClockUtils.showColorPicker(
						this,
						themeView, dateText, true, batteryImage, false);
				closeFabMenu();
				break;

			// Request code 1 asks for storage read access when it is missing; the picker opens
			// only when access is already granted.
			case R.id.changetheme:
				if (!PermissionUtils.hasAllPermissions(this, storagePermissions))
					PermissionUtils.requestPermissions(this, 1, storagePermissions);
				else
					openImagePicker();
				break;

			case R.id.changetimecolor:
				ClockUtils.showColorPicker(
						this,
						themeView, timeText, true, batteryImage, false);
				closeFabMenu();
				break;

			// Toggles the menu using menuOpen, which openFabMenu and closeFabMenu keep in step.
			case R.id.fab:
				if (!menuOpen)
					openFabMenu();
				else
					closeFabMenu();
				break;

			case R.id.fabBGLayout:
				closeFabMenu();
				break;

			case R.id.themeinfo:
				MessageDialogs.instance.showMessage(this,getResources().getString(R.string.themeinfo));
				break;

			// Sends the on-screen colours and, when set, the current theme image to ShowTheme; the
			// image extra is left out when themeImageUri is null.
			case R.id.viewamoled:
				Intent showTheme = new Intent(this, ShowTheme.class);
				readTextColors();
				showTheme.putExtra("datetextColor", dateColor);
				showTheme.putExtra("batrycolor", batteryColor);
				showTheme.putExtra("timecolor", timeColor);
				showTheme.putExtra("editmytheme", true);
				if (themeImageUri != null)
				{
					showTheme.putExtra("imageUri", themeImageUri.toString());
				}
				safeStartActivity(this, showTheme);
				break;

		}
	}

	/**
	 * The no-title feature must be requested before setContentView. The window flags let the
	 * display mode show over the lock screen, turn the screen on and keep it on. Both modes use
	 * the same layout and differ only in which theme view is picked.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		showAmoldScreen = getIntent().getBooleanExtra("ShowAmoldScreen", false);
		if (showAmoldScreen)
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		setContentView(R.layout.show_theme_fg);
		if (showAmoldScreen)
			themeView = findViewById(R.id.showthemeview);
		else
			themeView = findViewById(R.id.editthemeview);
		initViews();
	}

	/**
	 * Releases the ad objects only if they were created. The close receiver is removed only when
	 * localBroadcastManager exists, which happens only in display mode. super runs last.
	 */
	public void onDestroy()
	{
		if (nativeAd != null)
		{
			nativeAd.unregisterView();
			nativeAd.destroy();
		}
		if (localBroadcastManager != null)
			localBroadcastManager.unregisterReceiver(closeReceiver);

		if(interstitialAd!=null)
			interstitialAd.destroy();
		super.onDestroy();
	}

	/**
	 * Unregisters under the same conditions that onResume uses to register, reading the preference
	 * again at pause time.
	 */
	public void onPause()
	{
		super.onPause();
		if (showAmoldScreen)
		{
			if (preferences.getString2(PrefKeys.notificationKey).contains("1"))
			{
				unregisterReceiver(notificationReceiver);
			}
		}
	}

	/**
	 * Registers only in display mode and only when the notification preference contains "1",
	 * listening for the action stored in PrefKeys.notificationPackage.
	 */
	protected void onResume()
	{
		super.onResume();
		if (showAmoldScreen)
		{
			if (preferences.getString2(PrefKeys.notificationKey).contains("1"))
			{
				if (notificationReceiver == null)
				{
					notificationReceiver = new NotificationReceiver();
				}
				registerReceiver(notificationReceiver, new IntentFilter(PrefKeys.notificationPackage));
			}
		}
	}

	/**
	 * Reads the "package" and "android.icon" extras and adds an item unless some existing label
	 * equals the package name. For example, with an empty list the first broadcast for a package
	 * adds it. A second broadcast for the same package sets appAlreadyAdded, adds nothing and
	 * resets the flag.
	 */
	public class NotificationReceiver extends BroadcastReceiver
	{

		public void onReceive(Context context, Intent intent)
		{
			if (intent != null)
			{
				Bundle extras = intent.getExtras();
				if (extras != null)
				{
					String packageName = extras.getString("package");
					int iconValue = extras.getInt("android.icon");
					// An empty list skips the scan and adds the item directly; both paths refresh
					// the adapter after adding.
					if (socialApps.size() >= 1)
					{
						for (int i = 0; i <= socialApps.size() - 1; i = i + 1)
						{
							if (packageName.equals(socialApps.get(i).getLabel()))
							{
								appAlreadyAdded = true;
							}

						}
						if (!appAlreadyAdded)
						{
							socialApp = new ItemInfo();
							socialApp.setLabel(packageName);
							socialApp.setType(iconValue);
							socialApps.add(socialApp);
							notificationAdapter.notifyDataSetChanged();
						} else
						{
							appAlreadyAdded = false;
						}

					} else
					{
						socialApp = new ItemInfo();
						socialApp.setLabel(packageName);
						socialApp.setType(iconValue);
						socialApps.add(socialApp);
						notificationAdapter.notifyDataSetChanged();
					}
				}
			}
		}

	}

	/**
	 * Runs only when external storage is mounted. On KitKat and later it opens a document picker
	 * with a persistable grant, which onActivityResult then takes; older versions use GET_CONTENT.
	 * Both are limited to local images and wrapped in a chooser that reports back under
	 * pickImageRequestCode.
	 */
	public void openImagePicker()
	{
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && !Environment.getExternalStorageState().equals(Environment.MEDIA_CHECKING))
		{
			Intent imageChooserIntent;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			{
				imageChooserIntent = new Intent(
						Intent.ACTION_OPEN_DOCUMENT);
				imageChooserIntent.putExtra(
						"android.intent.extra.ALLOW_MULTIPLE", false);
				imageChooserIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
			} else
			{
				imageChooserIntent = new Intent(
						"android.intent.action.GET_CONTENT");
			}

			imageChooserIntent.putExtra("android.intent.extra.LOCAL_ONLY", true);
			imageChooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			imageChooserIntent.setType("image/*");
			safeStartActivityForResult(
					this,
					Intent.createChooser(imageChooserIntent, "Edit Photo"),
					pickImageRequestCode);
		} else
		{
			Toast.makeText(this, "Something wrong, Pleas try again later", Toast.LENGTH_LONG).show();
		}
	}

    /**
     * Logs a fixed message, then starts the activity; a null intent is ignored.
     */
    public static void safeStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {return;}
        activity.startActivity(intent);
    }

    /**
     * Same as safeStartActivity, but returns the result under the given request code.
     */
    public static void safeStartActivityForResult(FragmentActivity fragmentActivity, Intent intent, int i) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/support/v4/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {return;}
        fragmentActivity.startActivityForResult(intent, i);
    }
}
