/*
 * Shows scanned documents as rows with a cover image, a title and content text, plus a check icon
 * when selection mode is on. Each row binds the ItemHolder at its position: its selected flag
 * chooses the check icon, and its ScanItem supplies the text and an image path chosen by the
 * item's sort value. Taps are passed on by position to an OnItemClickListener. The adapter never
 * changes selection itself, so the owner toggles ItemHolder state and then refreshes.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.common.utils.ItemHolder;
import app.common.utils.ScanItem;
import com.tordevik.scanner.R;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;

    /**
     * Shared with the caller by reference; whoever changes or replaces this list must notify the
     * adapter.
     */
    public List<ItemHolder> items;

    public boolean selectionMode;

    public OnItemClickListener itemClickListener;

    public ImageAdapter(List<ItemHolder> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Swaps the list without a refresh, so the caller must call notifyDataSetChanged afterwards,
     * as ScanListFragment.setItems does.
     */
    public void setItems(List<ItemHolder> items) {
        this.items = items;
    }

    /**
     * Redraws every row, since each one shows or hides its check icon according to the mode.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return this.items.size();
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint({"RecyclerView"}) int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder)holder;
        ItemHolder itemHolder = this.items.get(position);
        ScanItem scanItem = itemHolder.getItem();
        // Outside selection mode the check icon is GONE rather than just invisible, so it takes up
        // no space in the row.
        if (this.selectionMode) {
            imageViewHolder.checkView.setVisibility(View.VISIBLE);
            if (itemHolder.isSelected()) {
                imageViewHolder.checkView.setImageDrawable(this.context.getResources().getDrawable(R.mipmap.item_checked));
            } else {
                imageViewHolder.checkView.setImageDrawable(this.context.getResources().getDrawable(R.mipmap.item_unchecked));
            }
        } else {
            imageViewHolder.checkView.setVisibility(View.GONE);
        }
        imageViewHolder.contentView.setText(scanItem.getContent());
        imageViewHolder.titleView.setText(scanItem.getTitle());
        // Sort 4 shows getFilterPath and sort 5 shows getPafPath, both without Glide's disk cache,
        // and sort 4 skips the memory cache as well, so a file rewritten at the same path is
        // loaded again instead of served from cache. Any other sort shows getImagePath with
        // default caching.
        if (scanItem.getSort() == 4) {
            Glide.with(this.context)
                    .load(scanItem.getFilterPath())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageViewHolder.coverImage);
        } else if (scanItem.getSort() == 5) {
            Glide.with(this.context)
                    .load(scanItem.getPafPath())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageViewHolder.coverImage);
        } else {
            Glide.with(this.context)
                    .load(scanItem.getImagePath())
                    .into(imageViewHolder.coverImage);
        }
        // Reports the bound position; with no listener set, the tap does nothing.
        imageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ImageAdapter.this.itemClickListener != null)
                    ImageAdapter.this.itemClickListener.onItemClick(position);
            }
        });
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent
                .getContext(), R.layout.item_doc, null);
        return new ImageViewHolder(view);
    }

    public void setRecyclerItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkView;

        public ImageView coverImage;

        public TextView contentView;

        public TextView titleView;

        public ImageViewHolder(View view) {
            super(view);
            this.checkView = view.findViewById(R.id.iv_check);
            this.coverImage = view.findViewById(R.id.iv_cover);
            this.contentView = view.findViewById(R.id.tv_content);
            this.titleView = view.findViewById(R.id.tv_title);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
