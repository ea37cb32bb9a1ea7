// Stand-in for a spinner wrapper (names as the caller spells them): the served material-spinner
// with a listener d_2 that receives this view.
package lib.demo.spinner;

import android.content.Context;
import android.util.AttributeSet;

public class MaterialSpinner extends com.jaredrummler.materialspinner.MaterialSpinner {
    public MaterialSpinner(Context context) {
        super(context);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedListener(final d_2 listener) {
        super.setOnItemSelectedListener(new OnItemSelectedListener<Object>() {
            @Override
            public void onItemSelected(com.jaredrummler.materialspinner.MaterialSpinner view, int position, long id, Object item) {
                listener.a(MaterialSpinner.this, position, id, item);
            }
        });
    }

    public interface d_2 {
        void a(MaterialSpinner view, int position, long id, Object item);
    }
}
