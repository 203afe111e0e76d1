// Stand-in for the Pgyer crash-report SDK: register keeps the context and sends nothing.
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {

    private static Context sContext;

    public static void register(Context context) {
        sContext = context;
    }
}
