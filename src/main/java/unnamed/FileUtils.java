/*
 * Deletes a single file, returning false when nothing was deleted.
 */
package unnamed;

import java.io.File;

public class FileUtils {
    public static boolean delete(File file) {
        return file.delete();
    }
}
