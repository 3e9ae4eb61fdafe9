/*
 * Manages user-made face clocks built from a picked photo. The add button checks storage read
 * permission and then opens the system image picker. onActivityResult keeps read access to the
 * returned URI and opens EditMyFaceClock as a new item under fragment 5. Each onResume reloads the
 * saved fragment-5 items from SaveAmoldRepository into a fresh SavedClockAdapter, so edits made in
 * the editor show on return. The empty-state text is shown only when that query returns nothing.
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

import app.adapter.SavedClockAdapter;
import app.ads.SaveAmoldRepository;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeBannerAd;
import com.lannoren.ActiveAndroid.SaveAmold;
import com.lannoren.R;
import com.lannoren.SuperAmoledSubBoards.EditMyFaceClock;
import com.lannoren.Utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class MyFaceClock extends BaseAdActivity {

  SavedClockAdapter clockAdapter;
  List<SaveAmold> clocks;
  private InterstitialAd interstitialAd;
  AppCompatTextView emptyText;
  FloatingActionButton addButton;
  private NativeBannerAd nativeBannerAd;
  /**
   * The only permission checked before opening the picker.
   */
  private String[] permissions= {
      Manifest.permission.READ_EXTERNAL_STORAGE
  };

  RecyclerView recyclerView;
  /**
   * Tag used for the picker launch; onActivityResult acts only on results carrying this same
   * value.
   */
  private int requestCode = 2;

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Results with any other request code, or a cancelled pick, fall through without effect.
    if (requestCode == this.requestCode && resultCode == RESULT_OK) {
      try {
        Uri imageUri = data.getData();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          // Masking keeps only the read bit, the one access the picker intent asked for, so the
          // persistable grant requested matches what was offered.
          int takeFlags = data.getFlags()
              & Intent.FLAG_GRANT_READ_URI_PERMISSION;
          // Persisting the grant lets the saved item reopen this URI after restarts, not only
          // during this activity's lifetime.
          getContentResolver().takePersistableUriPermission(imageUri, takeFlags);
        }

        Intent intent = new Intent(MyFaceClock.this, EditMyFaceClock.class);
        intent.putExtra("ImgUri", imageUri.toString());
        intent.putExtra("NewItem", true);
        intent.putExtra("selectfragment", 5);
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
    // Sets the face-clock empty message; the layout is shared with MyThemes, which keeps the
    // layout's own text.
    emptyText.setText(getResources().getString(R.string.notfaceclock));
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    recyclerView = (RecyclerView) findViewById(R.id.rv);
    DividerItemDecoration dividerItemDecoration =
        new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
    recyclerView.addItemDecoration(dividerItemDecoration);
    recyclerView.setLayoutManager(linearLayoutManager);
    clocks = new ArrayList<>();
    addButton = (FloatingActionButton) findViewById(R.id.addtheme);

    addButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (PermissionUtils.hasAllPermissions(MyFaceClock.this,permissions)) {
          openImagePicker();
        } else {
          // Uses request code 1 for the permission request, separate from the picker's code 2.
          PermissionUtils.requestPermissions(MyFaceClock.this,1,permissions);
        }
      }
    });
    // Starts hidden; onResume decides its visibility from the query result.
    emptyText.setVisibility(View.GONE);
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

    // Fragment number 5 matches the selectfragment extra given to new items, so clocks saved from
    // the editor show up here.
    clocks = SaveAmoldRepository.getThemesByFragment(5);

    // For example, with no saved clocks the size is 0 and the empty message appears above an empty
    // list.
    if (clocks.size() == 0) {
      emptyText.setVisibility(View.VISIBLE);
    } else {
      emptyText.setVisibility(View.GONE);
    }
    clockAdapter = new SavedClockAdapter(this, clocks);
    recyclerView.setAdapter(clockAdapter);
  }
  public void openImagePicker() {
    // The picker opens only when external storage reports MEDIA_MOUNTED; any other state, such as
    // unmounted or removed, shows the toast instead.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && !Environment
        .getExternalStorageState().equals(Environment.MEDIA_CHECKING)) {
      Intent intent;
      // From KitKat, ACTION_OPEN_DOCUMENT with the persistable flag yields a URI whose read grant
      // onActivityResult can keep; older versions use ACTION_GET_CONTENT, and onActivityResult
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
      // The chooser wraps the intent; its result still arrives with requestCode 2 and is handled
      // by onActivityResult.
      startActivityForResult(Intent.createChooser(intent, "Edit Photo"), requestCode);
      return;
    }
    Toast.makeText(this, "Something wrong, Pleas try again later", Toast.LENGTH_LONG).show();
  }
}
