package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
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

@RunWith(RobolectricTestRunner.class)
public class BundleDownloadTaskTest implements BundleProvider.Listener {
    private final LinkedBlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private Process server;

    @Before
    public void startServer() throws Exception {
        this.server = new ProcessBuilder("python3", "stubs/bundle_server.py", "src/test/resources/bundles", "0").start();
        System.setProperty("bundle.server", "http://localhost:" + new Scanner(this.server.getInputStream()).nextLine() + "/bundle");
    }

    @After
    public void stopServer() {
        this.server.destroy();
    }

    private Object download(BundleProvider.BundleType type, int bundleId) throws Exception {
        new BundleDownloadTask(RuntimeEnvironment.getApplication(), type, Environment.PRODUCTION, this, bundleId).run();
        return this.results.poll(9, TimeUnit.SECONDS);
    }

    @Test
    public void downloadsFileThenZipBundle() throws Exception {
        final BundleProvider.Bundle first = (BundleProvider.Bundle) this.download(BundleProvider.BundleType.FILE, 7);
        assertEquals("1.0", first.version);
        assertEquals("bundle 7\n", Files.readString(Path.of(first.path)));
        final BundleProvider.Bundle second = (BundleProvider.Bundle) this.download(BundleProvider.BundleType.ZIP, 8);
        assertEquals("bundle 8\n", Files.readString(Path.of(second.path)));
        assertFalse(new File(first.path).exists());
    }

    @Test
    public void failsOnUnknownBundleAndHashMismatch() throws Exception {
        assertEquals("none", this.download(BundleProvider.BundleType.FILE, 9));
        assertEquals("none", this.download(BundleProvider.BundleType.FILE, 8));
    }

    public void log(String str, String str2) {}

    public void logError(Exception exception) {}

    public void onNoBundleFound() {
        this.results.add("none");
    }

    public void onFinished(BundleProvider.Bundle bundle) {
        this.results.add(bundle);
    }
}
