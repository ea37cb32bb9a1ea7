package app.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Fixed strip of five filters. Names and icons are parallel arrays indexed by position.
 */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public FilterClickListener itemClickListener;

    public String[] filterNames = new String[] { "原图", "增亮", "黑白", "锐化", "灰度" };

    public int[] filterIcons = new int[] {
            2131623988, 2131623974, 2131623951, 2131623954, 2131623966
    };

    public int selectedIndex = 0;

    public Context context;

    public FilterAdapter(Context context) {
        this.context = context;
        new SparseBooleanArray(this.filterNames.length);
    }

    /**
     * Redraws all items so only the new index gets the selected background. An index outside 0..4
     * highlights nothing.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /**
     * The count comes from filterNames, so filterIcons must have at least as many entries.
     */
    public int getItemCount() {
        return this.filterNames.length;
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder filterViewHolder = (FilterViewHolder)holder;
        filterViewHolder.nameView.setText(this.filterNames[position]);
        filterViewHolder.iconView.setImageDrawable(this.context.getResources().getDrawable(this.filterIcons[position]));
        // Both background branches are always set, so a recycled holder never keeps the previous
        // row's highlight.
        if (this.selectedIndex == position) {
            filterViewHolder.iconView.setBackground(this.context.getResources().getDrawable(2131230879));
        } else {
            filterViewHolder.iconView.setBackground(this.context.getResources().getDrawable(2131230878));
        }
        // A click only reports the position. The highlight moves only when the listener calls
        // setSelectedIndex.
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
                .getContext(), 2131492945, null);
        FilterViewHolder filterViewHolder = new FilterViewHolder(view);
        return filterViewHolder;
    }

    public void setRecyclerItemClickListener(FilterClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;

        public TextView nameView;

        public FilterViewHolder(View view) {
            super(view);
            this.iconView = view.findViewById(2131296509);
            this.nameView = view.findViewById(2131296772);
        }
    }

    public interface FilterClickListener {
        void onItemClick(int position);
    }
}
