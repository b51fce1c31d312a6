/*
 * Resolves resource ids by name and type in the context's own package.
 */
package cc.sylerel.framework.util;

import android.content.Context;

/**
 * Looks the SDK's resources up by name in the context's package, so the SDK's screens need no R
 * class of their own.
 */
public class ResourcesUtil {

    /**
     * The other typed helpers differ only in the resource type they pass to getId.
     */
    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewID(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static String getStringFormResouse(Context context, String name) {
        // Throws Resources.NotFoundException when the name has no string, since the id is then 0.
        return context.getResources().getString(getStringId(context, name));
    }

    private static int getId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource has that name and type, so callers get 0, not
        // an exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
