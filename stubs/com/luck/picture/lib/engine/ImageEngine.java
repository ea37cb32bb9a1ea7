// Stand-in for PictureSelector's image loading hook.
package com.luck.picture.lib.engine;

public interface ImageEngine {
    void loadImage(android.content.Context context, String url, android.widget.ImageView imageView);
}
