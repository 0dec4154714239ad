/*
 * Opens a local file path as a Source. A missing file throws FileNotFoundException at open, not at
 * construction.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileSource implements Source {
    private final String path;

    public FileSource(String path) {
        this.path = path;
    }

    @Override
    public InputStream open() throws IOException {
        return new FileInputStream(this.path);
    }
}
