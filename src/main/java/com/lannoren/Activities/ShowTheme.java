/*
 * Shows a full-screen preview of a lock-screen theme: date, clock and battery level drawn over
 * either a picked image or a drawable resource. The activity is set up entirely from intent
 * extras: the three text colours, the theme resource id, the image URI, and flags that move the
 * clock block to the bottom and skip the custom font. An interstitial ad is created and loaded in
 * onCreate and destroyed in onDestroy. A horizontal list is bound to a notification list that
 * starts out empty.
 */
package com.lannoren.Activities;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.NotificationAdapter;
import app.model.ItemInfo;

import com.facebook.ads.InterstitialAd;
import com.lannoren.R;
import com.lannoren.Utils.ClockUtils;

import java.io.File;
import java.util.ArrayList;

public class ShowTheme extends AppCompatActivity {
    TextView dateText, clockText, batteryText;
    private View rootView;
    private ImageView batteryImage;
    Uri imageUri;
    ClockUtils imageHelper;
    private int themeId;
    private int dateColor;
    private int batteryColor;
    RecyclerView recyclerView;
    ArrayList<ItemInfo> notifications;
    NotificationAdapter notificationAdapter;
    Boolean simpleMode,editMyTheme;
    private InterstitialAd interstitialAd;
    private View imageNotFoundView;

    private int timeColor;
    LinearLayout clockList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        simpleMode = false;
        editMyTheme = false;
       getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
       setContentView(R.layout.single_itemtheme);
       interstitialAd = new InterstitialAd(this,getResources().getString(R.string.inter2));
       interstitialAd.loadAd();
       rootView = findViewById(R.id.mainrv);
       dateText = (TextView) findViewById(R.id.date);
       imageNotFoundView = findViewById(R.id.imagenotfound);
       batteryText = (TextView)findViewById(R.id.batrytxt);
       batteryImage = (ImageView)findViewById(R.id.batryimg);
       ClockUtils.setDate(dateText);
       imageHelper = new ClockUtils();
       clockList = (LinearLayout) findViewById(R.id.clocklv);
       batteryText.setText(String.valueOf(ClockUtils.getBatteryLevel(ShowTheme.this))+"%");
       // Missing colour extras default to 0, which is fully transparent, so the related text or
       // icon does not show.
       dateColor  = getIntent().getIntExtra("datetextColor",0);
       batteryColor = getIntent().getIntExtra("batrycolor",0);
       themeId = getIntent().getIntExtra("ThemeId",0);
       editMyTheme = getIntent().getBooleanExtra("editmytheme",false);
       simpleMode = getIntent().getBooleanExtra("simple",false);
       timeColor = getIntent().getIntExtra("timecolor",0);

       // When editing the user's own theme, the clock block is anchored to the bottom of the
       // parent and spans its full width.
       if (editMyTheme) {
           RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT , RelativeLayout.LayoutParams.WRAP_CONTENT);
           layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
           clockList.setLayoutParams(layoutParams);
       }
       // An image URI takes priority over ThemeId. If getImagePath resolves no file path, the
       // placeholder view is shown and the background is left as it is.
       if (getIntent().getStringExtra("imageUri") != null) {
           imageUri = Uri.parse(getIntent().getStringExtra("imageUri"));
           String webpath = imageHelper.getImagePath(imageUri, ShowTheme.this);
           if (webpath != null) {
               File imgFile = new File(webpath);
               String absolutePath = imgFile.getAbsolutePath();
               Bitmap myBitmap = BitmapFactory.decodeFile(absolutePath);
               BitmapDrawable drawable = new BitmapDrawable(getResources(),myBitmap);
               rootView.setBackground(drawable);
           } else {
               imageNotFoundView.setVisibility(View.VISIBLE);
           }

       }
        else
       {
           // Without an image URI, ThemeId must name a drawable resource; the default of 0 names
           // none.
           rootView.setBackground(getResources().getDrawable(themeId));

       }

       dateText = (TextView) findViewById(R.id.date);
       clockText = (TextView) findViewById(R.id.clock);
       batteryText = (TextView)findViewById(R.id.batrytxt);
       batteryImage = (ImageView)findViewById(R.id.batryimg);

       clockText.setTextColor(timeColor);
       batteryText.setTextColor(batteryColor);
       dateText.setTextColor(dateColor);
       // The battery icon is tinted with the same colour as the battery text.
       ImageViewCompat.setImageTintList(batteryImage, ColorStateList.valueOf(batteryColor));
       dateText.setTextSize(40.0f);
       batteryText.setTextSize(40.0f);
       clockText.setTextSize(80.0f);
       // Simple mode keeps the system typeface; otherwise all three texts use the font file from
       // assets.
       if (!simpleMode)
        {
        Typeface digitalFont = Typeface.createFromAsset(getAssets(), "fonts/19.otf");
        clockText.setTypeface(digitalFont);
        dateText.setTypeface(digitalFont);
           batteryText.setTypeface(digitalFont);
    }


        recyclerView = (RecyclerView) findViewById(R.id.rv);
        // The adapter is given this list, which starts empty and is not filled anywhere here.
        notifications = new ArrayList<ItemInfo>();
        LinearLayoutManager lm = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(lm);
       notificationAdapter = new NotificationAdapter(this,notifications);
       recyclerView.setAdapter(notificationAdapter);

    }

    @Override
    protected void onDestroy() {
        // Destroys the interstitial created in onCreate; the null check covers the case where
        // onCreate never got that far.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

}
