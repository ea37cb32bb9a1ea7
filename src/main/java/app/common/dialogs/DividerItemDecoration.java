/*
 * Subclasses the androidx divider only to replace its default drawable with one given by resource
 * id.
 */
package app.common.dialogs;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * androidx's divider, drawn with the given drawable or mipmap.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {
    public DividerItemDecoration(Context context, int orientation, int drawableId) {
        super(context, orientation);
        // This must come after super, which installs the theme's list divider first. androidx
        // throws if the drawable is null.
        setDrawable(ContextCompat.getDrawable(context, drawableId));
    }
}
