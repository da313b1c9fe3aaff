package com.dradalor.mmw.common.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.dradalor.mmw.common.utils.FileUtils;

/**
 * Starts the camera or the gallery for a photo; the result comes back to the activity's
 * onActivityResult under the request code.
 */
public final class PhotoAddEditHelper {

    private PhotoAddEditHelper() {
    }

    public static void chooseImageFromGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @return the uri the camera writes the photo to, or null when no file for it could be made
     */
    @Nullable
    public static Uri capturePhoto(Activity activity, int requestCode) {
        Uri imageUri = FileUtils.createImageContentUri(activity);
        if (imageUri != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(intent, requestCode);
        }
        return imageUri;
    }
}
