/*
 * Queries the environment's bundle server with the given parameters and parses the JSON reply into
 * a BundleInfo. The outcome is reported synchronously through FetchCallback on the calling thread,
 * so fetch blocks for the whole request.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Map;

public class FixedBundleFetcher {
    private final Environment environment;

    public FixedBundleFetcher(Environment environment) {
        this.environment = environment;
    }

    public void fetch(Map<String, String> queryParameters, FetchCallback callback, Context context) {
        final Uri.Builder builder = Uri.parse(this.environment.getFixedBundleUrl()).buildUpon();
        // Uri.Builder encodes each key and value and appends them in the map's iteration order.
        queryParameters.forEach(builder::appendQueryParameter);
        try (InputStream in = new UrlSource(builder.build().toString()).open()) {
            // The body is decoded with the platform default charset. A reply that is not a JSON
            // object throws and is routed to onFailure.
            callback.onSuccess(new BundleInfo(new JSONObject(new String(in.readAllBytes()))));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    public interface FetchCallback {
        void onFailure(Exception exception);

        void onSuccess(BundleInfo bundleInfo);
    }
}
