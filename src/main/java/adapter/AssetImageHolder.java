/*
 * Builds a row from the item_image layout, whose root must be an ImageView because itemView is
 * cast to one, and shows either a resource or an image decoded from a file under assets.
 */
package adapter;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldarel.iconchanger.thems.go.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * A row of one image (item_image), shown from a resource or from a file under assets.
 */
public final class AssetImageHolder extends RecyclerView.ViewHolder {
    public final ImageView image;

    public AssetImageHolder(ViewGroup parent) {
        // Passing false keeps the row detached, since RecyclerView attaches each row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false));
        image = (ImageView) itemView;
    }

    public final void showAsset(String path) {
        try (InputStream in = image.getContext().getAssets().open(path)) {
            image.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // A missing or unreadable file is only logged, and the image keeps whatever it showed
            // before.
            e.printStackTrace();
        }
    }
}
