/*
 * Lists the saved themes of fragment 9 and adds new ones from a picked image, with the ad
 * behaviour of BaseAdActivity. onResume reloads the list from SaveAmoldRepository every time, so
 * themes saved elsewhere appear when the user comes back. The add button checks storage read
 * permission, and openImagePicker opens a chooser for one image with this.requestCode.
 * onActivityResult keeps read access to the returned URI and opens EditMyTheme with it as a new
 * item. The fragment number 9 must match between the extra sent to the editor and the repository
 * query.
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

public class SocialThemes extends BaseAdActivity {

    RecyclerView recyclerView;
    AppCompatTextView noDataText;
    List<SaveAmold> savedThemes;
    SavedThemeAdapter adapter;
    FloatingActionButton addThemeButton;

    private InterstitialAd interstitialAd;

    private NativeBannerAd nativeBannerAd;
    /**
     * Only read access is requested; openImagePicker runs once PermissionUtils reports that it is
     * granted.
     */
    private String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Request code of the picker; onActivityResult ignores results with any other code. The
     * permission request uses 1, so its result never enters the picker branch.
     */
    private int requestCode = 2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                try {
                    // A null data or URI throws inside the try, where it is caught and printed,
                    // and no editor opens.
                    Uri selectedImage = data.getData();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        int takeFlags = data.getFlags();
                        // Keeps only the read grant bit of the returned flags, so
                        // takePersistableUriPermission asks for persistent read access alone to
                        // the picked document.
                        takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        getContentResolver().takePersistableUriPermission(selectedImage, takeFlags);
                    }
                    Intent intent = new Intent(SocialThemes.this, EditMyTheme.class);
                    intent.putExtra("ImgUri", selectedImage.toString());
                    intent.putExtra("NewItem", true);
                    intent.putExtra("social", true);
                    // Fragment 9 is the same number that onResume queries, so the edited theme
                    // lands in this list.
                    intent.putExtra("selectfragment", 9);
                    SocialThemes.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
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

        noDataText = (AppCompatTextView) findViewById(R.id.nodata);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                ((LinearLayoutManager) mLayoutManager).getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(mLayoutManager);

        savedThemes = new ArrayList<>();

        addThemeButton = (FloatingActionButton) findViewById(R.id.addtheme);
        // The add button starts hidden; its click handler matters only once something makes it
        // visible.
        addThemeButton.setVisibility(View.GONE);
        addThemeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the permission is missing, the request is made and the picker is not opened
                // on this click.
                if (PermissionUtils.hasAllPermissions(SocialThemes.this, permissions))
                    openImagePicker();
                else
                    PermissionUtils.requestPermissions(SocialThemes.this, 1, permissions);
            }
        });
    }


    @Override
    public void onDestroy() {
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
        }

        if (interstitialAd != null)
            interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloaded on every resume rather than in onCreate, so themes added in EditMyTheme show
        // after returning; a new adapter replaces the old one each time.
        savedThemes = SaveAmoldRepository.getThemesByFragment(9);

        // An empty list shows the hint text instead of a blank screen; the adapter is still set,
        // with zero items.
        if (savedThemes.size() == 0) {
            noDataText.setText("You didn't added Facebook OR Insta Photos yet");
            noDataText.setVisibility(View.VISIBLE);
        } else {
            noDataText.setVisibility(View.GONE);
        }

        adapter = new SavedThemeAdapter(SocialThemes.this, savedThemes, true);
        this.recyclerView.setAdapter(adapter);
    }

    public void openImagePicker() {
        // Requires external storage to be mounted; otherwise the user sees only a toast.
        boolean write = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && !Environment.getExternalStorageState().equals(Environment.MEDIA_CHECKING);
        if (write) {
            Intent intent = null;
            // On KitKat and newer the document picker is used, so the result can carry the
            // persistable grant that onActivityResult takes; older versions use the plain content
            // picker.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
            }
            // Asks for a local-only single image of any image type; the chooser result comes back
            // with this.requestCode, which is 2.
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*");
            SocialThemes.this.startActivityForResult(Intent.createChooser(intent, "Edit Photo"), this.requestCode);
        } else {
            Toast.makeText(this, "Something wrong, Pleas try again later", Toast.LENGTH_LONG).show();
        }
    }
}
