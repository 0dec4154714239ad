/*
 * Receives a download's outcome: an exception, or the content's MD5 hash.
 */
package unnamed;

public interface DownloadCallback {
    void onDownloaded(Exception exception, String md5Hash);

    void log(String tag, String message);
}
