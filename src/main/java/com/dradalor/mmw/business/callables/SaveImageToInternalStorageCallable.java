/*
 * Copies an image from a content Uri into internal storage under a given name, first correcting
 * its rotation from its EXIF data. call opens the Uri read-only, copies its bytes into a temporary
 * internal file and decodes that file to a Bitmap. It reads the EXIF orientation from the same
 * file through getImageOrientation and rotates the bitmap when needed. The bitmap is then written
 * with FileUtils.copyToInternalDirectory, and a finally block deletes the temporary file whether
 * decoding and saving succeed or fail.
 */
package com.dradalor.mmw.business.callables;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.exifinterface.media.ExifInterface;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.utils.FileUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * A callable to save the bitmap formed from the uri passed into internal storage.
 */
public class SaveImageToInternalStorageCallable implements TimedCallable<Void> {

    private static final String LOGGER_TAG = SaveImageToInternalStorageCallable.class.getSimpleName();

    /**
     * The same fixed temporary file name is used on every call.
     */
    private final static String TEMP_IMAGE_NAME_FOR_ROTATION = "temp_image_for_rotation";

    private final static int ORIENTATION_DEGREE_0 = 0;
    private final static int ORIENTATION_DEGREE_90 = 90;
    private final static int ORIENTATION_DEGREE_180 = 180;
    private final static int ORIENTATION_DEGREE_270 = 270;

    private final Activity mActivity;
    private final Uri mTempImage;
    private final String mImageName;

    /**
     * Copies the bitmap to internal storage location for the local application.
     *
     * @param activity  Caller activity which launches the request
     * @param tempImage Uri of the image to be copied to internal storage location
     * @param tag       Name the image is saved under
     */
    public SaveImageToInternalStorageCallable(Activity activity, Uri tempImage, String tag) {
        mActivity = activity;
        mTempImage = tempImage;
        mImageName = tag;
    }


    @Override
    public Void call() throws Exception {
        if (mTempImage == null) {
            throw new IllegalArgumentException("Unable to write temp image to internal storage, null content URI!");
        }

        LoggingManager.d(LOGGER_TAG, "Saving bitmap with name/URI: " + mImageName + "/" + mTempImage);
        // Try-with-resources closes the descriptor and input stream after the inner block,
        // including its finally, has run.
        try (ParcelFileDescriptor descriptor = mActivity.getContentResolver().openFileDescriptor(mTempImage, "r", null);
             InputStream inputStream = new FileInputStream(descriptor.getFileDescriptor())) {
            File tempFile = FileUtils.createNewFileInInternalStorage(mActivity, TEMP_IMAGE_NAME_FOR_ROTATION);
            if (tempFile == null) {
                throw new IOException("Unable to create temp file to check for orientation/rotation issues!");
            }

            // The bytes go to a real file first because both ExifInterface and decodeFile are
            // given a file path, so the orientation and the pixels come from the same copy.
            try (FileOutputStream outputStream = new FileOutputStream(tempFile)) {
                FileUtils.copyStream(inputStream, outputStream);
                // Flushing before decodeFile makes sure the file holds every copied byte when it
                // is read back by path.
                outputStream.flush();
                Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getPath());
                if (bitmap == null) {
                    throw new IOException("Unable to decode bitmap from temp file!");
                }

                int imageOrientationAngleFromExifData = this.getImageOrientation(tempFile.getPath());
                // Only a positive angle triggers a rotation. For example, EXIF ROTATE_90 gives 90,
                // and postRotate(90) with createBitmap over the full width and height yields a new
                // bitmap turned 90 degrees clockwise, with width and height swapped.
                if (imageOrientationAngleFromExifData > ORIENTATION_DEGREE_0) {
                    LoggingManager.d(LOGGER_TAG, "Image requires orientation change due to orientation of " + imageOrientationAngleFromExifData);
                    Matrix matrix = new Matrix();
                    matrix.postRotate(imageOrientationAngleFromExifData); //rotate the image from the temp image will resolve issues
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }

                // The bitmap, rotated or not, is saved under the caller-supplied name.
                FileUtils.copyToInternalDirectory(mActivity, bitmap, mImageName);
            } finally {
                // Runs after the output stream has been closed by its try-with-resources; the
                // result of delete is not checked.
                tempFile.delete();
            }
        }

        return null;
    }

    /**
     * Maps the EXIF orientation tag to degrees. Only the three pure rotations give a non-zero
     * angle. Mirrored orientations, normal, undefined and a missing tag (read as
     * ORIENTATION_NORMAL) all give 0, so those images are saved without rotation.
     */
    private int getImageOrientation(final String fileBackingImageName) throws IOException {
        ExifInterface exifInterface = new ExifInterface(fileBackingImageName);
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        switch(orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return ORIENTATION_DEGREE_90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return ORIENTATION_DEGREE_180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return ORIENTATION_DEGREE_270;
            case ExifInterface.ORIENTATION_NORMAL:
            case ExifInterface.ORIENTATION_UNDEFINED:
            default:
                return ORIENTATION_DEGREE_0;
        }
    }

    @Override
    public void setParams(List parameters) {
        /* no op */
    }

    @Override
    public int getTimeout() {
        return 30000; //30 seconds.
    }

}
