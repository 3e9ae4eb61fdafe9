/*
 * Manages user-made themes built from a picked photo. The add button checks storage read
 * permission and then opens the system image picker. onActivityResult keeps read access to the
 * chosen image and opens EditMyTheme as a new item under fragment 6. Each onResume reloads the
 * saved fragment-6 items from SaveAmoldRepository into a new SavedThemeAdapter, so edits made in
 * the editor appear on return. The empty-state text shows only when that query is empty.
 */
package com.lannoren.Activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import app.adapter.SavedThemeAdapter;
import app.ads.SaveAmoldRepository;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeBannerAd;
import com.lannoren.ActiveAndroid.SaveAmold;
import com.lannoren.R;
import com.lannoren.SuperAmoledSubBoards.EditMyTheme;
import com.lannoren.Utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class MyThemes extends BaseAdActivity {

  private InterstitialAd interstitialAd;
  private NativeBannerAd nativeBannerAd;
  /**
   * The only permission checked before the picker opens.
   */
  private String[] permissions =
      {
          Manifest.permission.READ_EXTERNAL_STORAGE
      };
  /**
   * Request code for the picker launch; onActivityResult ignores results with any other code.
   */
  private int requestCode = 2;
  FloatingActionButton addButton;
  AppCompatTextView emptyText;
  RecyclerView recyclerView;
  SavedThemeAdapter themeAdapter;
  List<SaveAmold> themes;

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Cancelled picks are ignored.
    if (requestCode == this.requestCode && resultCode == RESULT_OK) {
      try {
        Uri imageUri = data.getData();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          // Keeps only the read bit, matching the read access the picker intent requested, before
          // persisting the grant.
          int takeFlags = data.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION;
          // The persisted grant lets the saved theme read this image URI again after the app
          // restarts.
          getContentResolver().takePersistableUriPermission(imageUri, takeFlags);
        }

        Intent intent = new Intent(MyThemes.this, EditMyTheme.class);
        // The URI travels as a string; EditMyTheme receives it together with NewItem true and
        // fragment number 6.
        intent.putExtra("ImgUri", imageUri.toString());
        intent.putExtra("NewItem", true);
        intent.putExtra("selectfragment", 6);
        startActivity(intent);

      } catch (Exception e1) {
        e1.printStackTrace();
      }
    }
  }
  @Override
  protected int getLayoutResource() {
    return R.layout.activity_my_themes;
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    emptyText = (AppCompatTextView) findViewById(R.id.nodata);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    recyclerView = (RecyclerView) findViewById(R.id.rv);
    DividerItemDecoration dividerItemDecoration =
        new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
    recyclerView.addItemDecoration(dividerItemDecoration);
    recyclerView.setLayoutManager(linearLayoutManager);
    themes = new ArrayList<>();
    addButton = (FloatingActionButton) findViewById(R.id.addtheme);

    addButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (PermissionUtils.hasAllPermissions(MyThemes.this,permissions)) {
          openImagePicker();
        } else {
          // Asks with request code 1; the picker opens only on a later tap once the permission is
          // held.
          PermissionUtils.requestPermissions(MyThemes.this,1,permissions);
        }
      }
    });
  }

  @Override
  public void onDestroy() {
    if (nativeBannerAd != null) {
      nativeBannerAd.unregisterView();
      nativeBannerAd.destroy();
    }
    if (interstitialAd != null) {
      interstitialAd.destroy();
    }
    super.onDestroy();
  }
  @Override
  protected void onResume() {
    super.onResume();

    // Fragment 6 matches the selectfragment extra set for new items, so themes saved from the
    // editor are listed here.
    themes = SaveAmoldRepository.getThemesByFragment(6);

    // For example, with zero saved themes the empty message is shown over an empty list; with one
    // or more it is hidden.
    if (themes.size() == 0) {
      emptyText.setVisibility(View.VISIBLE);
    } else {
      emptyText.setVisibility(View.GONE);
    }
    // Builds a new adapter on every resume instead of updating the old one, so the list always
    // reflects the latest query.
    themeAdapter = new SavedThemeAdapter(this, themes, false);
    recyclerView.setAdapter(themeAdapter);
  }
  public void openImagePicker() {
    // Proceeds only when storage reports MEDIA_MOUNTED; otherwise the toast at the end is shown.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && !Environment
        .getExternalStorageState().equals(Environment.MEDIA_CHECKING)) {
      Intent intent;
      // KitKat and later use ACTION_OPEN_DOCUMENT with the persistable flag so onActivityResult
      // can keep the grant. Older versions fall back to ACTION_GET_CONTENT, and onActivityResult
      // skips the grant for them.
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
      // The result returns through onActivityResult with requestCode 2.
      startActivityForResult(Intent.createChooser(intent, "Edit Photo"), requestCode);
      return;
    }
    Toast.makeText(this, "Something wrong, Pleas try again later", Toast.LENGTH_LONG).show();
  }
}
