package app.common.utils;

public class MimeTypes {
    /**
     * Keys keep the leading dot because getMimeType compares against the substring from the last
     * dot.
     */
    public static final String[][] mimeTable = { { ".png", "image/png" }, { ".jpe", "image/jpeg" }, { ".jpeg", "image/jpeg" },
        { "", "*/*" } };

    public static String getMimeType(String filename) {
        String[] list = filename.split("/");
        String file = list[list.length - 1];
        int i = file.lastIndexOf(".");
        if (i < 0) return "*/*";
        String extension = file.substring(i, file.length()).toLowerCase();
        if (extension == "") return "*/*";
        String value = "*/*";
        for (int j = 0; j < mimeTable.length; j++) {
            // There is no break, so the last matching entry wins; "photo.JPEG" yields image/jpeg.
            if (extension.equals(mimeTable[j][0])) value = mimeTable[j][1];
        }
        return value;
    }
}
