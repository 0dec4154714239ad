/*
 * Builds the query parameters that identify the requested bundle id and this app's package name.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class RequestBuilder {
    public static Map<String, String> buildParameters(Context context, int bundleId) {
        return Map.of("bundleId", String.valueOf(bundleId), "packageName", context.getPackageName());
    }
}
