/*
 * Looks up resource ids at run time by name and type through Resources.getIdentifier. This lets
 * the SDK find the layouts, views, styles and drawables that the host app packages under its own
 * package name.
 */
package com.galrovel.android.sdk.share.overseas.utils;

import android.content.Context;

/** Resource ids by name, in the app's own package. */
public class IdentifierGetter {

	private static int get(Context context, String name, String type) {
		// getIdentifier returns 0 when nothing matches, so a wrong name gives id 0 and not an
		// exception.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getStyleIdentifier(Context context, String name) {
		return get(context, name, "style");
	}

	public static int getLayoutIndentifier(Context context, String name) {
		return get(context, name, "layout");
	}

	public static int getIDIndentifier(Context context, String name) {
		return get(context, name, "id");
	}

	public static int getDrawableIdentifier(Context context, String name) {
		return get(context, name, "drawable");
	}
}
