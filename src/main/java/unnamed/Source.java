/*
 * Abstracts where bytes come from, so download tasks accept files, URLs or wrappers.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface Source {
    InputStream open() throws IOException;
}
