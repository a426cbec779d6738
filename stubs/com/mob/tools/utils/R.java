// Stand-in for MobTech's resource helper (com.mob.tools.utils.R), which is not served here: looks
// resources up by name in the app's own package.
package com.mob.tools.utils;

import android.content.Context;

public class R {

    private R() {
    }

    /** The id of the string resource with this name, or 0 when the app has none. */
    public static int getStringRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
