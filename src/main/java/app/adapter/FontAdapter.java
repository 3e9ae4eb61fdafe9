/*
 * Previews the same digital clock layout once for each typeface in the list passed in. Each row
 * shows the date and battery level and draws its hour and minute text in the typeface at its own
 * index. The list size decides how many rows there are.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannoren.R;
import com.lannoren.Utils.ClockUtils;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    Context context;
    ArrayList<Typeface> typefaces;

    public FontAdapter(Context context, ArrayList<Typeface> type) {
        this.context = context;
        // The adapter keeps the caller's list itself, so the list must not be null and the row
        // count follows its size.
        typefaces = type;
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        View cardView;
        TextView dateText, batteryText;
        TextView hourText, minuteText;

        public FontViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardview);
            hourText = itemView.findViewById(R.id.hour3);
            minuteText = itemView.findViewById(R.id.minute3);
            dateText = itemView.findViewById(R.id.date3);
            batteryText = itemView.findViewById(R.id.batrytxt3);
        }

    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, final int position) {
        ClockUtils.setDate(holder.dateText);
        holder.batteryText.setText(String.valueOf(ClockUtils.getBatteryLevel(context)) + "%");
        // Hour and minute both take the typeface at this position; getItemCount returns the list
        // size, so the index is always in range.
        holder.hourText.setTypeface(typefaces.get(position));
        holder.minuteText.setTypeface(typefaces.get(position));
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.single_itemfontdigitial, parent, false);
        return new FontViewHolder(listItem);
    }

    @Override
    public int getItemCount() {
        return typefaces.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is reused only for the same row and
        // typeface.
        return position;
    }
}
