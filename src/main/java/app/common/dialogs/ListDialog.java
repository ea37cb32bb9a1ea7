/*
 * Shows a titleless dialog holding a vertical RecyclerView of strings. The adapter starts empty
 * and setItems fills it. A row tap travels from the adapter's SelectListener to this dialog's own
 * listener.
 */
package app.common.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.StringListAdapter;
import com.tordevik.scanner.R;

/**
 * A list of choices; a tap on a row closes the dialog and hands on the row's position.
 */
public class ListDialog extends Dialog {
    public StringListAdapter adapter;
    public OnItemSelectedListener listener;

    public ListDialog(Context context, int theme) {
        super(context, theme);
        // This must come before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_list);
        RecyclerView recyclerView = findViewById(R.id.rv_dialog_items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starting with an empty array lets the RecyclerView be bound at once; setItems supplies
        // the real rows later.
        adapter = new StringListAdapter(getContext(), false, new String[0]);
        adapter.setSelectListener(new StringListAdapter.SelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Dismissing first means a listener that opens another dialog or screen does so
                // after this one has closed. With no listener set, the tap only closes the dialog.
                dismiss();
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setItems(String[] items) {
        adapter.setItems(items);
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
