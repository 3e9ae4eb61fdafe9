/*
 * Builds a static preview once, in onCreate. The window is made full-screen and kept on, and
 * initViews then switches the shared layout to its display half. It also fills the notification
 * strip with three sample icons, writes the date and battery level, and colours the texts from
 * intent extras. Finally it sizes the picture and passes the filter index and optional image Uri
 * to ImageLoader. Every value comes from the launching intent; absent extras give white text and
 * filter 0.
 */
package com.lannoren.Activities;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.NotificationAdapter;
import app.model.ItemInfo;

import com.lannoren.R;
import com.lannoren.Utils.ClockUtils;
import com.lannoren.Utils.ImageLoader;

import java.util.ArrayList;

/**
 * Full-screen preview of the picture screen as ShowImageFg's editor has it: the filter
 * "selecimg", the date, battery and time colours, and the picked image "imageUri" (the bundled
 * demo picture when absent). Nothing is read from or written to the saved settings.
 */
public class ShowImage extends AppCompatActivity {

    /**
     * Root of the preview; the text and image views are looked up under it, while the three panel
     * toggles use activity-wide lookups.
     */
    View contentView;
    TextView dateText, timeText, batteryText;
    ImageView batteryImageView, amoledImageView;
    RecyclerView recyclerView;
    ArrayList<ItemInfo> appItems;
    NotificationAdapter adapter;
    ItemInfo newItem;
    /**
     * Filter index from "selecimg", 0 when the extra is absent; passed straight to ImageLoader.
     */
    int selectedPosition;
    Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The same layout as ShowImageFg, shown with its display half.
        setContentView(R.layout.show_image_amold);
        contentView = findViewById(R.id.showimgview);
        initViews();
    }

    private void initViews() {
        // Hiding the editor panel and the change-image control and showing the display panel
        // leaves only the preview visible.
        findViewById(R.id.editamoledlv).setVisibility(View.GONE);
        findViewById(R.id.showamoldlv).setVisibility(View.VISIBLE);
        findViewById(R.id.changeimage).setVisibility(View.GONE);

        timeText = (TextView) contentView.findViewById(R.id.clock);
        dateText = (TextView) contentView.findViewById(R.id.date);
        batteryText = (TextView) contentView.findViewById(R.id.batrytxt);
        batteryImageView = (ImageView) contentView.findViewById(R.id.batryimg);
        amoledImageView = (ImageView) contentView.findViewById(R.id.amoldimage);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv);
        // This list is shared with the adapter built below, so items added later need
        // notifyDataSetChanged.
        appItems = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new NotificationAdapter(this, appItems);
        recyclerView.setAdapter(adapter);
        addDefaultItems();

        ClockUtils.setDate(dateText);
        // Battery level is read once here with a percent sign appended, e.g. 57 shows "57%";
        // nothing in this class updates it later.
        batteryText.setText(String.valueOf(ClockUtils.getBatteryLevel(this)) + "%");

        // Each colour falls back to white when the extra is missing; the keys must match the
        // sender's spelling exactly.
        int dateColor = getIntent().getIntExtra("datetextColor", Color.WHITE);
        int batteryColor = getIntent().getIntExtra("batrycolor", Color.WHITE);
        int timeColor = getIntent().getIntExtra("timecolor", Color.WHITE);
        dateText.setTextColor(dateColor);
        timeText.setTextColor(timeColor);
        batteryText.setTextColor(batteryColor);
        // The battery icon is tinted with the same colour as the battery text.
        ImageViewCompat.setImageTintList(batteryImageView, ColorStateList.valueOf(batteryColor));

        // Same size as the display screen gives the picture: 60% of the screen height.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // For example, a 1920 px tall display gives a picture height of 1152 px; width wraps the
        // content.
        amoledImageView.getLayoutParams().height = (int) (size.y * 0.60);
        amoledImageView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The layout params were changed in place, so a new layout pass has to be requested for
        // them to take effect.
        amoledImageView.requestLayout();

        selectedPosition = getIntent().getIntExtra("selecimg", 0);
        String uri = getIntent().getStringExtra("imageUri");
        // A missing extra leaves imageUri null, and ImageLoader receives that null.
        imageUri = uri != null ? Uri.parse(uri) : null;
        ImageLoader.loadStyledImage(selectedPosition, this, amoledImageView, imageUri);

        // The system shows the navigation bar again on the first touch, because this flag alone is
        // not sticky.
        contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Sample icons in place of the notifications the display screen collects.
     */
    private void addDefaultItems() {
        // A new ItemInfo is needed for each add, since the list keeps references and reusing one
        // object would repeat the same item.
        newItem = new ItemInfo();
        newItem.setValue(R.drawable.whatsapp);
        appItems.add(newItem);

        newItem = new ItemInfo();
        newItem.setValue(R.drawable.fb);
        appItems.add(newItem);

        newItem = new ItemInfo();
        newItem.setValue(R.drawable.insta);
        appItems.add(newItem);
        // The adapter was created before these adds, so it must be told the data changed.
        adapter.notifyDataSetChanged();
    }
}
