/*
 * Declares the types shared by bundle delivery: the ZIP and FILE kinds, a listener that receives
 * log lines, errors and the final outcome, and the immutable Bundle result handed to onFinished.
 */
package unnamed;

public class BundleProvider {
    public enum BundleType {
        ZIP,
        FILE
    }

    public interface Listener {
        void log(String tag, String message);

        void logError(Exception exception);

        void onNoBundleFound();

        void onFinished(Bundle bundle);
    }

    public static class Bundle {
        public final String path;
        public final String version;
        public final int type;
        public final int bundleId;

        public Bundle(String path, String version, int type, int bundleId) {
            this.path = path;
            this.version = version;
            this.type = type;
            this.bundleId = bundleId;
        }
    }
}
