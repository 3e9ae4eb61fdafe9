/*
 * Shows one icon per ItemInfo in RecyclerView rows inflated from singleitem_notfication.
 * onBindViewHolder takes each icon either from this app's own drawables or from another installed
 * app's resources, choosing per item. The view type equals the position, so each holder only
 * serves one row.
 */
package app.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannoren.R;

import app.model.ItemInfo;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    private List<ItemInfo> notifications;
    Context context;

    public NotificationAdapter(Context context, ArrayList<ItemInfo> items) {
        this.notifications = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, final int position) {

        // A non-zero value is taken as a drawable id in this app's resources; zero means the icon
        // has to be looked up in another app.
        if(notifications.get(position).getValue() != 0){
            holder.icon.setImageDrawable(context.getResources().getDrawable(notifications.get(position).getValue()));
        }else {
            try {

                // Load the icon from the resources of the app with the given package name
                Resources res = context.getPackageManager().getResourcesForApplication(notifications.get(position).getLabel());
                // A type of 0 carries no icon id, so the ImageView keeps whatever it showed
                // before.
                if(notifications.get(position).getType()!=0) {
                    Drawable drawable = res.getDrawable(notifications.get(position).getType());
                    holder.icon.setImageDrawable(drawable);
                }

            } catch (PackageManager.NameNotFoundException e) {
                // If no installed package matches the label, the lookup fails here and the row
                // gets no new icon.
                e.printStackTrace();
            }


        }


    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.singleitem_notfication, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }


    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;

        public NotificationViewHolder(View itemView) {

            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.noti);


        }
    }

}
