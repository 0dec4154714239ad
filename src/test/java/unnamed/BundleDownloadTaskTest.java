/*
 * Runs BundleDownloadTask end to end against a local Python stub server and checks that later
 * failures keep the last good bundle. The test class is itself the listener: each outcome is
 * pushed onto a queue, and download waits on that queue for the single result of each run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Scanner;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.BundleProvider.Bundle;
import unnamed.BundleProvider.BundleType;

@RunWith(RobolectricTestRunner.class)
public class BundleDownloadTaskTest implements BundleProvider.Listener {
    /**
     * Holds either a Bundle or the string none, one entry per run, in arrival order.
     */
    private final LinkedBlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private Process server;

    @Before
    public void startServer() throws Exception {
        this.server = new ProcessBuilder("python3", "stubs/bundle_server.py", "src/test/resources/bundles", "0").start();
        // The first line the stub prints is read as its port and placed in the property
        // Environment reads, so no fixed port is needed.
        System.setProperty("bundle.server", "http://localhost:" + new Scanner(this.server.getInputStream()).nextLine() + "/bundle");
    }

    @After
    public void stopServer() {
        this.server.destroy();
    }

    private Object download(BundleType type, int bundleId) throws Exception {
        // run is invoked on the test thread. If no outcome arrives, poll gives up after nine
        // seconds and returns null, so the casts and asserts fail instead of hanging.
        new BundleDownloadTask(RuntimeEnvironment.getApplication(), type, Environment.PRODUCTION, this, bundleId).run();
        return this.results.poll(9, TimeUnit.SECONDS);
    }

    @Test
    public void downloadsBundlesAndKeepsLastOnFailure() throws Exception {
        final Bundle first = (Bundle) this.download(BundleType.FILE, 7);
        assertEquals("1.0", first.version);
        assertEquals("bundle 7\n", Files.readString(Path.of(first.path)));
        // A successful ZIP download of id 8 must remove the earlier FILE bundle's file.
        final Bundle second = (Bundle) this.download(BundleType.ZIP, 8);
        assertFalse(Files.exists(Path.of(first.path)));
        // Id 9, and a FILE fetch of id 8, both end in onNoBundleFound. Even so, the ZIP bundle's
        // file must stay readable, and a fresh ZIP fetch of 8 must still succeed.
        assertEquals("none", this.download(BundleType.FILE, 9));
        assertEquals("none", this.download(BundleType.FILE, 8));
        assertEquals("bundle 8\n", Files.readString(Path.of(second.path)));
        assertEquals("bundle 8\n", Files.readString(Path.of(((Bundle) this.download(BundleType.ZIP, 8)).path)));
    }

    /**
     * Log callbacks are ignored, so only outcomes reach the queue.
     */
    public void log(String tag, String message) {}

    public void logError(Exception exception) {}

    public void onNoBundleFound() {
        this.results.add("none");
    }

    public void onFinished(Bundle bundle) {
        this.results.add(bundle);
    }
}
