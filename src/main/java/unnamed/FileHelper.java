package unnamed;

import java.io.FileNotFoundException;
import java.io.PrintWriter;

public class FileHelper {

    /**
     * Leaves an empty file at path: an existing file is truncated, a missing one is created. The
     * parent folder must exist.
     */
    public static void clearFile(String path) throws FileNotFoundException {
        PrintWriter writer = new PrintWriter(path);
        writer.print("");
        writer.close();
    }
}
