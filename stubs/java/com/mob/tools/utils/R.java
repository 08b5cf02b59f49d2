// Stand-in for the share vendor's resource helper (com.mob.tools.utils.R): finds a resource id by name.
package com.mob.tools.utils;

import android.content.Context;

public class R {

    public static int getStringRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
