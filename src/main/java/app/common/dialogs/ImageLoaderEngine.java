/*
 * Adapts Glide to the picture selector's ImageEngine interface so the gallery picker draws its
 * pictures through Glide.
 */
package app.common.dialogs;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

public class ImageLoaderEngine {
    /**
     * The gallery picker's image loader: Glide loads each picture into its view.
     */
    public static ImageEngine createEngine() {
        return new ImageEngine() {
            @Override
            public void loadImage(Context context, String url, ImageView imageView) {
                // Glide.with(context) ties the request to that context's lifecycle, so loads stop
                // when the screen is destroyed.
                Glide.with(context).load(url).into(imageView);
            }
        };
    }
}
