/*
 * Parses a string into a Uri, passing null through unchanged.
 */
package util;

import android.net.Uri;

public final class UriParser {
	public static Uri parse(String value) {
		return value == null ? null : Uri.parse(value);
	}
}
