/*
 * Needs no Context because it uses the system Resources. For example, 5 dp at density 1.5 is 7.5,
 * and adding 0.5 then truncating gives 8.
 */
package com.tools.common.base.util;

import android.content.res.Resources;

public class DensityUtil {
    /**
     * dp to pixels by the system display density, rounded.
     */
    public static int dp(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
