/*
 * Lists five image filters as cells with an icon and a name, gives the cell at selectedIndex a
 * different background, and reports taps by position to a FilterClickListener. Entry i of
 * filterNames goes with entry i of filterIcons, and the item count comes from filterNames, so the
 * two arrays must stay the same length. A tap does not move the highlight; the host calls
 * setSelectedIndex, which redraws every cell.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordevik.scanner.R;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public FilterClickListener itemClickListener;

    public String[] filterNames = new String[] { "原图", "增亮", "黑白", "锐化", "灰度" };

    public int[] filterIcons = new int[] {
            R.mipmap.filter_original, R.mipmap.filter_bright, R.mipmap.filter_bw, R.mipmap.filter_sharpen, R.mipmap.filter_gray
    };

    /**
     * Index into filterNames, starting at 0, the first filter; a value outside 0..4 highlights no
     * cell.
     */
    public int selectedIndex = 0;

    public Context context;

    public FilterAdapter(Context context) {
        this.context = context;
    }

    /**
     * Every row is rebound because both the old and the new highlighted cell must change their
     * background.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return this.filterNames.length;
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder filterViewHolder = (FilterViewHolder)holder;
        filterViewHolder.nameView.setText(this.filterNames[position]);
        filterViewHolder.iconView.setImageDrawable(this.context.getResources().getDrawable(this.filterIcons[position]));
        // Both branches set a background so that a recycled view never keeps the highlight of an
        // earlier position.
        if (this.selectedIndex == position) {
            filterViewHolder.iconView.setBackground(this.context.getResources().getDrawable(R.drawable.filter_bg_selected));
        } else {
            filterViewHolder.iconView.setBackground(this.context.getResources().getDrawable(R.drawable.filter_bg_normal));
        }
        // Each bind creates a new listener that captures this position; when no listener is
        // registered, taps are ignored.
        filterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (FilterAdapter.this.itemClickListener != null)
                    FilterAdapter.this.itemClickListener.onItemClick(position);
            }
        });
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent
                .getContext(), R.layout.item_filter, null);
        return new FilterViewHolder(view);
    }

    public void setRecyclerItemClickListener(FilterClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;

        public TextView nameView;

        public FilterViewHolder(View view) {
            super(view);
            this.iconView = view.findViewById(R.id.iv_filter);
            this.nameView = view.findViewById(R.id.tv_title);
        }
    }

    public interface FilterClickListener {
        void onItemClick(int position);
    }
}
