/*
 * Copies a source's stream into a file on its own thread, hashing the bytes as they pass. It then
 * reports either the hex MD5 or the failure to the callback, exactly once per run.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.DigestInputStream;
import java.security.MessageDigest;

public class FileDownloadTask extends Thread {
    private final DownloadCallback callback;
    private final Source source;
    private final File file;

    public FileDownloadTask(DownloadCallback callback, Source source, File file) {
        this.callback = callback;
        this.source = source;
        this.file = file;
    }

    @Override
    public void run() {
        try (InputStream in = this.source.open()) {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            // The digest is updated as Files.copy reads, so the hash covers exactly the bytes
            // written. REPLACE_EXISTING overwrites a file left by an earlier download.
            Files.copy(new DigestInputStream(in, digest), this.file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // Signum 1 keeps the number positive, and %032x pads it to 32 hex digits. A digest
            // whose first byte is 0x0a therefore prints with a leading 0a instead of dropping the
            // zero.
            this.callback.onDownloaded(null, String.format("%032x", new BigInteger(1, digest.digest())));
        } catch (Exception e) {
            // Failures in opening, hashing or copying all end here with a null hash.
            this.callback.onDownloaded(e, null);
        }
    }
}
