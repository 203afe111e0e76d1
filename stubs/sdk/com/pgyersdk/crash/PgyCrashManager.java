// Stand-in for the Pgyer crash-report SDK: register sends nothing.
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {

    /**
     * Registers nothing, unlike the real SDK.
     */
    public static void register(Context context) {
    }
}
