/*
 * Persists the path of the current bundle as text in a marker file and reads it back. The reader
 * always looks in the directory from BundleDirs, so a round trip works only when storeBundle is
 * given that same directory.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class BundleLoader {
    private static final String STORED_BUNDLE_PATH = "stored_bundle_path";

    public static void storeBundle(Context context, File bundleDir, int bundleId, int type, String path, String fileName, String version) {
        try {
            // Files.writeString creates or truncates the marker, so each call replaces the
            // previous path.
            Files.writeString(new File(bundleDir, STORED_BUNDLE_PATH).toPath(), path);
        } catch (IOException e) {
            // Write failures surface unchecked, so callers need not declare IOException.
            throw new RuntimeException(e);
        }
    }

    public static String getStoredBundlePath(Context context) {
        try {
            return Files.readString(new File(BundleDirs.getBundleDir(context), STORED_BUNDLE_PATH).toPath());
        } catch (IOException e) {
            // A missing or unreadable marker reads as null rather than failing.
            return null;
        }
    }
}
