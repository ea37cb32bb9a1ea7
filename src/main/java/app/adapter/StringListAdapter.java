/*
 * Shows an array of strings as text rows. On a tap it stores the tapped index in selectedPosition,
 * redraws the list and passes the index to the SelectListener if one is set. The view type depends
 * only on useAltLayout, so every row has the same type, and onCreateViewHolder inflates item_text
 * whatever the type.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordevik.scanner.R;

public class StringListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;

    public SelectListener selectListener;

    public int defaultViewType = 0;

    public int altViewType = 1;

    /**
     * Starts empty so getItemCount returns 0 until an array is supplied; the constructor or
     * setItems replaces it, and a null array passed there would make getItemCount fail.
     */
    public String[] items = new String[0];

    public int selectedPosition;

    public boolean useAltLayout = false;

    public StringListAdapter(Context context, boolean useAltLayout, String[] items) {
        this.context = context;
        this.useAltLayout = useAltLayout;
        this.items = items;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setItems(String[] items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return this.items.length;
    }

    /**
     * Returns altViewType (1) when useAltLayout is true and defaultViewType (0) otherwise, the
     * same for every position.
     */
    public int getItemViewType(int position) {
        return this.useAltLayout ? this.altViewType : this.defaultViewType;
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint({"RecyclerView"}) final int position) {
        TextViewHolder textViewHolder = (TextViewHolder)holder;
        textViewHolder.textView.setText(this.items[position]);
        textViewHolder.textView.setTextColor(this.context.getResources().getColor(R.color.list_item_text));
        // The index is stored and the list refreshed before the listener is called, so a listener
        // that reads selectedPosition sees the tapped row.
        textViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                StringListAdapter.this.selectedPosition = position;
                StringListAdapter.this.notifyDataSetChanged();
                if (StringListAdapter.this.selectListener != null)
                    StringListAdapter.this.selectListener.onItemSelected(position);
            }
        });
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row its layout params from
        // the RecyclerView without adding it to the parent here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false);
        return new TextViewHolder(view);
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public TextViewHolder(View view) {
            super(view);
            this.textView = view.findViewById(R.id.tv_title);
        }
    }

    public interface SelectListener {
        void onItemSelected(int position);
    }
}
