/*
 * Writes the listed files into one zip archive at outPath, each entry named by the file's name
 * alone.
 */
package component.toolkit.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips files (each under its own name) into one archive.
 */
public class ZipUtils {

    public static boolean zipFiles(List<String> srcPaths, String outPath) throws IOException {
        // The try-with-resources closes the archive even when a copy throws.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(outPath))) {
            byte[] buffer = new byte[8192];
            for (String path : srcPaths) {
                File file = new File(path);
                // Paths that are missing or are directories are skipped without error.
                if (!file.isFile()) continue;
                // Two sources with the same file name make putNextEntry throw ZipException for a
                // duplicate entry.
                zip.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    for (int n; (n = in.read(buffer)) > 0; ) zip.write(buffer, 0, n);
                }
                zip.closeEntry();
            }
        }
        return true;
    }
}
