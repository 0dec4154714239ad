/*
 * Resolves the bundles folder under the app's private files directory, creating it first when it
 * is absent.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class BundleDirs {
    public static File getBundleDir(Context context) {
        final File bundleDir = new File(context.getFilesDir(), "bundles");
        bundleDir.mkdirs();
        return bundleDir;
    }
}
