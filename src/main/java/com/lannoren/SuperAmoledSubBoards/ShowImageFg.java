/*
 * Shows a clock face of date, time, battery level and an image, and runs in one of two modes
 * chosen by the boolean extra "ShowAmoldScreen" read in onCreate. In edit mode a floating button
 * menu opens colour pickers for the three texts, the image can be replaced from the device picker,
 * and Apply stores the colours and image Uri in a record keyed by 2 and selectedPosition. In
 * display mode the same layout is shown full screen over the keyguard at a stored brightness, taps
 * may close it, and incoming notification broadcasts add app icons to a horizontal row.
 * loadSettings fills either mode from the stored record, and the receivers registered in display
 * mode are paired with unregistration in onPause and onDestroy.
 */
package com.lannoren.SuperAmoledSubBoards;

import android.support.v4.content.LocalBroadcastManager;

import android.Manifest;
import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.NotificationAdapter;
import app.ads.PreferenceStore;
import app.ads.SaveAmoldRepository;
import app.model.ItemInfo;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeBannerAd;
import com.lannoren.ActiveAndroid.SaveAmold;
import com.lannoren.Activities.ShowImage;
import com.lannoren.R;
import com.lannoren.Utils.ClockUtils;
import com.lannoren.Utils.ImageLoader;
import com.lannoren.Utils.MessageDialogs;
import com.lannoren.Utils.PermissionUtils;
import com.lannoren.Utils.PrefKeys;

import java.util.ArrayList;
import java.util.List;

