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
     * A new .jpg path in the storage folder, named by the time. A name already taken gets a
     * counter, so two pictures taken in the same millisecond stay apart.
     */
    public static String generateImageName() {
        String name = ImageUtils.getStorageDir() + File.separator + "IMG" + TimeStamps.now();
        File file = new File(name + ".jpg");
        for (int i = 1; file.exists(); i++) {
            file = new File(name + "_" + i + ".jpg");
        }
        return file.getAbsolutePath();
    }
}
