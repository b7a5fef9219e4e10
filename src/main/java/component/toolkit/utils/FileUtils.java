/*
 * Deletes the file at a path; a null path or a failed deletion returns false.
 */
package component.toolkit.utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
