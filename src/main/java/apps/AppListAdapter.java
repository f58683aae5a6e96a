/*
 * Shows launcher apps as rows of icon and label, bound from a list that setData replaces as a
 * whole. Tapping a row records the app in shared state and ends the hosting activity.
 */
package apps;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldarel.iconchanger.thems.go.R;
import com.teldarel.iconchanger.thems.go.app.PackApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of app icon and label. A tap hands the app to the shortcut maker through
 * PackApp.state and closes the chooser with RESULT_OK.
 */
public final class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.Holder> {
    public final Context context;
    public final List<AppInfo> data = new ArrayList<>();

    public AppListAdapter(Context context) {
        this.context = context;
    }

    public final void setData(List<AppInfo> apps) {
        data.clear();
        // The apps are copied into the adapter's own list, so later changes to the caller's list
        // do not show until setData runs again.
        data.addAll(apps);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AppInfo app = data.get(position);
        holder.icon.setImageDrawable(app.getIcon());
        holder.label.setText(app.getLabel());
        holder.itemView.setOnClickListener(v -> {
            // The chosen app is stored before setResult and finish, so it is already in place when
            // the chooser reports RESULT_OK.
            PackApp.state.setChosenApp(app);
            // The context passed to the constructor must be an Activity; any other context makes a
            // tap throw ClassCastException.
            Activity activity = (Activity) context;
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView label;

        public Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            label = itemView.findViewById(R.id.label);
        }
    }
}
