/*
 * Holds the storage root and folder name the app shares, and builds time-named .jpg paths inside
 * the folder that ImageUtils.getStorageDir returns.
 */
package app.common.base;

import android.os.Environment;

import app.common.utils.ImageUtils;
import app.ui.view.widget.tools.TimeStamps;

import java.io.File;

public class StorageConfig {
    /**
     * The external storage directory, under which the app keeps its folder.
     */
    public static String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static String folderName = "DocScanner";

    /**
     * A new .jpg path in the storage folder, named by the time.
     */
    public static String generateImageName() {
        // TimeStamps.now only goes down to the millisecond, so two calls in the same millisecond
        // give the same path.
        return ImageUtils.getStorageDir() + File.separator + "IMG" + TimeStamps.now() + ".jpg";
    }
}
