/*
 * Binds each IconItem's asset path to an AssetImageHolder cell; rows get no click listener here.
 */
package icons;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import adapter.AssetImageHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The theme previews of the icon picker, shown from assets.
 */
public final class IconSelectAdapter extends RecyclerView.Adapter<AssetImageHolder> {
    public final Context context;
    public final List<IconItem> data = new ArrayList<>();

    public IconSelectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Items are copied in, so edits to the caller's list show only after another setData call, and
     * notifyDataSetChanged redraws every row.
     */
    public final void setData(List<IconItem> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public AssetImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AssetImageHolder(parent);
    }

    @Override
    public void onBindViewHolder(AssetImageHolder holder, int position) {
        holder.showAsset(data.get(position).path);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
