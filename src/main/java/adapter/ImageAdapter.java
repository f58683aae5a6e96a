/*
 * Serves a list of drawable resource ids as a practically endless run of rows by cycling through
 * the list, with each row built by AssetImageHolder.
 */
package adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Image resources repeated over and over, so that a row can keep scrolling
 * (smoothScrollToPosition(Int.MAX_VALUE / 2)).
 */
public final class ImageAdapter extends RecyclerView.Adapter<AssetImageHolder> {
    public final List<Integer> images;

    public ImageAdapter(List<Integer> images) {
        this.images = images;
    }

    @Override
    public AssetImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AssetImageHolder(parent);
    }

    @Override
    public void onBindViewHolder(AssetImageHolder holder, int position) {
        // Positions wrap around the list: with three images, position 7 shows images.get(1).
        holder.image.setImageResource(images.get(position % images.size()));
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows, which also keeps the modulo in onBindViewHolder from
        // dividing by zero.
        return images.isEmpty() ? 0 : Integer.MAX_VALUE;
    }
}
