/*
 * Reuses FileDownloadTask by wrapping the source in a ZipInputStream positioned at its first
 * entry. Only that entry's bytes are saved and hashed.
 */
package unnamed;

import java.io.File;
import java.util.zip.ZipInputStream;

public class ZipDownloadTask extends FileDownloadTask {
    public ZipDownloadTask(DownloadCallback callback, Source source, File file) {
        super(callback, () -> {
            final ZipInputStream zip = new ZipInputStream(source.open());
            // For an archive with no entries this returns null, and reads then yield nothing,
            // giving an empty file.
            zip.getNextEntry();
            return zip;
        }, file);
    }
}
