/*
 * Lists clock faces the user has saved, one row per SaveAmold entry. Each row shows the date and
 * battery level and a circle-cropped picture loaded from the entry's ImgPath. loadImage decodes
 * that picture through MediaStore and hands it to Glide at 500 by 500. Tapping a row opens
 * EditMyFaceClock with the same path as a URI string and flags marking it as an update to an
 * existing theme.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lannoren.ActiveAndroid.SaveAmold;
import com.lannoren.R;
import com.lannoren.SuperAmoledSubBoards.EditMyFaceClock;
import com.lannoren.Utils.ClockUtils;

import java.io.IOException;
import java.util.List;

public class SavedClockAdapter extends RecyclerView.Adapter<SavedClockAdapter.SavedViewHolder> {
    Context context;
    List<SaveAmold> savedClocks;
    /**
     * One field shared by every row; each tap overwrites it with the tapped entry's URI before
     * building the intent.
     */
    Uri selectedUri;

    public SavedClockAdapter(Context context, List<SaveAmold> savedClocks) {
        this.context = context;
        this.savedClocks = savedClocks;
    }

    public class SavedViewHolder extends RecyclerView.ViewHolder {
        View mainLayout;
        TextView dateText, batteryText;
        ImageView clockBackground;

        public SavedViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.mainlv);
            dateText = itemView.findViewById(R.id.date);
            clockBackground = itemView.findViewById(R.id.clockbg);
            batteryText = itemView.findViewById(R.id.batrytxt);
        }

    }

    @Override
    public void onBindViewHolder(final SavedViewHolder holder, final int position) {
        ClockUtils.setDate(holder.dateText);
        holder.batteryText.setText(String.valueOf(ClockUtils.getBatteryLevel(context)) + "%");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs through Activity.runOnUiThread, so context must be an Activity. Binding
                // already happens on the UI thread, so loadImage runs at once, including its
                // bitmap decode.
                loadImage(savedClocks.get(position).ImgPath, holder.clockBackground);
            }
        });

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path is parsed again at tap time from the list, so the intent carries the
                // entry at this position when the user taps.
                selectedUri = Uri.parse(savedClocks.get(position).ImgPath);

                Intent intent = new Intent(context, EditMyFaceClock.class);
                intent.putExtra("ShowAmoldScreen", false);
                intent.putExtra("ImgUri", selectedUri.toString());
                intent.putExtra("NewTheme", false);
                // NewTheme false and Updatetheme true together mark the opened editor as editing a
                // saved theme rather than creating one.
                intent.putExtra("Updatetheme", true);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public SavedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.signeitem_analog, parent, false);
        return new SavedViewHolder(listItem);
    }

    @Override
    public int getItemCount() {
        return savedClocks.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Turns a stored path string into a URI, decodes it to a Bitmap, then lets Glide scale it to
     * 500 by 500, skip animation and crop it to a circle.
     */
    private void loadImage(String img, ImageView clockBackground) {
        Uri selectedUri = Uri.parse(img);
        RequestOptions requestOptions = new RequestOptions()
                .override(500, 500)
                .dontAnimate();

        try {
            // MediaStore decodes the full image through the content resolver on the calling
            // thread; a missing or unreadable URI raises IOException.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), selectedUri);
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            Glide.with(context).load(drawable)
                    .apply(requestOptions).apply(RequestOptions.circleCropTransform())
                    .into(clockBackground);
        } catch (IOException e) {
            // On failure only the stack trace is printed and the image view keeps whatever it
            // showed before.
            e.printStackTrace();
        }
    }

}
