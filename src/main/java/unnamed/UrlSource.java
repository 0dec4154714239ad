/*
 * Opens a stream over a URL. Both parsing and connecting happen in open, so a malformed URL fails
 * there as an IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class UrlSource implements Source {
    private final String url;

    public UrlSource(String url) {
        this.url = url;
    }

    @Override
    public InputStream open() throws IOException {
        return new URL(this.url).openStream();
    }
}
