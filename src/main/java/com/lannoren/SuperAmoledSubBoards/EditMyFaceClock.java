/*
 * Runs one analog clock screen in three modes chosen by launch extras: a full-screen always-on
 * display, a read-only preview, and an editor. In every mode onCreate fills the layout and calls
 * setupViews, which finds the views inside the chosen card and then branches on the mode. The
 * editor lets the user pick a background picture and colours, and apply stores them in the theme
 * repository and preferences, keyed by the picture URI. The always-on display later reads that URI
 * back from preferences, so the picture must stay readable after the editor closes. imageUri and
 * originalImageUri are shared between the apply, picker and preview paths; they track the current
 * picture and the one the stored row was saved under.
 */
package com.lannoren.SuperAmoledSubBoards;

import android.support.v4.content.LocalBroadcastManager;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore.Images.Media;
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
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.NotificationAdapter;
import app.ads.PreferenceStore;
import app.ads.SaveAmoldRepository;
import app.model.ItemInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeBannerAd;
import com.safedk.android.utils.Logger;
import com.lannoren.ActiveAndroid.SaveAmold;
import com.lannoren.AnalogColcks.AnalogClock;
import com.lannoren.R;
import com.lannoren.Utils.ClockUtils;
import com.lannoren.Utils.PermissionUtils;
import com.lannoren.Utils.PrefKeys;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EditMyFaceClock extends AppCompatActivity implements View.OnClickListener {

  private AppCompatButton applyButton;
  /**
   * Created in setupViews; the theme queries below go through static methods of the repository
   * class instead.
   */
  private SaveAmoldRepository amoldDb;
  private String memoTextValue;
  List<SaveAmold> savedAmolds;
  private ImageView batteryIcon;
  ImageView clockBackground;
  private int dateTextColor;
  private int batteryColor;
  /**
   * Must match the request code 2 that openImagePicker passes, or onActivityResult ignores the
   * picked picture.
   */
  private int requestCodeImage = 2;
  private String[] storagePermissions = {
          Manifest.permission.READ_EXTERNAL_STORAGE
  };
  /**
   * True when this activity was started as a preview by the editor's view button.
   */
  private Boolean showAmoldData = false;
  FloatingActionButton fabMenu, changeClockBgFab, viewAmoldFab, batteryColorFab, bgColorFab, dateColorFab, writeTextFab;
  View fabBackground;
  private View clockCard;
  LocalBroadcastManager localBroadcastManager;
  TextView dateText, memoText, batteryText;
  LinearLayout fabLayoutSecond, fabLayoutThird, fabLayoutFirst;
  /**
   * Read by onClick to toggle the menu, and by the hide animation's end callback so a menu
   * reopened mid-animation is not hidden.
   */
  boolean fabMenuOpen = false;
  RecyclerView appList;
  ArrayList<ItemInfo> appItems;
  NotificationAdapter appAdapter;
  ItemInfo currentItem;
  protected NotificationReceiver notificationReceiver;
  /**
   * Shared across broadcasts; a duplicate sets it and the same call resets it to false.
   */
  Boolean notificationExists = false;
  View showAmoldLayout, editAmoldLayout, mainLayout, appBar;
  public Uri imageUri;
  /**
   * URI the stored theme row was saved under; updateThemeByImage uses it to find the row when the
   * picture changes.
   */
  public Uri originalImageUri;
  public Boolean updateTheme, newItem;
  /**
   * True when started as the full-screen display, which keeps the screen on, shows over the lock
   * screen, and can be closed by broadcast or by tap.
   */
  public Boolean showAmoldScreen = false;
  private int mainBgColor;
  PreferenceStore prefs;
  private InterstitialAd interstitialAd;
  private NativeBannerAd bannerAd;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both flags are read before setContentView because requestWindowFeature only takes effect
    // before content is set.
    showAmoldScreen = getIntent().getBooleanExtra("ShowAmoldScreen", false);
    showAmoldData = getIntent().getBooleanExtra("ShowAmoldData", false);
    if (showAmoldScreen) {
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
        WindowManager.LayoutParams.FLAG_FULLSCREEN |
        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    setContentView(R.layout.show_analog);

    // Preview and full-screen modes draw into a different card than the editor, so every view
    // lookup in setupViews is relative to clockCard.
    if (showAmoldData || showAmoldScreen) {
      clockCard = findViewById(R.id.showcardview);
    } else {
      clockCard = findViewById(R.id.cardview);
    }

    setupViews();
  }

  private void setupViews() {
    appBar = findViewById(R.id.appbar);
    applyButton = (AppCompatButton) appBar.findViewById(R.id.apply);
    applyButton.setOnClickListener(this);
    amoldDb = new SaveAmoldRepository();

    // FABs
    fabLayoutSecond = (LinearLayout) findViewById(R.id.fabLayout2);
    fabLayoutThird = (LinearLayout) findViewById(R.id.fabLayout3);
    fabLayoutFirst = (LinearLayout) findViewById(R.id.fabLayout1);
    prefs = new PreferenceStore(this);
    writeTextFab = (FloatingActionButton) findViewById(R.id.writtext);
    writeTextFab.setOnClickListener(this);

    // Memo Text
    memoText = (TextView) clockCard.findViewById(R.id.memotext);
    fabMenu = (FloatingActionButton) findViewById(R.id.fab);
    fabMenu.setOnClickListener(this);
    writeTextFab.setVisibility(View.GONE);

    dateColorFab = (FloatingActionButton) findViewById(R.id.changedatecolor);
    dateColorFab.setOnClickListener(this);
    bgColorFab = (FloatingActionButton) findViewById(R.id.changebgcolor);
    batteryColorFab = (FloatingActionButton) findViewById(R.id.changebatrycolor);
    bgColorFab.setOnClickListener(this);
    batteryColorFab.setOnClickListener(this);
    fabBackground = findViewById(R.id.fabBGLayout);
    fabBackground.setOnClickListener(this);

    mainLayout = clockCard.findViewById(R.id.mainlv);
    viewAmoldFab = (FloatingActionButton) findViewById(R.id.viewamoled);
    viewAmoldFab.setOnClickListener(this);

    // Date
    dateText = (TextView) clockCard.findViewById(R.id.date);
    changeClockBgFab = (FloatingActionButton) findViewById(R.id.changeclockbg);
    changeClockBgFab.setOnClickListener(this);

    // Battery
    batteryText = (TextView) clockCard.findViewById(R.id.batrytxt);
    batteryIcon = (ImageView) clockCard.findViewById(R.id.batryimg);

    // Analog clock
    AnalogClock analogClock = (AnalogClock) clockCard.findViewById(R.id.analogClock);

    // Notification List
    appList = (RecyclerView) clockCard.findViewById(R.id.rv);
    // Background
    clockBackground = (ImageView) clockCard.findViewById(R.id.clockbg);
    appItems = new ArrayList<ItemInfo>();
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    appList.setLayoutManager(mLayoutManager);
    appAdapter = new NotificationAdapter(this, appItems);
    appList.setAdapter(appAdapter);
    notificationReceiver = new NotificationReceiver();

    showAmoldLayout = findViewById(R.id.showamoldlv);
    editAmoldLayout = findViewById(R.id.editamoledlv);

    ClockUtils.setDate(dateText);
    // Shows the battery level at start-up only, for example "57%"; nothing here refreshes it
    // later.
    batteryText.setText(String.valueOf(ClockUtils.getBatteryLevel(this)) + "%");


    // Full-screen mode takes its picture from the URI that apply last saved to preferences, then
    // colours from the stored row for that picture.
    if (showAmoldScreen) {
      imageUri = Uri.parse(prefs.getString2(PrefKeys.imgUriKey));
      setupBrightnessAndTouch();
      registerCloseReceiver();
      editAmoldLayout.setVisibility(View.GONE);
      showAmoldLayout.setVisibility(View.VISIBLE);

      imageUri = Uri.parse(prefs.getString2(PrefKeys.imgUriKey));
      loadSavedData();
      loadBackgroundImage();
      clockCard.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    } else if (showAmoldData) {
      // Preview mode takes its colours, picture and memo from the extras the editor's view button
      // sent, not from the database.
      readIntentExtras();
      editAmoldLayout.setVisibility(View.GONE);
      showAmoldLayout.setVisibility(View.VISIBLE);

      // Colours missing from the extras arrive as -99 from readIntentExtras and are applied as
      // they are.
      mainLayout.setBackgroundColor(mainBgColor);
      batteryText.setTextColor(batteryColor);
      dateText.setTextColor(dateTextColor);
      ImageViewCompat.setImageTintList(batteryIcon, ColorStateList.valueOf(batteryColor));
      if (memoTextValue != null && !memoTextValue.isEmpty()) {
        memoText.setVisibility(View.VISIBLE);
        memoText.setText(memoTextValue);
      }
      addDefaultApps();
      loadBackgroundImage();
    } else {
      // Editor mode; the picture change button is only made visible here.
      readNewItemIntent();
      changeClockBgFab.setVisibility(View.VISIBLE);
      // Without "ImgUri" there is no picture to load or look up until one is picked.
      if (imageUri != null) loadBackgroundImage();
        // Runs whether or not a picture was passed; only the two neighbouring calls depend on
        // imageUri.
        addDefaultApps();
      if (imageUri != null) loadSavedData();

    }
  }

  /**
   * Looks up stored themes whose picture path equals imageUri and applies the first match's
   * background, date and battery colours and memo; with no match the layout keeps its defaults.
   * imageUri must be non-null before this is called.
   */
  private void loadSavedData() {
    savedAmolds = new ArrayList<>();
    savedAmolds = SaveAmoldRepository.getThemeByImagePath(5, imageUri.toString());
    if (savedAmolds.size() > 0) {
      mainLayout.setBackgroundColor(savedAmolds.get(0).BackgroundColor);
      batteryText.setTextColor(savedAmolds.get(0).BattryColor);
      dateText.setTextColor(savedAmolds.get(0).DateColor);
      ImageViewCompat.setImageTintList(batteryIcon, ColorStateList.valueOf(savedAmolds.get(0).BattryColor));
      if (!savedAmolds.get(0).MemoText.isEmpty()) {
        memoText.setVisibility(View.VISIBLE);
        memoText.setText(savedAmolds.get(0).MemoText);
      }
    }
  }

  /**
   * Opens the menu: the three rows become visible and slide up by increasing dimensions (55, 100
   * and 145 dimension resources) while the main button turns half a turn; hideFabMenu undoes each
   * step.
   */
  private void showFabMenu() {
    fabMenuOpen = true;
    fabLayoutSecond.setVisibility(View.VISIBLE);
    fabLayoutThird.setVisibility(View.VISIBLE);
    fabLayoutFirst.setVisibility(View.VISIBLE);
    fabBackground.setVisibility(View.VISIBLE);
    fabMenu.animate().rotationBy(180);
    fabLayoutSecond.animate().translationY(-getResources().getDimension(R.dimen.standard_100));
    fabLayoutThird.animate().translationY(-getResources().getDimension(R.dimen.standard_145));
    fabLayoutFirst.animate().translationY(-getResources().getDimension(R.dimen.standard_55));
  }

  /**
   * Seeds the horizontal app row with three fixed icons, set by drawable value only with no label.
   * Each call appends another three, since the list is not cleared.
   */
  private void addDefaultApps() {
    currentItem = new ItemInfo();
    currentItem.setValue(R.drawable.whatsapp);
    appItems.add(currentItem);

    currentItem = new ItemInfo();
    currentItem.setValue(R.drawable.fb);
    appItems.add(currentItem);

    currentItem = new ItemInfo();
    currentItem.setValue(R.drawable.insta);
    appItems.add(currentItem);
  }

  /**
   * Closes the full-screen display when a local broadcast with the close action arrives; it is
   * only registered in that mode.
   */
  BroadcastReceiver closeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("com.example.action.close")) {
        finish();
      }
    }
  };

  /**
   * Sets localBroadcastManager, which onDestroy checks to know whether the receiver needs
   * unregistering.
   */
  private void registerCloseReceiver() {
    localBroadcastManager = LocalBroadcastManager.getInstance(this);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.example.action.close");
    localBroadcastManager.registerReceiver(closeReceiver, intentFilter);
  }


  /**
   * Decodes the whole picture at imageUri through the media store, then lets Glide scale it to 500
   * by 500 and crop it to a circle in the background view. On an IOException the trace is printed
   * and the previous background stays.
   */
  private void loadBackgroundImage() {

    RequestOptions imgOptions = new RequestOptions()
      .override(500, 500)
      .dontAnimate();
    try {
      Bitmap bitmap = Media.getBitmap(getContentResolver(), imageUri);
      BitmapDrawable drawable = new BitmapDrawable(this.getResources(), bitmap);
      Glide.with(this)
        .load(drawable)
        .apply(imgOptions)
        .apply(RequestOptions.circleCropTransform())
        .into(clockBackground);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Captures the colours currently shown so apply and the preview can store or pass them. The
   * background colour is only updated when the layout background is a plain colour drawable;
   * otherwise mainBgColor keeps its earlier value.
   */
  private void readCurrentColors() {
    dateTextColor = dateText.getCurrentTextColor();
    batteryColor = batteryText.getCurrentTextColor();
    Drawable viewBackground = mainLayout.getBackground();
    if (viewBackground instanceof ColorDrawable) {
      mainBgColor = ((ColorDrawable) viewBackground).getColor();
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  private void setupBrightnessAndTouch() {
    Window window = getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    // The preference holds a 0 to 255 level as text; for example "128" gives 128 / 255 ≈ 0.50 of
    // full brightness. A non-numeric value makes parseInt throw.
    float brightness = Integer.parseInt(prefs.getString2(PrefKeys.btryBrightnessKey)) / (float) 255;
    params.screenBrightness = brightness;
    window.setAttributes(params);
    // A single or double tap closes the screen when enabled in the preferences
    showAmoldLayout.setOnTouchListener(new View.OnTouchListener() {
      Handler handler = new Handler();
      int numberOfTaps = 0;
      long lastTapTimeMs = 0;
      long touchDownMs = 0;

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            touchDownMs = System.currentTimeMillis();
            break;

          case MotionEvent.ACTION_UP:
            // Cancels a pending double-tap close, so a third quick tap (count 3) stops the
            // double-tap action and triggers nothing.
            handler.removeCallbacksAndMessages(null);

            if ((System.currentTimeMillis() - touchDownMs) > ViewConfiguration.getTapTimeout()) {
              //it was not a tap
              numberOfTaps = 0;
              lastTapTimeMs = 0;
              break;
            }

            if (numberOfTaps > 0 && (System.currentTimeMillis() - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout()) {
              numberOfTaps += 1;
            } else {
              numberOfTaps = 1;
            }

            lastTapTimeMs = System.currentTimeMillis();

            // A single tap closes at once when its preference contains "1"; the double-tap check
            // waits one double-tap timeout so a further tap can still cancel it.
            if (numberOfTaps == 1) {
              if (prefs.getString2(PrefKeys.singleTapKey).contains("1")) {
                finish();
              }
            } else if (numberOfTaps == 2) {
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

  /**
   * Slides the rows back and turns the button back at once, but only sets the rows to GONE when
   * the third row's animation ends, and only if the menu was not reopened meanwhile.
   */
  private void hideFabMenu() {
    fabMenuOpen = false;
    fabBackground.setVisibility(View.GONE);
    fabMenu.animate().rotationBy(-180);
    fabLayoutSecond.animate().translationY(0);
    fabLayoutFirst.animate().translationY(0);
    fabLayoutThird.animate().translationY(0).setListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {

      }

      @Override
      public void onAnimationEnd(Animator animator) {
        if (!fabMenuOpen) {
          fabLayoutSecond.setVisibility(View.GONE);
          fabLayoutThird.setVisibility(View.GONE);
          fabLayoutFirst.setVisibility(View.GONE);
        }
      }

      @Override
      public void onAnimationCancel(Animator animator) {

      }

      @Override
      public void onAnimationRepeat(Animator animator) {

      }
    });
  }

  /**
   * The picture extra is optional here; when present it sets both the current and the stored-row
   * URI so a later update can find the row.
   */
  private void readNewItemIntent() {
    if (getIntent().getStringExtra("ImgUri") != null)
      imageUri = originalImageUri = Uri.parse(getIntent().getStringExtra("ImgUri"));
    newItem = getIntent().getBooleanExtra("NewItem", false);
    updateTheme = getIntent().getBooleanExtra("Updatetheme", false);
  }

  /**
   * Missing colour extras default to -99. Both URI extras are parsed directly, so the preview
   * expects the editor to send them.
   */
  private void readIntentExtras() {
    dateTextColor = getIntent().getIntExtra("datetextColor", -99);
    batteryColor = getIntent().getIntExtra("batrycolor", -99);
    mainBgColor = getIntent().getIntExtra("Mainbgcolor", -99);
    originalImageUri = Uri.parse(getIntent().getStringExtra("ImgUri"));
    imageUri = Uri.parse(getIntent().getStringExtra("NewUri"));
    memoTextValue = getIntent().getStringExtra("memoText");
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == requestCodeImage && resultCode == Activity.RESULT_OK) {
      imageUri = data.getData();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        final int takeFlags = data.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION;
        getContentResolver().takePersistableUriPermission(imageUri, takeFlags);
      }
        loadBackgroundImage();
    }
  }

  @Override
  public void onClick(View v) {
    // Apply stores a new row once and then switches to update mode, so repeated applies overwrite
    // that row instead of adding more. Both paths read the on-screen colours first. Every apply
    // saves the picture URI to preferences, which is where full-screen mode reads it; imageUri
    // must be set by then.
    switch (v.getId()) {
      case R.id.apply:
        readCurrentColors();
        if (newItem) {
          SaveAmoldRepository.insertThemeWithoutPosition(5, mainBgColor, dateTextColor, batteryColor, 0, "", imageUri);
          // From here on the editor updates the row it just stored.
          newItem = false;
          updateTheme = true;
        } else if (updateTheme) {
          SaveAmoldRepository.updateThemeByImage(5, mainBgColor, dateTextColor, batteryColor, 0, imageUri.toString(), originalImageUri.toString());
        }
        // The next update finds the row by the picture just stored.
        originalImageUri = imageUri;
        prefs.putString2(PrefKeys.selectedFragmentKey, "5");
        prefs.putString2(PrefKeys.amoledDisplayKey, "1");
        prefs.putString2(PrefKeys.imgUriKey, imageUri.toString());
        Toast.makeText(this, "Your setting successfully applied", Toast.LENGTH_LONG).show();
        break;

      case R.id.fab:
        if (!fabMenuOpen) {
          showFabMenu();
        } else {
          hideFabMenu();
        }
        break;

      case R.id.fabBGLayout:
        hideFabMenu();
        break;

      case R.id.viewamoled:
        // Starts another instance of this activity in preview mode, passing the current colours,
        // memo and the picture URI under both URI keys that readIntentExtras reads.
        Intent intent = new Intent(this, EditMyFaceClock.class);
        readCurrentColors();
        intent.putExtra("ShowAmoldData", true);
        intent.putExtra("datetextColor", dateTextColor);
        intent.putExtra("batrycolor", batteryColor);
        intent.putExtra("Mainbgcolor", mainBgColor);
        intent.putExtra("ImgUri", imageUri.toString());
        intent.putExtra("NewUri", imageUri.toString());
        intent.putExtra("memoText", memoText.getText().toString());
        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(this,intent);
        break;

      case R.id.changebgcolor:
        // The boolean flags choose what the shared colour picker recolours: neither for the
        // background, the first for the date text, the last for the battery text and icon.
        ClockUtils.showColorPicker(this, mainLayout, dateText, false, batteryIcon, false);
        hideFabMenu();
        break;

      case R.id.changedatecolor:
        ClockUtils.showColorPicker(this, clockCard, dateText, true, batteryIcon, false);
        hideFabMenu();
        break;

      case R.id.changebatrycolor:
        ClockUtils.showColorPicker(this, clockCard, batteryText, false, batteryIcon, true);
        hideFabMenu();
        break;

      case R.id.changeclockbg:
        // Without storage read permission this only asks for it with request code 1; the picker
        // does not open until the button is pressed again.
        if (PermissionUtils.hasAllPermissions(this, storagePermissions)) {
          openImagePicker();
        } else {
          PermissionUtils.requestPermissions(this, 1, storagePermissions);
        }
        break;
    }
  }

  @Override
  public void onDestroy() {
    if (bannerAd != null) {
      bannerAd.unregisterView();
      bannerAd.destroy();
    }
    if (localBroadcastManager != null) {
      localBroadcastManager.unregisterReceiver(closeReceiver);
    }
    if (interstitialAd != null) {
      interstitialAd.destroy();
    }
    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
    if (showAmoldScreen) {
      boolean stopNotification = prefs.getString2(PrefKeys.notificationKey).contains("1");
      if (stopNotification) {
        unregisterReceiver(notificationReceiver);
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Registers for notification broadcasts each time the full-screen display comes back, so new
    // notifications add icons to the app row while it is visible.
    if (showAmoldScreen) {
      boolean startNotification = prefs.getString2(PrefKeys.notificationKey).contains("1");
      if (startNotification) {
        if (notificationReceiver == null) {
          notificationReceiver = new NotificationReceiver();
        }
        registerReceiver(notificationReceiver, new IntentFilter(PrefKeys.notificationPackage));

      }
    }

  }

  /**
   * Opens the system picker only while external storage is mounted. Newer platforms use the
   * document picker with persistable grants so onActivityResult can keep access; older ones fall
   * back to a content picker. Request code 2 routes the result to onActivityResult.
   */
  public void openImagePicker() {
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
      && !Environment.getExternalStorageState().equals(Environment.MEDIA_CHECKING)) {
      Intent intent;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
      } else {
        intent = new Intent(Intent.ACTION_GET_CONTENT);
      }
      intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.setType("image/*");
      safedk_FragmentActivity_startActivityForResult_d25ea3832c57b99eac22dc851ad8c9af(this,Intent.createChooser(intent, "Edit Photo"), 2);
    } else {
      Toast.makeText(this, "Something wrong, Pleas try again later", Toast.LENGTH_LONG).show();
    }
  }


  // Adds an entry for every package that posts a notification and is not listed yet
  public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Each broadcast carries the posting package name and an icon id; a package already in the
      // list is skipped, compared against item labels only.
      if (intent != null) {
        final Bundle bundle = intent.getExtras();
        if (bundle != null) {
          String packageNameValue = bundle.getString("package");
          int iconValue = bundle.getInt("android.icon");
          // With an empty list there is nothing to compare, so the item is added directly.
          if (appItems.size() >= 1) {
            for (int i = 0; i < appItems.size(); i++) {
              if (packageNameValue.equals(appItems.get(i).getLabel())) {
                notificationExists = true;
              }
            }
            if (!notificationExists) {
              currentItem = new ItemInfo();
              currentItem.setLabel(packageNameValue);
              currentItem.setType(iconValue);
              appItems.add(currentItem);
              appAdapter.notifyDataSetChanged();
            } else {
              notificationExists = false;
            }
          } else {
            currentItem = new ItemInfo();
            currentItem.setLabel(packageNameValue);
            currentItem.setType(iconValue);
            appItems.add(currentItem);
            appAdapter.notifyDataSetChanged();
          }

        }
      }
    }
  }

  /**
   * Logs the call, ignores a null intent, and otherwise starts the activity as usual.
   */
  public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent){
      Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
      if(intent == null) return;
      activity.startActivity(intent);
  }

  /**
   * Logs the call, ignores a null intent, and otherwise starts the activity for a result with the
   * given request code.
   */
  public static void safedk_FragmentActivity_startActivityForResult_d25ea3832c57b99eac22dc851ad8c9af(FragmentActivity activity, Intent intent, int requestCode){
      Logger.d("SafeDK-Special|SafeDK: Call> Landroid/support/v4/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
      if(intent == null) return;
      activity.startActivityForResult(intent, requestCode);
  }
}
