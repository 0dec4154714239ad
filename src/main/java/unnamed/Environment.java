/*
 * Supplies the bundle server URL, which the bundle.server system property can override.
 */
package unnamed;

public enum Environment {
    PRODUCTION;

    public String getFixedBundleUrl() {
        return System.getProperty("bundle.server", "http://localhost:8080/bundle");
    }
}
