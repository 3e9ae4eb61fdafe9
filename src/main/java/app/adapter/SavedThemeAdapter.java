/*
 * Lists saved SaveAmold rows as theme previews in single_itemtheme cards. Each card shows the
 * current date, the battery percentage and the stored image, cropped square by Glide. Tapping a
 * preview opens EditMyTheme for that row's image, with extras marking it as an update of an
 * existing theme rather than a new one. The social flag from the constructor is passed to that
 * screen unchanged. The view type equals the position, so each holder stays with one row.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoren.ActiveAndroid.SaveAmold;
import com.lannoren.R;
import com.lannoren.SuperAmoledSubBoards.EditMyTheme;
import com.lannoren.Utils.ClockUtils;

import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import jp.wasabeef.glide.transformations.CropSquareTransformation;

public class SavedThemeAdapter extends RecyclerView.Adapter<SavedThemeAdapter.SavedThemeViewHolder> {

    List<SaveAmold> items;
    Context context;
    Uri imageUri;
    /**
     * Built once in the constructor and reused for every load: it shows the placeholder drawable
     * while loading and skips the fade-in animation.
     */
    RequestOptions placeholderOptions;
    // false for My Themes (type 6), true for Social Themes (type 9); EditMyTheme reads it as "social".
    Boolean social;

    public SavedThemeAdapter(Context context, List<SaveAmold> items, Boolean social) {
        this.context = context;
        this.items = items;
        this.social = social;
        placeholderOptions = new RequestOptions().placeholder(R.drawable.placeholder).dontAnimate();
    }

    @Override
    public void onBindViewHolder(SavedThemeViewHolder holder, final int position) {

        ClockUtils.setDate(holder.dateText);
        holder.batteryText.setText(String.valueOf(ClockUtils.getBatteryLevel(context)) + "%");

        // Rows with no stored path start no image load.
        if (items.get(position).ImgPath != null) {
            imageUri = (Uri.parse(items.get(position).ImgPath));
            Glide.with(context).load(imageUri).apply(placeholderOptions).apply(RequestOptions.bitmapTransform(new CropSquareTransformation())).into(holder.themeImage);
        }

        holder.themeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A row stored without an image has none to edit, so its tap opens nothing.
                if (items.get(position).ImgPath == null) return;
                // The URI is parsed again from the list at tap time. The imageUri field is not
                // used here because it holds whichever row was bound last.
                imageUri = (Uri.parse(items.get(position).ImgPath));

                // ShowAmoldScreen and NewTheme are false and Updatetheme is true on every tap, so
                // only ImgUri and social differ between rows.
                Intent intent = new Intent(context, EditMyTheme.class);
                intent.putExtra("ImgUri", imageUri.toString());
                intent.putExtra("ShowAmoldScreen", false);
                intent.putExtra("NewTheme", false);
                intent.putExtra("social", social);
                intent.putExtra("Updatetheme", true);
                context.startActivity(intent);

            }
        });


    }

    @Override
    public SavedThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.single_itemtheme, parent, false);
        return new SavedThemeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class SavedThemeViewHolder extends RecyclerView.ViewHolder {

        ImageView themeImage;
        TextView dateText;
        TextView batteryText;
        View container;

        public SavedThemeViewHolder(View itemView) {

            super(itemView);

            themeImage = (ImageView) itemView.findViewById(R.id.themeimg);
            dateText = (TextView) itemView.findViewById(R.id.date);
            container = itemView.findViewById(R.id.mainrv);
            batteryText = (TextView) itemView.findViewById(R.id.batrytxt);

        }
    }

}
