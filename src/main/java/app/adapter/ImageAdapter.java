/*
 * Binds a list of ThemeItem entries into RecyclerView rows inflated from singleitem_image. Each
 * row shows a styled image chosen by position, the item's name, the current date and the battery
 * percentage. The adapter keeps the caller's list reference, so that list's size sets the row
 * count. Because getItemViewType returns the position, every row has its own view type, and a
 * holder is only rebound to the position it was created for.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoren.R;
import com.lannoren.Utils.ClockUtils;
import com.lannoren.Utils.ImageLoader;
import com.lannoren.Utils.ThemeItem;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    List<ThemeItem> items;
    Context context;

    public ImageAdapter(Context context, List<ThemeItem> items) {
        this.context = context;
        this.items = items;
    }

    @SuppressLint({"CheckResult", "SetTextI18n"})
    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {

        // The item at position 16 is shown without its content and lock icon
        if (position == 16) {
            // Each position has its own view type, so hiding these views cannot carry over into
            // rows at other positions.
            holder.container.setVisibility(View.GONE);
            holder.lockedIcon.setVisibility(View.GONE);
        } else {
            // The image is chosen from the row's position, not read from the ThemeItem.
            ImageLoader.loadStyledImage(position, context, holder.imageView, null);
            holder.titleText.setText(items.get(position).name());
            ClockUtils.setDate(holder.dateText);
            // For a battery level of 80, this shows "80%".
            holder.batteryText.setText(String.valueOf(ClockUtils.getBatteryLevel(context)) + "%");
        }

    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.singleitem_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row a distinct view type, so RecyclerView keeps a
        // separate pool per position and never reuses one row's holder for another.
        return position;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        View cardView;
        TextView dateText;
        TextView batteryText;
        ImageView imageView;
        ImageView lockedIcon;
        TextView titleText;

        View container;

        public ImageViewHolder(View itemView) {

            super(itemView);

            cardView = itemView.findViewById(R.id.cardview);
            dateText = (TextView) itemView.findViewById(R.id.date);
            batteryText = (TextView) itemView.findViewById(R.id.batrytxt);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            lockedIcon = (ImageView) itemView.findViewById(R.id.locked);
            titleText = (TextView) itemView.findViewById(R.id.title);
            container = itemView.findViewById(R.id.mainrv);

        }
    }
}
