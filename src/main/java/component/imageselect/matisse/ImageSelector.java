package component.imageselect.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;

import component.imageselect.matisse.crop.CropConfig;
import component.imageselect.upload.callback.UploadCallback;
import component.net.NetHelper;
import component.net.callback.NetWorkCallback;
import component.net.request.Mapper;
import component.thread.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import service.interfaces.ServiceTransfer;

/**
 * Picks pictures from the gallery or the camera, crops them when asked, uploads each one and tells
 * the UploadCallback its URL. The picker's result comes back to the activity with REQUEST_CODE,
 * which hands it to {@link #onResult(Intent)}.
 */
public class ImageSelector {

    public static final int REQUEST_CODE = 1;

    /** Select type 2 crops the picture to the CropConfig, when one is given. */
    public static final int TYPE_CROP = 2;

    static final String UPLOAD_PATH = "thirdparty/qiniu/upload";

    private static ImageSelector pending;

    private final Activity activity;
    private String authority;
    private int maxCount = 1;
    private CropConfig cropConfig;
    private int selectType = 1;
    private UploadCallback callback;
    private FilesCallback filesCallback;
    private File captureFile;

    /** Told the picked pictures' files, for a caller that uploads them itself. */
    public interface FilesCallback {
        void onPicked(List<File> files);
    }

    private ImageSelector(Activity activity) {
        this.activity = activity;
    }

    public static ImageSelector from(Activity activity) {
        return new ImageSelector(activity);
    }

    /** The FileProvider authority the camera writes its picture through. */
    public ImageSelector authority(String authority) {
        this.authority = authority;
        return this;
    }

    public ImageSelector maxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public ImageSelector count(int count) {
        return maxCount(count);
    }

    public ImageSelector cropConfig(CropConfig cropConfig) {
        this.cropConfig = cropConfig;
        return this;
    }

    public ImageSelector crop(CropConfig cropConfig) {
        return cropConfig(cropConfig);
    }

    public ImageSelector selectType(int selectType) {
        this.selectType = selectType;
        return this;
    }

    public ImageSelector mediaType(int mediaType) {
        return selectType(mediaType);
    }

    /** The system picker keeps its own colours. */
    public ImageSelector themeColor(int color) {
        return this;
    }

    /** Opens the picker; each uploaded picture's URL goes to the callback. */
    public void forResult(UploadCallback callback) {
        this.callback = callback;
        pending = this;
        activity.startActivityForResult(pickerIntent(), REQUEST_CODE);
    }

    public void callback(UploadCallback callback) {
        forResult(callback);
    }

    /** Opens the picker; the picked pictures' files go to the callback (on the main thread), not to the upload. */
    public void forFiles(FilesCallback callback) {
        this.filesCallback = callback;
        pending = this;
        activity.startActivityForResult(pickerIntent(), REQUEST_CODE);
    }

    /** The picker's answer (RESULT_OK): uploads the pictures of the selection that is waiting. */
    public static void onResult(Intent data) {
        final ImageSelector selector = pending;
        pending = null;
        if (selector == null) {
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && i < selector.maxCount; i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        } else if (selector.captureFile != null && selector.captureFile.length() > 0) {
            uris.add(Uri.fromFile(selector.captureFile));
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<File> files = new ArrayList<>();
                for (Uri uri : uris) {
                    File file = selector.copy(uri);
                    if (file != null && selector.filesCallback != null) {
                        files.add(file);
                    } else if (file != null) {
                        selector.upload(file);
                    }
                }
                if (selector.filesCallback != null) {
                    selector.activity.runOnUiThread(() -> selector.filesCallback.onPicked(files));
                }
            }
        }).background().execute();
    }

    private Intent pickerIntent() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        Intent chooser = Intent.createChooser(pick, null);
        if (authority != null) {
            captureFile = new File(pictureDir(activity), "capture-" + System.currentTimeMillis() + ".jpg");
            Uri output = FileProvider.getUriForFile(activity, authority, captureFile);
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output);
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
        }
        return chooser;
    }

    static File pictureDir(Context context) {
        File dir = new File(context.getCacheDir(), "imageselect");
        dir.mkdirs();
        return dir;
    }

    /** The picture as a JPEG file of its own, cropped when asked; null when it can't be read. */
    private File copy(Uri uri) {
        File file = new File(pictureDir(activity), "upload-" + System.nanoTime() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (selectType == TYPE_CROP && cropConfig != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                centreCrop(bitmap, cropConfig.width, cropConfig.height).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static Bitmap centreCrop(Bitmap bitmap, int width, int height) {
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        int cropWidth = Math.min(bitmap.getWidth(), Math.round(width / scale));
        int cropHeight = Math.min(bitmap.getHeight(), Math.round(height / scale));
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cropWidth) / 2,
                (bitmap.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }

    private void upload(final File file) {
        NetHelper.getInstance().doUploadFile()
                .addFile(Collections.singletonList(new Mapper<>("file", "image/jpeg", file.getAbsolutePath())))
                .url(ServiceTransfer.$().getBaseApi().buildUrl(UPLOAD_PATH))
                .buildEvent()
                .backOnMain(true)
                .enqueue(new NetWorkCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject body) {
                        file.delete();
                        JSONObject data = body == null ? null : body.getJSONObject("data");
                        if (body != null && body.getIntValue("code") == 200 && data != null) {
                            callback.uploadSuccess(data.getString("url"));
                        }
                    }

                    @Override
                    public void onFail(Exception exception) {
                        file.delete();
                    }
                });
    }
}
