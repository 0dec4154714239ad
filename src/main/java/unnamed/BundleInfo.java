/*
 * Wraps a parsed JSON object and reads bundle fields from it on demand. A missing key yields a
 * default, zero or an empty string, rather than an exception.
 */
package unnamed;

import org.json.JSONObject;

public class BundleInfo {
    private final JSONObject json;

    public BundleInfo(JSONObject json) {
        this.json = json;
    }

    public int getBundleId() {
        return this.json.optInt("bundleId");
    }

    public String getVersion() {
        return this.json.optString("version");
    }

    public String getFileName() {
        return this.json.optString("fileName");
    }

    public String getLocation() {
        return this.json.optString("location");
    }

    public String getUrl() {
        // Unlike the other getters, an absent url comes back as null rather than an empty string.
        return this.json.optString("url", null);
    }

    public String getHash() {
        return this.json.optString("hash");
    }
}
