/*
 * Static Java entry points that forward straight to the kotlin.io file extensions and return their
 * results unchanged.
 */
package app.fileio;

import java.io.File;
import java.io.IOException;

import kotlin.io.FilesKt;

/**
 * The file functions FilesKt forwards to: Kotlin's own (kotlin.io). copyTo takes Kotlin's
 * default-argument form: mask bit 4 leaves overwrite at false, bit 8 the buffer size at 8 KB.
 */
public class FileUtils {
    public static File copyTo(File file, File target, boolean overwrite, int bufferSize, int mask, Object extra) throws IOException {
        // Example: mask 12 with overwrite true and bufferSize 0 gives copyTo(file, target, false,
        // 8192). Mask 0 passes overwrite and bufferSize through as given.
        return FilesKt.copyTo(file, target, (mask & 4) == 0 && overwrite, (mask & 8) != 0 ? 8192 : bufferSize);
    }

    public static boolean deleteRecursively(File file) {
        return FilesKt.deleteRecursively(file);
    }

    public static String getExtension(File file) {
        return FilesKt.getExtension(file);
    }

    public static File normalize(File file) {
        return FilesKt.normalize(file);
    }

    /**
     * Compares whole path components, as kotlin.io's File.startsWith does, not raw characters.
     */
    public static boolean startsWith(File file, String prefix) {
        return FilesKt.startsWith(file, prefix);
    }
}
