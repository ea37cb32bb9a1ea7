// Stand-in for a library start-up call (names as the caller spells them): nothing uses what it
// sets up, so it does nothing.
package a.s;

import android.content.Context;

public class a_2 {
    public static void c(Context context) {
    }
}
