/*
 * Shows a list of DashboardItem entries as cards, each with its title text and an icon loaded
 * through Glide from the item's drawable resource. The caller's list sets the row count and is
 * indexed by position when binding.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.DashboardItem;

import com.bumptech.glide.Glide;
import com.lannoren.R;

import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.DashboardViewHolder> {
    Context context;

    List<DashboardItem> items;

    /**
     * This field belongs to the adapter rather than the holder. Each new holder overwrites it, so
     * it refers to the newr view of the row created most recently.
     */
    ImageView newIcon;

    public ThemeAdapter(Context context, List<DashboardItem> items) {
        this.context = context;
        this.items = items;
    }

    public class DashboardViewHolder extends RecyclerView.ViewHolder {
        View cardView;
        ImageView iconImage;

        TextView titleText;


        public DashboardViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.txt);
            iconImage = itemView.findViewById(R.id.imgv);
            newIcon = itemView.findViewById(R.id.newr);
            cardView = itemView.findViewById(R.id.cv);
        }

    }

    @Override
    public void onBindViewHolder(DashboardViewHolder holder, final int position) {

        holder.titleText.setText(items.get(position).getTitle());


        // The drawable is first loaded from iconRes through the resources and then handed to
        // Glide, which sets it into the row's icon view.
        Glide.with(context).load(context.getResources().getDrawable(items.get(position).iconRes)).into(holder.iconImage);

    }

    @Override
    public DashboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.singelitem_dashboard, parent, false);
        return new DashboardViewHolder(listItem);
    }

    @Override
    public int getItemCount() {
        return items.size();

    }

    @Override
    public int getItemViewType(int position) {
        // A view type per position means each row keeps its own holder and is never rebound with
        // another item.
        return position;
    }
}