public class ShowImageFg extends AppCompatActivity implements
		View.OnClickListener {

	/**
	 * The battery icon is tinted together with the battery text so both keep the same colour.
	 */
	private ImageView batteryImageView, changeImageView,
			amoledImageView, imageInfoView;
	SaveAmoldRepository amoldStore;
	List<SaveAmold> savedAmolds;
	PreferenceStore prefs;
	/**
	 * Index of the clock style being edited or shown, read from the "SelectedPosition" extra; it
	 * keys stored records and the saved selected clock preference.
	 */
	public int selectedPosition;
	/**
	 * Current image: set from a stored path in loadSettings or from the picker result, then
	 * written by Apply and passed to the preview.
	 */
	Uri imageUri;

	RecyclerView recyclerView;
	NotificationAdapter adapter;
	ArrayList<ItemInfo> appItems;
	protected NotificationReceiver notificationReceiver;
	ItemInfo newItem;
	LocalBroadcastManager broadcastManager;
	View  appBar;
	FloatingActionButton fab, changeDateColorFab, changeTimeColorFab,
			viewAmoledFab, changeBatteryColorFab;
	LinearLayout  fabLayoutTwo, fabLayoutThree, fabLayoutOne;
	View fabBackground, backgroundView;
	TextView dateText, timeText, batteryText;
	View showAmoledLayout, editAmoledLayout;
	AppCompatButton applyButton;
	/**
	 * Filled from the text views by captureTextColors just before they are stored or passed on, so
	 * they reflect whatever the colour pickers last set.
	 */
	private int timeColor, dateColor, batteryColor;
	private String[] mStoragePermissions = new String[]{
			Manifest.permission.READ_EXTERNAL_STORAGE};
	/**
	 * Must match the request code tested in onActivityResult, or a picked image would be ignored.
	 */
	private int pickImageRequestCode = 2;
	/**
	 * Read by hideFabMenu's end listener so a menu reopened during the closing animation is not
	 * hidden.
	 */
	boolean fabMenuOpen = false;
	/**
	 * appAlreadyAdded is scratch state for NotificationReceiver, which sets it during a scan and
	 * resets it afterwards.
	 */
	public Boolean showAmoldScreen = false, appAlreadyAdded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		showAmoldScreen = getIntent().getBooleanExtra("ShowAmoldScreen", false);
		if (showAmoldScreen) {
			// Window features must be requested before setContentView, which is why this runs
			// first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
							| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
							| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
							| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
							| WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		setContentView(R.layout.show_image_amold);

		// Both modes share one layout; the text, image and row views are looked up inside
		// whichever container this picks, so it must be set before initViews.
		if (showAmoldScreen)
			contentView = findViewById(R.id.showimgview);
		else
			contentView = findViewById(R.id.editimgview);

		initViews();
	}

	/**
	 * Local broadcast that closes the display mode screen; it is registered only in display mode.
	 */
	BroadcastReceiver closeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.example.action.close")) {
				finish();
			}
		}
	};

	/**
	 * Edit mode only: seeds the icon row with three fixed drawables so the row has sample content.
	 */
	private void addDefaultItems() {

		newItem = new ItemInfo();
		newItem.setValue(R.drawable.whatsapp);
		appItems.add(newItem);

		newItem = new ItemInfo();
		newItem.setValue(com.lannoren.R.drawable.fb);
		appItems.add(newItem);

		newItem = new ItemInfo();
		newItem.setValue(com.lannoren.R.drawable.insta);
		appItems.add(newItem);
	}

	private void registerCloseReceiver() {
		broadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.action.close");
		broadcastManager.registerReceiver(closeReceiver, filter);
	}

	/**
	 * The colour pickers change the text views directly, so the views themselves hold the chosen
	 * colours until read back here.
	 */
	private void captureTextColors() {
		dateColor = dateText.getCurrentTextColor();
		batteryColor = batteryText.getCurrentTextColor();
		timeColor = timeText.getCurrentTextColor();
	}

	private void setupScreen() {

		// Screen brightness is stored as 0..255
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The preference must hold an integer string; for example "128" gives 128 / 255, about
		// 0.50 of full brightness.
		float brightness = (float) Integer
				.parseInt(prefs.getString2(PrefKeys.btryBrightnessKey))
				/ (float) 255;
		params.screenBrightness = brightness;
		window.setAttributes(params);

		// A single or double tap closes the screen, depending on the settings
		showAmoledLayout.setOnTouchListener(new View.OnTouchListener() {
			// Tap state lives in the listener and survives between events; handler holds the
			// delayed double tap close.
			int tapCount = 0;
			long lastTapTime = 0, downTime = 0;
			Handler handler = new Handler();

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downTime = System.currentTimeMillis();
						break;

					case MotionEvent.ACTION_UP:

						// A new release cancels any pending double tap close, so a third quick tap
						// stops the close that the second one posted.
						handler.removeCallbacksAndMessages(null);

						// A press held longer than the tap timeout is not a tap and resets the
						// count.
						if (System.currentTimeMillis() - downTime > ViewConfiguration.getTapTimeout()) {
							tapCount = 0;
							lastTapTime = 0;
							break;
						}

						// Counts as a follow-up only if the previous release was within the double
						// tap timeout; otherwise it starts a new sequence at 1.
						if (tapCount > 0
								&& System.currentTimeMillis() - lastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
							tapCount += 1;

						} else {
							tapCount = 1;
						}
						lastTapTime = System.currentTimeMillis();


						if (tapCount == 1) {

							// Single tap close fires at once on the first release, so when it is
							// enabled a double tap never reaches count 2.
							if (prefs.getString2(PrefKeys.singleTapKey).contains("1")) {
								finish();
							}
						} else if (tapCount == 2) {
							// The close waits one double tap timeout so a third tap can cancel it
							// through removeCallbacksAndMessages above.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {

									if (prefs.getString2(PrefKeys.doubleTapKey).contains("1")) {
										finish();
									}

								}
							}, ViewConfiguration.getDoubleTapTimeout());
						}
						break;
				}
				return true;
			}
		});


	}

	private void hideFabMenu() {
		fabMenuOpen = false;
		fabBackground.setVisibility(View.GONE);
		// Reverses the half turn made by showFabMenu and moves the three option rows back to their
		// resting place.
		fab.animate().rotationBy(-180f);
		fabLayoutTwo.animate().translationY(0);
		fabLayoutOne.animate().translationY(0);
		fabLayoutThree.animate().translationY(0)
				.setListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {

						// The layouts are hidden only when the animation ends, and only if the
						// menu is still closed, so a reopen in between keeps them visible.
						if (!fabMenuOpen) {
							fabLayoutTwo.setVisibility(View.GONE);
							fabLayoutThree.setVisibility(View.GONE);
							fabLayoutOne.setVisibility(View.GONE);
						}

					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}
				});
	}

	private void initViews() {

		appBar = findViewById(R.id.appbar);
		applyButton = appBar.findViewById(R.id.apply);
		applyButton.setOnClickListener(this);

		fabLayoutTwo = findViewById(R.id.fabLayout2);
		fabLayoutThree = findViewById(R.id.fabLayout3);
		fabLayoutOne = findViewById(R.id.fabLayout1);
		timeText = (TextView) contentView.findViewById(R.id.clock);
		fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setOnClickListener(this);

		// Created before setupScreen and loadSettings, which both read preferences.
		prefs = new PreferenceStore(this);

		changeDateColorFab = (FloatingActionButton) findViewById(R.id.changedatecolor);
		changeDateColorFab.setOnClickListener(this);

		changeBatteryColorFab = (FloatingActionButton) findViewById(R.id.changebatrycolor);
		changeBatteryColorFab.setOnClickListener(this);

		changeTimeColorFab = (FloatingActionButton) findViewById(R.id.changetimecolor);
		changeTimeColorFab.setOnClickListener(this);

		fabBackground = findViewById(R.id.fabBGLayout);
		fabBackground.setOnClickListener(this);

		viewAmoledFab = (FloatingActionButton) findViewById(R.id.viewamoled);
		viewAmoledFab.setOnClickListener(this);

		dateText = (TextView) contentView.findViewById(R.id.date);
		changeImageView = (ImageView) findViewById(R.id.changeimage);
		backgroundView = contentView.findViewById(R.id.mainrv);
		changeImageView.setOnClickListener(this);

		amoledImageView = (ImageView) contentView.findViewById(R.id.amoldimage);
		imageInfoView = (ImageView) contentView.findViewById(R.id.imageinfo);
		imageInfoView.setOnClickListener(this);

		batteryText = (TextView) contentView.findViewById(R.id.batrytxt);
		batteryImageView = (ImageView) contentView.findViewById(R.id.batryimg);

		showAmoledLayout = findViewById(R.id.showamoldlv);

		recyclerView = (RecyclerView) contentView.findViewById(R.id.rv);
		// The list is shared with the adapter and later changed in place by addDefaultItems and
		// NotificationReceiver, followed by notifyDataSetChanged.
		appItems = new ArrayList<>();
		LinearLayoutManager layoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(layoutManager);

		adapter = new NotificationAdapter(this, appItems);
		recyclerView.setAdapter(adapter);
		notificationReceiver = new NotificationReceiver();

		editAmoledLayout = findViewById(R.id.editamoledlv);

		// Date and battery level are filled once here and not refreshed while the screen stays
		// open.
		ClockUtils.setDate(dateText);
		batteryText.setText(String.valueOf(ClockUtils
				.getBatteryLevel(this)) + "%");

		amoldStore = new SaveAmoldRepository();

		// Read before loadSettings, which uses it to find the stored record.
		selectedPosition = getIntent().getIntExtra("SelectedPosition", 0);

		if (showAmoldScreen) {
			setupScreen();
			registerCloseReceiver();

			editAmoledLayout.setVisibility(View.GONE);
			showAmoledLayout.setVisibility(View.VISIBLE);
			changeImageView.setVisibility(View.GONE);

			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			// Image height is 60% of screen height; on a 1920 pixel tall display that is 1152
			// pixels.
			amoledImageView.getLayoutParams().height = (int) (size.y * 0.60);
			amoledImageView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			amoledImageView.requestLayout();

			loadSettings();

			// Hides the navigation bar so the display mode screen fills the whole display.
			contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} else {
			imageInfoView.setVisibility(View.VISIBLE);
			addDefaultItems();
			loadSettings();
		}

	}

	// Applies the saved style for this position, or the default image
	private void loadSettings() {

		savedAmolds = new ArrayList<SaveAmold>();
		// Only the first returned record is used, and only when its SelectedFragment is 2; in
		// every other case the default image for selectedPosition is loaded.
		savedAmolds = SaveAmoldRepository.getThemeByPosition(2, selectedPosition);
		if (savedAmolds.size() > 0 && savedAmolds.get(0).SelectedFragment == 2) {
			backgroundView.setBackgroundColor(savedAmolds.get(0).BackgroundColor);
			batteryText.setTextColor(savedAmolds.get(0).BattryColor);
			dateText.setTextColor(savedAmolds.get(0).DateColor);
			timeText.setTextColor(savedAmolds.get(0).TimeColor);

			ImageViewCompat.setImageTintList(
					batteryImageView, ColorStateList.valueOf(savedAmolds.get(0).BattryColor));

			if (savedAmolds.get(0).ImgPath != null) {
				// Keeping the stored Uri in imageUri means a later Apply without picking a new
				// image saves the same image again.
				imageUri = Uri.parse(savedAmolds.get(0).ImgPath);
				ImageLoader.loadStyledImage(savedAmolds.get(0).SelectedPos, this,
						amoledImageView, imageUri);
			} else {
				ImageLoader.loadStyledImage(savedAmolds.get(0).SelectedPos, this,
						amoledImageView, null);
			}

		} else {
			ImageLoader.loadStyledImage(selectedPosition, this, amoledImageView, null);
		}

	}

	private void showFabMenu() {
		fabMenuOpen = true;
		fabLayoutTwo.setVisibility(View.VISIBLE);
		fabLayoutThree.setVisibility(View.VISIBLE);
		fabLayoutOne.setVisibility(View.VISIBLE);
		fabBackground.setVisibility(View.VISIBLE);
		fab.animate().rotationBy(180f);
		// Offsets of 55, 100 and 145 dimension units stack rows one, two and three upward above
		// the main button.
		fabLayoutTwo.animate().translationY(
				-getResources().getDimension(
						com.lannoren.R.dimen.standard_100));
		fabLayoutThree.animate().translationY(
				-getResources().getDimension(
						com.lannoren.R.dimen.standard_145));
		fabLayoutOne.animate().translationY(
				-getResources().getDimension(
						com.lannoren.R.dimen.standard_55));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		if (requestCode == pickImageRequestCode && resultCode == RESULT_OK) {

			try {
				// The picker's Uri is shown at once but only stored when Apply is pressed.
				imageUri = result.getData();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					int takeFlags = result.getFlags();
					// Keeps only the read grant from the result flags so the persisted permission
					// matches what the picker granted with FLAG_GRANT_PERSISTABLE_URI_PERMISSION.
					takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION);
					this.getContentResolver().takePersistableUriPermission(
							imageUri, takeFlags);
				}

				ImageLoader.loadStyledImage(selectedPosition, this, amoledImageView,
						imageUri);

			} catch (Exception e) {
				// On failure the exception is printed and the previous image stays in place.
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onClick(View imageView) {

		switch (imageView.getId()) {
			case R.id.apply:
				captureTextColors();

				savedAmolds = SaveAmoldRepository.getThemeByPosition(2, selectedPosition);
				// No stored record yet for this position means insert; otherwise the existing
				// record is updated with the same colours and image.
				if (savedAmolds.size() == 0) {
					SaveAmoldRepository.insertTheme(2, selectedPosition, 0, dateColor,
							batteryColor, timeColor, "", imageUri);
				} else {
					SaveAmoldRepository.updateTheme(2, selectedPosition, 0, dateColor,
							batteryColor, timeColor, imageUri);
				}

				// Marks this clock style as the active display choice so other parts reading these
				// keys show it.
				prefs.putString2(PrefKeys.selectedFragmentKey, "2");
				prefs.putString2(PrefKeys.amoledDisplayKey, "1");
				prefs.putString2(PrefKeys.selectedClockKey, String.valueOf(selectedPosition));

				Toast.makeText(this, "Your setting successfully applied",
						Toast.LENGTH_LONG).show();
				break;

			case R.id.fabBGLayout:
				hideFabMenu();
				break;

			case R.id.fab:

				if (!fabMenuOpen) {
					showFabMenu();
				} else {
					hideFabMenu();
				}

				break;

			case R.id.imageinfo:

				MessageDialogs.instance.showMessage(this, getResources()
						.getString(R.string.imageinfo));
				break;
			case R.id.changedatecolor:
				// Each colour option opens the picker on its own text view and closes the menu;
				// only the battery option also tints the battery icon.
				ClockUtils.showColorPicker(this, contentView, dateText, true, batteryImageView, false);
				hideFabMenu();
				break;

			case R.id.changebatrycolor:
				ClockUtils.showColorPicker(this, contentView, batteryText, false, batteryImageView, true);
				hideFabMenu();
				break;

			case R.id.changetimecolor:
				ClockUtils.showColorPicker(this, contentView, timeText, true, batteryImageView, false);
				hideFabMenu();
				break;

			case R.id.changeimage:
				// Without storage read permission the permissions are requested with code 1 and no
				// picker opens on this click.
				if (PermissionUtils.hasAllPermissions(this,
						mStoragePermissions)) {
					openImagePicker();
				} else {
					PermissionUtils.requestPermissions(this,
							1, mStoragePermissions);
				}

				break;

			case R.id.viewamoled:
				Intent intent = new Intent(this, ShowImage.class);
				// The preview receives the current colours and image as extras, so it shows
				// unsaved changes.
				captureTextColors();
				intent.putExtra("selecimg", selectedPosition);
				intent.putExtra("datetextColor", dateColor);
				intent.putExtra("batrycolor", batteryColor);
				intent.putExtra("timecolor", timeColor);

				if (imageUri != null)
					intent.putExtra("imageUri", imageUri.toString());

				startActivity(intent);
				break;

		}
	}

	@Override
	public void onDestroy() {

		// Ad objects are released only when they were created.
		if (nativeBannerAd != null) {
			nativeBannerAd.unregisterView();
			nativeBannerAd.destroy();
		}

		// broadcastManager is set only by registerCloseReceiver, so a null value means the close
		// receiver was never registered.
		if (broadcastManager != null)
			broadcastManager.unregisterReceiver(closeReceiver);

		if (interstitialAd != null) {
			interstitialAd.destroy();
		}

		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Same conditions as onResume, so a receiver registered there is unregistered here as long
		// as the notification preference is unchanged in between.
		if (showAmoldScreen) {
			if (prefs.getString2(PrefKeys.notificationKey).contains("1")) {
				this.unregisterReceiver(notificationReceiver);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (showAmoldScreen) {
			if (prefs.getString2(PrefKeys.notificationKey).contains("1")) {
				if (notificationReceiver == null)
					notificationReceiver = new NotificationReceiver();
				// The notification listener is active only while display mode is in the foreground
				// and the notification preference contains "1".
				this.registerReceiver(notificationReceiver, new IntentFilter(
						PrefKeys.notificationPackage));
			}
		}

	}

	private InterstitialAd interstitialAd;
	/**
	 * Root container chosen in onCreate for the current mode; all per-mode views are found inside
	 * it.
	 */
	private View contentView;
	private NativeBannerAd nativeBannerAd;

	public void openImagePicker() {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)
				&& !Environment.getExternalStorageState().equals(
				Environment.MEDIA_CHECKING)) {

			Intent i;
			// ACTION_OPEN_DOCUMENT with a persistable grant lets onActivityResult keep read access
			// to the Uri across restarts; older versions use ACTION_GET_CONTENT.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				i = new Intent(Intent.ACTION_GET_CONTENT);
			} else {
				i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
				i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
				i.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
			}

			// Restricts the picker to images stored on the device, one at a time.
			i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "Edit Photo"),
					pickImageRequestCode);
		} else {
			// Shown when external storage is not mounted, in which case no picker opens.
			Toast.makeText(this,
					"Something wrong, Pleas try again later",
					Toast.LENGTH_LONG).show();

		}

	}

	// Adds the app of each incoming notification to the icon row once
	public class NotificationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent != null) {
				Bundle bundle = intent.getExtras();

				if (bundle != null) {
					String app_name = bundle.getString("package");
					if (app_name == null) {
						return;
					}
					// Bundle.getInt returns 0 when the icon extra is missing, and that value is
					// stored as the item's type.
					int icon_id = bundle.getInt("android.icon");


					// An empty list skips the duplicate scan; otherwise the item is added only
					// when no existing label equals the package name.
					if (appItems.size() >= 1) {

						for (int i = 0; i < appItems.size(); i++) {

							// For example, a second broadcast for a package already in the row
							// sets the flag and nothing is added.
							if (app_name.equals(appItems.get(i).getLabel())) {
								appAlreadyAdded = true;
							}
						}

						if (!appAlreadyAdded) {
							newItem = new ItemInfo();
							newItem.setLabel(app_name);
							newItem.setType(icon_id);
							appItems.add(newItem);
							adapter.notifyDataSetChanged();
						} else
							appAlreadyAdded = false;
					} else {
						newItem = new ItemInfo();
						newItem.setLabel(app_name);
						newItem.setType(icon_id);
						appItems.add(newItem);
						adapter.notifyDataSetChanged();
					}

				}
			}

		}
	}
}
