/*
 * Formats the current time as a fixed 17-digit string, using Locale.US so the digits are ASCII in
 * every system language.
 */
package app.ui.view.widget.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeStamps {
    /**
     * The current time down to the millisecond, digits only, so it fits in a file name.
     */
    public static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }
}
