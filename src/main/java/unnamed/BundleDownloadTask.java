/*
 * Downloads a bundle in a fixed sequence of steps. run() logs and calls fetchFixedBundleInfo. When
 * the server answers, that method stores the BundleInfo and calls downloadFile, which picks a URL
 * or file source and starts a ZIP or FILE task. That task writes into a ".part" file and reports
 * back through onDownloaded, which checks the MD5 hash, renames the file into place, records it
 * with BundleLoader, removes the previous bundle and calls listener.onFinished. Every error goes
 * through fail. The shared bundleInfo field must be set before downloadFile or onDownloaded runs.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class BundleDownloadTask implements Runnable, DownloadCallback {

    public final Context context;
    public final BundleProvider.BundleType type;
    public final Environment environment;
    public final BundleProvider.Listener listener;
    /**
     * Set when the task is constructed, so the elapsed time in each log line counts from
     * construction rather than from run().
     */
    public final long startTime = System.currentTimeMillis();
    public final int bundleId;
    /**
     * Stays null until the fetch succeeds, so resolveBundleFile, downloadFile and onDownloaded may
     * only run after onSuccess has set it.
     */
    public BundleInfo bundleInfo;

    public BundleDownloadTask(
            Context context,
            BundleProvider.BundleType type,
            Environment environment,
            BundleProvider.Listener listener,
            int bundleId
    ) {
        this.context = context;
        this.type = type;
        this.environment = environment;
        this.listener = listener;
        this.bundleId = bundleId;
        this.bundleInfo = null;
    }

    /**
     * Compares canonical paths, so a file name such as "../x" that resolves outside the files
     * directory throws IOException. The trailing separator stops a sibling directory such as
     * "files2" from passing the prefix test.
     */
    private File resolveBundleFile() throws IOException {
        final File filesDir = this.context.getFilesDir();
        final File file = new File(filesDir, this.bundleInfo.getFileName());
        final String basePath = filesDir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Bundle file name is outside the files directory: " + this.bundleInfo.getFileName());
        }
        return file;
    }

    public final void downloadFile() {
        final File downloadedBundleFile;
        try {
            downloadedBundleFile = this.resolveBundleFile();
        } catch (IOException e) {
            this.fail(e);
            return;
        }
        this.log("AlBlLib", "Downloading " + this.bundleInfo.getLocation() + " to " + downloadedBundleFile.getAbsolutePath());
        final Source downloadSource;
        // A URL takes precedence; the location is read as a file path only when the URL is null.
        if (bundleInfo.getUrl() != null) {
            downloadSource = new UrlSource(bundleInfo.getUrl());

        } else {
            downloadSource = new FileSource(bundleInfo.getLocation());
        }

        // Writing to a ".part" sibling means the final name only ever holds a hash-checked file;
        // onDownloaded rebuilds this same path to find it.
        final File partFile = new File(downloadedBundleFile.getPath() + ".part");
        switch (type) {
            case ZIP:
                new ZipDownloadTask(this, downloadSource, partFile).start();
                break;
            case FILE:
                new FileDownloadTask(this, downloadSource, partFile).start();
                break;
            // A type other than ZIP or FILE throws here instead of going through fail, so the
            // listener is not notified.
            default:
                throw new RuntimeException("Unknown type " + type.name());
        }
    }

    public final void fetchFixedBundleInfo() {
        final Map<String, String> queryParameters = RequestBuilder.buildParameters(context, bundleId);
        new FixedBundleFetcher(environment).fetch(queryParameters, new FixedBundleFetcher.FetchCallback() {

            @Override
            public void onFailure(Exception exception) {
                log("AlBlLib", "Failed to fetch fixed bundle info");
                fail(exception);
            }

            @Override
            public void onSuccess(final BundleInfo bundleInfo) {
                log("AlBlLib", "Got response from server for fixed fetch, checking download from " + bundleInfo.getLocation());
                // Assigned before downloadFile because that method, and later onDownloaded, read
                // the field.
                BundleDownloadTask.this.bundleInfo = bundleInfo;
                downloadFile();
            }
        }, this.context);
    }

    /**
     * The single error route: the listener first receives the exception, then onNoBundleFound.
     */
    public final void fail(final Exception exception) {
        this.listener.logError(exception);
        this.log("AlBlLib", "Failed to provide fixed bundle");
        this.listener.onNoBundleFound();
    }

    @Override
    public void onDownloaded(Exception exception, final String md5Hash) {
        if (exception != null) {
            this.log("AlBlLib", "Failed to download bundle file");
            this.fail(new RuntimeException("Failed to download bundle", exception));
            return;
        }
        final File downloadedBundleFile;
        try {
            downloadedBundleFile = this.resolveBundleFile();
        } catch (IOException e) {
            this.fail(e);
            return;
        }
        final File partFile = new File(downloadedBundleFile.getPath() + ".part");
        // Case is ignored, so an upper-case hex hash from the server still matches a lower-case
        // computed one.
        if (!md5Hash.equalsIgnoreCase(this.bundleInfo.getHash())) {
            this.log("AlBlLib", "Download failed, hashes don't match");
            if (!FileUtils.delete(partFile)) {
                this.log(
                        "AlBlLib",
                        "Failed to clean new bundle at "
                                + partFile.getAbsolutePath()
                );
            }
            this.fail(new RuntimeException("Failed to verify bundle - hashes do not match"));
            return;
        }
        this.log("AlBlLib", "Finished download");
        // The verified file takes the final name only here; if the rename fails, the ".part" file
        // is left on disk.
        if (!partFile.renameTo(downloadedBundleFile)) {
            this.fail(new IOException("Failed to move new bundle"));
            return;
        }
        // Read before storeBundle replaces the stored path, so the previous bundle file can still
        // be found and deleted.
        final String oldBundlePath = BundleLoader.getStoredBundlePath(this.context);
        BundleLoader.storeBundle(
                this.context,
                BundleDirs.getBundleDir(this.context),
                bundleInfo.getBundleId(),
                1,
                downloadedBundleFile.getAbsolutePath(),
                bundleInfo.getFileName(),
                bundleInfo.getVersion()
        );
        // Skipped when the new bundle has the same path, which would otherwise delete the file
        // just stored.
        if (oldBundlePath != null && !oldBundlePath.equals(downloadedBundleFile.getAbsolutePath())) {
            FileUtils.delete(new File(oldBundlePath));
        }
        this.log("AlBlLib", "Done loading new bundle");
        this.listener.onFinished(
                new BundleProvider.Bundle(
                        downloadedBundleFile.getAbsolutePath(),
                        bundleInfo.getVersion(),
                        1,
                        bundleInfo.getBundleId()
                )
        );
    }

    @Override
    public void run() {
        this.listener.log("AlBlLib", "Using environment " + this.environment.name());
        this.log("AlBlLib", "Downloading bundle " + this.bundleId);
        this.fetchFixedBundleInfo();
    }

    public final long elapsedMillis() {
        return System.currentTimeMillis() - this.startTime;
    }

    @Override
    public void log(String tag, String message) {
        this.listener.log(tag, message + " after " + this.elapsedMillis() + " ms");
    }

}
