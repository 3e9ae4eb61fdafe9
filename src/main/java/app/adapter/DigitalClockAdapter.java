/*
 * Shows six digital clock previews from one row layout, singleitem_digital. Each position makes a
 * different part of that layout visible. Positions 0 to 4 each show one of four clock layouts with
 * its own date and battery text, and positions 3 and 4 also load a background image through Glide.
 * Position 5 only hides mainRecycler. Tapping a row's card opens ShowDigitalFg with that row's
 * position, so the list order must match the clock numbering ShowDigitalFg expects.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lannoren.R;
import com.lannoren.SuperAmoledSubBoards.ShowDigitalFg;
import com.lannoren.Utils.ClockUtils;

import jp.wasabeef.glide.transformations.CropSquareTransformation;

public class DigitalClockAdapter extends RecyclerView.Adapter<DigitalClockAdapter.DigitalViewHolder> {
    Context context;

    public DigitalClockAdapter(Context context) {
        this.context = context;
    }

    public class DigitalViewHolder extends RecyclerView.ViewHolder {
        View cardView;
        /**
         * Every row holds all four clock variants and mainRecycler. Binding shows only the ones
         * for its position and leaves the rest as the layout inflates them.
         */
        View firstClock, secondClock, thirdClock, fourthClock, mainRecycler;
        TextView dateText1, dateText2, dateText3, dateText4;
        TextView batteryText1, batteryText2, batteryText3, batteryText4;
        ImageView backgroundImage;

        /**
         * Every view ID is looked up in every row, even though each position uses only one date
         * and battery pair.
         */
        public DigitalViewHolder(View itemView) {
            super(itemView);
            firstClock = itemView.findViewById(R.id.firstclock);
            cardView = itemView.findViewById(R.id.cardview);
            backgroundImage = itemView.findViewById(R.id.clockbg4);
            thirdClock = itemView.findViewById(R.id.thirdclock);
            secondClock = itemView.findViewById(R.id.seconadclock);
            fourthClock = itemView.findViewById(R.id.fourclock);
            dateText1 = itemView.findViewById(R.id.date1);
            batteryText1 = itemView.findViewById(R.id.batrytxt1);


            dateText4 = itemView.findViewById(R.id.date4);
            batteryText4 = itemView.findViewById(R.id.batrytxt4);


            dateText2 = itemView.findViewById(R.id.date2);
            batteryText2 = itemView.findViewById(R.id.batrytxt2);

            mainRecycler = itemView.findViewById(R.id.mainrv);
            dateText3 = itemView.findViewById(R.id.date3);
            batteryText3 = itemView.findViewById(R.id.batrytxt3);

        }

    }

    @Override
    public void onBindViewHolder(DigitalViewHolder holder, final int position) {
        // Position picks the variant: position 2, for example, makes thirdClock visible and fills
        // dateText3 and batteryText3. Views are only ever set to VISIBLE here. Because
        // getItemViewType gives each position its own holder, a view shown for one row is never
        // carried into another.
        switch (position) {
            case 0:
                holder.firstClock.setVisibility(View.VISIBLE);
                ClockUtils.setDate(holder.dateText1);
                holder.batteryText1.setText(String.valueOf(ClockUtils.getBatteryLevel(context)) + "%");
                break;
            case 1:
                holder.secondClock.setVisibility(View.VISIBLE);
                ClockUtils.setDate(holder.dateText2);
                holder.batteryText2.setText(String.valueOf(ClockUtils.getBatteryLevel(context)) + "%");
                break;
            case 2:
                holder.thirdClock.setVisibility(View.VISIBLE);
                ClockUtils.setDate(holder.dateText3);
                holder.batteryText3.setText(String.valueOf(ClockUtils.getBatteryLevel(context)) + "%");
                break;
            case 3:
                holder.fourthClock.setVisibility(View.VISIBLE);
                ClockUtils.setDate(holder.dateText4);
                holder.backgroundImage.setVisibility(View.VISIBLE);
                holder.batteryText4.setText(String.valueOf(ClockUtils.getBatteryLevel(context)) + "%");
                // Glide loads clockbg1 in the background with a circle crop into a SimpleTarget,
                // which sets the image only when the drawable is ready. The anonymous class can
                // read holder because the parameter is effectively final.
                Glide.with(context).load(R.drawable.clockbg1)
                        .apply(RequestOptions.circleCropTransform())
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                holder.backgroundImage.setImageDrawable(resource);
                            }
                        });
                break;
            case 4:
                holder.fourthClock.setVisibility(View.VISIBLE);
                // Position 4 uses the same fourthClock layout and background view as position 3,
                // but loads clockbg2 with a square crop instead of a circle.
                Glide.with(context).load(R.drawable.clockbg2)
                        .apply(RequestOptions.bitmapTransform(new CropSquareTransformation()))
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                holder.backgroundImage.setImageDrawable(resource);
                            }
                        });
                ClockUtils.setDate(holder.dateText4);
                holder.backgroundImage.setVisibility(View.VISIBLE);
                holder.batteryText4.setText(String.valueOf(ClockUtils.getBatteryLevel(context)) + "%");
                break;
            case 5:
                // GONE removes mainRecycler from layout so it takes no space; this row sets no
                // date or battery text.
                holder.mainRecycler.setVisibility(View.GONE);
                break;
        }

        // The listener captures the bound position, so a tap on row 4 sends SelectedClock 4 to
        // ShowDigitalFg, together with ShowAmoldScreen set to false.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShowDigitalFg.class);
                intent.putExtra("SelectedClock", position);
                intent.putExtra("ShowAmoldScreen", false);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public DigitalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.singleitem_digital, parent, false);
        return new DigitalViewHolder(listItem);
    }

    @Override
    public int getItemCount() {
        // Six rows, matching cases 0 to 5 in onBindViewHolder.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // A separate view type per position means each holder stays with one row, so the
        // visibility changes made for that row persist.
        return position;
    }
}
