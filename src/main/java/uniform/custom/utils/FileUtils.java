package uniform.custom.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;

import uniform.custom.digest.FileDigestUtils;

/**
 * Download folder and file checks for the update.
 */
public class FileUtils {

    /**
     * The app's download folder, made when missing, without a trailing separator.
     */
    public static String getDownloadDir(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The file's MD5 in lower-case hex, or "" when it can't be read.
     */
    public static String getFileMd5(File file) {
        try {
            return FileDigestUtils.md5(file);
        } catch (IOException e) {
            return "";
        }
    }

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
