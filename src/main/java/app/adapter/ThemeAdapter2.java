/*
 * Shows bundled theme images from a list of drawable resource ids as square-cropped previews in
 * single_itemtheme cards, with the current date and battery percentage. For each position, it
 * first asks SaveAmoldRepository for a theme saved under fragment 3 at that position. If one with
 * an image path exists, that image is shown instead. The list returned is the repository's shared
 * static cache, so clearing it after use also empties that cache. An asset font can be applied to
 * the clock, date and battery text.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoren.ActiveAndroid.SaveAmold;
import com.lannoren.R;
import com.lannoren.Utils.ClockUtils;

import app.ads.SaveAmoldRepository;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import jp.wasabeef.glide.transformations.CropSquareTransformation;

public class ThemeAdapter2 extends RecyclerView.Adapter<ThemeAdapter2.ThemeViewHolder> {

    ArrayList<Integer> themeResIds;
    Context context;
    RequestOptions placeholderOptions;
    FloatingActionButton viewThemeButton;
    Uri imageUri;
    List<SaveAmold> savedThemes;
    SaveAmoldRepository repository;
    /**
     * When false, onBindViewHolder sets the asset font on each bound row; when true, the layout's
     * own font stays.
     */
    Boolean fontEnabled;

    public ThemeAdapter2(Context context, ArrayList<Integer> themeResIds, Boolean fontEnabled) {
        this.context = context;
        this.themeResIds = themeResIds;
        placeholderOptions = new RequestOptions().placeholder(R.drawable.placeholder).dontAnimate();
        repository = new SaveAmoldRepository();
        this.fontEnabled = fontEnabled;
    }

    @SuppressLint({"CheckResult", "SetTextI18n"})
    @Override
    public void onBindViewHolder(ThemeViewHolder holder, final int position) {

        ClockUtils.setDate(holder.dateText);
        holder.batteryText.setText(String.valueOf(ClockUtils.getBatteryLevel(context)) + "%");

        // Queries the database on every bind, on the main thread, for rows with fragment 3 and
        // this position.
        savedThemes = SaveAmoldRepository.getThemeByPosition(3, position);

        // A saved image for this position replaces the bundled theme image
        if (savedThemes.size() > 0 && savedThemes.get(0).ImgPath != null) {
            imageUri = (Uri.parse(savedThemes.get(0).ImgPath));
            Glide.with(context).load(imageUri).apply(placeholderOptions).apply(RequestOptions.bitmapTransform(new CropSquareTransformation())).into(holder.themeImage);
            savedThemes.clear();
        } else {
            // Without a saved image, the bundled drawable id at this position is loaded; Glide
            // treats the Integer as a resource id.
            Glide.with(context).load(themeResIds.get(position)).apply(placeholderOptions).apply(RequestOptions.bitmapTransform(new CropSquareTransformation())).into(holder.themeImage);
        }

        // The bundled font is applied when the flag is false
        if (!fontEnabled) {
            // The font file is read from assets on each bind rather than kept between rows.
            Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/19.otf");
            holder.clockText.setTypeface(mTypeface);
            holder.dateText.setTypeface(mTypeface);
            holder.batteryText.setTypeface(mTypeface);
        }


    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.single_itemtheme, parent, false);
        return new ThemeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The row count comes from the resource id list, so saved themes at positions beyond its
        // size are never shown.
        return themeResIds.size();
    }


    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {

        ImageView themeImage;
        TextView dateText;
        TextView batteryText;
        TextView clockText;
        View container;

        public ThemeViewHolder(View itemView) {

            super(itemView);

            themeImage = (ImageView) itemView.findViewById(R.id.themeimg);
            dateText = (TextView) itemView.findViewById(R.id.date);
            container = itemView.findViewById(R.id.mainrv);
            batteryText = (TextView) itemView.findViewById(R.id.batrytxt);

            viewThemeButton = (FloatingActionButton) itemView.findViewById(R.id.viewtheme);
            clockText = (TextView) itemView.findViewById(R.id.clock);

        }
    }

}
