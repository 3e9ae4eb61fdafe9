/*
 * Shows a list of analog clock faces, each row also showing the current date and the battery
 * level. The face set is fixed when the adapter is built: the b set has 21 faces and the f set has
 * 8. onCreateViewHolder inflates signeitem_analog and the holder caches the clock, date and
 * battery views. onBindViewHolder fills in the date and battery text, then passes the row's own
 * clock and position to applyBClock or applyFClock. Those methods pick the drawables by position,
 * so each row shows one fixed face. getItemCount keeps every position inside the cases those
 * switches handle.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannoren.R;
import com.lannoren.Utils.ClockUtils;

public class AnalogClockAdapter extends RecyclerView.Adapter<AnalogClockAdapter.AnalogViewHolder> {
    Context context;
    /**
     * Set only in the constructor. getItemCount and onBindViewHolder both read it, so the row
     * count and the face set chosen stay in step.
     */
    Boolean bClockMode = false;

    /**
     * The Boolean is unboxed wherever bClockMode is tested, so passing null for isBClock makes
     * getItemCount and binding throw a NullPointerException.
     */
    public AnalogClockAdapter(Context context, Boolean isBClock, Boolean isFreeClock) {
        this.context = context;
        bClockMode = isBClock;


    }


    /**
     * Looks up the row's views once, when the holder is created, so binding never searches the
     * view hierarchy again.
     */
    public class AnalogViewHolder extends RecyclerView.ViewHolder {
        com.lannoren.AnalogColcks.AnalogClock analogClock;
        View mainLayout;
        TextView dateText, batteryText;

        public AnalogViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.mainlv);
            analogClock = itemView.findViewById(R.id.analogClock);
            dateText = itemView.findViewById(R.id.date);
            batteryText = itemView.findViewById(R.id.batrytxt);
        }

    }

    @Override
    public void onBindViewHolder(AnalogViewHolder holder, final int position) {
        // ClockUtils writes the date into the row; the battery text is the level followed by a
        // percent sign, so a level of 57 shows as "57%".
        ClockUtils.setDate(holder.dateText);
        holder.batteryText.setText(String.valueOf(ClockUtils.getBatteryLevel(context)) + "%");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs inside Activity.runOnUiThread, so context must be an Activity or the cast
                // throws ClassCastException. RecyclerView binds on the UI thread, and
                // runOnUiThread runs the action at once when called from that thread, so the face
                // is set before binding returns.
                if (bClockMode) {
                    // In b mode, position 16 gives bclock16 with the black hour and minute
                    // drawables.
                    applyBClock(holder.analogClock, position);
                } else {
                    // In f mode, position 3 gives fclock3 with the white hands.
                    applyFClock(holder.analogClock, position);
                }

            }
        });
    }

    @Override
    public AnalogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so its layout params apply; passing false leaves attaching the
        // row to RecyclerView.
        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.signeitem_analog, parent, false);
        return new AnalogViewHolder(listItem);
    }

    @Override
    public int getItemCount() {
        // 21 matches cases 0 to 20 in applyBClock and 8 matches cases 0 to 7 in applyFClock. A
        // larger count would reach a position no case matches, and that clock would keep whatever
        // drawables it already had.
        if (bClockMode) {
            return 21;
        } else {
            return 8;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type. RecyclerView only reuses a
        // holder for the same type, so a holder is never rebound to a different row and each
        // position inflates its own layout.
        return position;
    }

    /**
     * Row N shows bclockN on the row's own clock. Every dial uses white hands except dial 16.
     */
    private void applyBClock(com.lannoren.AnalogColcks.AnalogClock analogClock, int position) {

        // setClockDrawables takes the face first, then the hour, minute and second hand drawables,
        // so each case changes only the face index.
        switch (position) {
            case 0:
                analogClock.setClockDrawables(R.drawable.bclock0, R.drawable.hourwhite,
                        R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 1:
                analogClock.setClockDrawables(R.drawable.bclock1, R.drawable.hourwhite,
                        R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 2:
                analogClock.setClockDrawables(R.drawable.bclock2, R.drawable.hourwhite,
                        R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 3:
                analogClock.setClockDrawables(R.drawable.bclock3, R.drawable.hourwhite,
                        R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 4:
                analogClock.setClockDrawables(R.drawable.bclock4, R.drawable.hourwhite,
                        R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 5:
                analogClock.setClockDrawables(R.drawable.bclock5, R.drawable.hourwhite,
                        R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 6:
                analogClock.setClockDrawables(R.drawable.bclock6, R.drawable.hourwhite,
                        R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 7:
                analogClock.setClockDrawables(R.drawable.bclock7, R.drawable.hourwhite,
                        R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 8:
                analogClock.setClockDrawables(R.drawable.bclock8, R.drawable.hourwhite,
                        R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 9:
                analogClock.setClockDrawables(R.drawable.bclock9, R.drawable.hourwhite,
                        R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 10:
                analogClock.setClockDrawables(R.drawable.bclock10, R.drawable.hourwhite,
                        R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 11:
                analogClock.setClockDrawables(R.drawable.bclock11, R.drawable.hourwhite,
                        R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 12:
                analogClock.setClockDrawables(R.drawable.bclock12, R.drawable.hourwhite,
                        R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 13:
                analogClock.setClockDrawables(R.drawable.bclock13, R.drawable.hourwhite,
                        R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 14:
                analogClock.setClockDrawables(R.drawable.bclock14, R.drawable.hourwhite,
                        R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 15:
                analogClock.setClockDrawables(R.drawable.bclock15, R.drawable.hourwhite,
                        R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 16:
                // Only the hour and minute arguments differ from the other cases; the second hand
                // keeps secwhite.
                analogClock.setClockDrawables(R.drawable.bclock16, R.drawable.hourblack,
                        R.drawable.minuteblack, R.drawable.secwhite);
                break;
            case 17:
                analogClock.setClockDrawables(R.drawable.bclock17, R.drawable.hourwhite,
                        R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 18:
                analogClock.setClockDrawables(R.drawable.bclock18, R.drawable.hourwhite,
                        R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 19:
                analogClock.setClockDrawables(R.drawable.bclock19, R.drawable.hourwhite,
                        R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 20:
                analogClock.setClockDrawables(R.drawable.bclock20, R.drawable.hourwhite,
                        R.drawable.minutewhite, R.drawable.secwhite);
                break;

        }
    }

    /**
     * Row N shows fclockN on the row's own clock, always with white hour, minute and second hands.
     */
    private void applyFClock(com.lannoren.AnalogColcks.AnalogClock analogClock, int position) {

        // Only positions 0 to 7 match, which fits the count of 8 that getItemCount returns when
        // bClockMode is false.
        switch (position) {
            case 0:
                analogClock.setClockDrawables(R.drawable.fclock0, R.drawable.hourwhite,
                        R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 1:
                analogClock.setClockDrawables(R.drawable.fclock1, R.drawable.hourwhite,
                        R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 2:
                analogClock.setClockDrawables(R.drawable.fclock2, R.drawable.hourwhite,
                        R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 3:
                analogClock.setClockDrawables(R.drawable.fclock3, R.drawable.hourwhite,
                        R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 4:
                analogClock.setClockDrawables(R.drawable.fclock4, R.drawable.hourwhite,
                        R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 5:
                analogClock.setClockDrawables(R.drawable.fclock5, R.drawable.hourwhite,
                        R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 6:
                analogClock.setClockDrawables(R.drawable.fclock6, R.drawable.hourwhite,
                        R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 7:
                analogClock.setClockDrawables(R.drawable.fclock7, R.drawable.hourwhite,
                        R.drawable.minutewhite, R.drawable.secwhite);
                break;
        }

    }

}
