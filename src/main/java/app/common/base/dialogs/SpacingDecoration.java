/*
 * Applies fixed left and right spacing to every RecyclerView item. The map is read again at each
 * layout, so changing its values takes effect at the next layout.
 */
package app.common.base.dialogs;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * Gives every item the left and right spacing, in pixels, stored under "left_decoration" and
 * "right_decoration".
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    public HashMap<String, Integer> decorations;

    public SpacingDecoration(HashMap<String, Integer> decorations) {
        this.decorations = decorations;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Both keys must be present: a missing key gives null, and unboxing that null into the int
        // field throws.
        outRect.left = decorations.get("left_decoration");
        outRect.right = decorations.get("right_decoration");
    }
}
