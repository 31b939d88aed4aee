/*
 * Turns a resource name into its id within the app's own package, for layouts, view ids, drawables
 * and colors, each through the same getIdentifier call. MyBaseDialog and the list views pass these
 * ids straight to inflate, findViewById and setImageResource.
 */
package com.welvitor.sdk.utils;

import android.content.Context;

/**
 * 按名称在应用包中查找资源id，找不到返回0
 */
public class AFResourceUtil {
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }
}
