package via.rider.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;

import tours.tpmr.R;

public class ImageHelper {

    /**
     * Returns null when the temp file cannot be created; callers pass the result straight into
     * camera and crop intents.
     */
    public static Uri createPhotoUri(Context context) {
        try {
            File photoFile = createImageFile(context);
            // Runs after createTempFile has already made the file, so at that point the path
            // exists as a file.
            photoFile.mkdirs();

            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile throws IllegalArgumentException.
            return FileProvider.getUriForFile(context, "tours.tpmr.fileprovider", photoFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Creates a temporary jpeg file in the app's external pictures directory.
     *
     * @return the freshly created image file
     */
    private static File createImageFile(Context context) throws IOException {
        // The name from the photo_name resource is only a prefix; createTempFile appends a unique
        // suffix, so identical timestamps do not collide.
        String imageFileName = String.format(context.getString(R.string.photo_name), System.currentTimeMillis());
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * Opens the camera to let the user take a photo, returns the URI where the photo will be saved.
     */
    public static Uri launchCamera(Activity context, Uri photoUri, ActivityStarter activityStarter) {
        // Without mounted external storage the caller's previous URI comes back unchanged and no
        // camera is launched.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return photoUri;
        }

        photoUri = createPhotoUri(context);

        //takes the photo from the camera
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes into a FileProvider URI, so it needs both read and write grants on
        // it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        if (activityStarter != null) {
            // Request code 11 is what the result handler uses to tell a camera result from gallery
            // (10) or crop (Crop.REQUEST_CROP).
            activityStarter.startActivityForResult(intent, 11);
        }

        return photoUri;
    }

    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Returns the MediaStore DATA path for videos; for every other type it returns the decoded
     * content URI string, and null only for a null URI.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        String result = null;
        if (contentUri != null) {
            final String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(projection[0]);
                if (columnIndex >= 0) {
                    result = cursor.getString(columnIndex);
                    cursor.close();
                }
            }
            // No row, a missing column or an empty stored path falls back to the URI path.
            if (TextUtils.isEmpty(result)) {
                result = contentUri.getPath();
            }

            if (!TextUtils.isEmpty(result)) {
                String type = getMimeType(result);
                if (type != null && type.contains("video")) {
                    return result;
                } else {
                    return Uri.decode(contentUri.toString());
                }
            }
        }
        return result;
    }

    /**
     * Starts a cropping intent.
     */
    public static void startCrop(Activity context, Uri sourceImageUri, ActivityStarter activityStarter) {
        if (null == sourceImageUri) {
            return;
        }

        Uri outputUri = createPhotoUri(context);
        Crop cropAction = Crop.of(sourceImageUri, outputUri);
        cropAction.asSquare();

        Intent intent = cropAction.getIntent(context);
        if (activityStarter != null) {
            // The request code the Crop library's result helpers check for.
            activityStarter.startActivityForResult(intent, Crop.REQUEST_CROP);
        }
    }

    /**
     * Launches a gallery picker
     */
    public static void startGalleryPicker(Activity context, ActivityStarter activityStarter) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (activityStarter != null) {
            activityStarter.startActivityForResult(intent, 10);
        }
    }

    /**
     * Captures a view into a bitmap.
     *
     * @return the bitmap, or null in the case of an error.
     */
    public static Bitmap captureView(View view) {
        // The drawing cache holds a temporary copy of the view; the bitmap is copied out before
        // the cache is destroyed.
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        view.buildDrawingCache();

        // Returns early with caching still enabled on the view.
        if (view.getDrawingCache() == null)
            return null;

        Bitmap androidBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();

        return androidBitmap;
    }

    public interface ActivityStarter {
        void startActivityForResult(Intent intent, int requestCode);
    }
}
