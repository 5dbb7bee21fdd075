/*
 * Static facade whose methods each pass their arguments unchanged to the same-named FileUtils
 * method and return its result; copyTo also lets that call's IOException propagate.
 */
package app.fileio;

import java.io.File;
import java.io.IOException;

public abstract class FilesKt extends FileUtils {
    public static boolean deleteRecursively(File file) {
        return FileUtils.deleteRecursively(file);
    }

    public static File copyTo(File file, File target, boolean overwrite, int value, int mask, Object extra) throws IOException {
        return FileUtils.copyTo(file, target, overwrite, value, mask, extra);
    }

    public static String getExtension(File file) {
        return FileUtils.getExtension(file);
    }

    public static File normalize(File file) {
        return FileUtils.normalize(file);
    }

    public static boolean startsWith(File file, String prefix) {
        return FileUtils.startsWith(file, prefix);
    }
}
