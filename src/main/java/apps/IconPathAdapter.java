/*
 * Lists asset paths as image cells through AssetImageHolder and turns a tap into the chooser's
 * result, so the caller receives the chosen path in the result intent.
 */
package apps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import adapter.AssetImageHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The icons of one theme, by asset path. A tap closes the chooser with RESULT_OK and the
 * path in the "path" extra.
 */
public final class IconPathAdapter extends RecyclerView.Adapter<AssetImageHolder> {
    public final Context context;
    public final List<String> data = new ArrayList<>();

    public IconPathAdapter(Context context) {
        this.context = context;
    }

    public final void setData(List<String> paths) {
        data.clear();
        data.addAll(paths);
        notifyDataSetChanged();
    }

    @Override
    public AssetImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AssetImageHolder(parent);
    }

    @Override
    public void onBindViewHolder(AssetImageHolder holder, int position) {
        String path = data.get(position);
        holder.showAsset(path);
        // Each click listener captures the path bound at this position, so a recycled holder gets
        // a fresh listener for its new path on every bind.
        holder.itemView.setOnClickListener(v -> {
            // The constructor's context must be an Activity for this cast to succeed.
            Activity activity = (Activity) context;
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("path", path));
            activity.finish();
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
