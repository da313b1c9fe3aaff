/*
 * Base screen for picking a photo that subclasses finish through four abstract hooks. changePhoto
 * shows three options. Taking a photo first asks for camera permission, then captures into
 * mImageUri. Choosing a photo uses the system photo picker, or the gallery after a storage
 * permission check. Using the default deletes the stored uncropped image. Capture and gallery
 * results come back through onActivityResult, while picker results come through the launcher
 * registered in onCreate; both deliver to onPhotoSelected. A subclass may then call cropPhoto,
 * whose result returns as onPhotoCropped. mImageUri is saved and restored so a capture target
 * survives recreation.
 */
package com.dradalor.mmw.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.helper.PhotoAddEditHelper;
import com.dradalor.mmw.common.utils.FileUtils;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.mmw.helper.HomeImageHelper;
import com.dradalor.mmw.helper.PermissionModelRetriever;
import com.dradalor.mmw.helper.PhotoPermissionModel;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;

public abstract class AddPhotoBaseActivity extends BaseConnectedActivity {

    private static final String LOGGER_TAG = AddPhotoBaseActivity.class.getSimpleName();
    private static final String KEY_IMAGE_URI = "add_photo_image_uri";
    private static final int REQUEST_CODE_TAKE_PHOTO = 1;
    /**
     * Used both as an activity request code and as a permission request code; the two arrive
     * through different callbacks, so they do not clash.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 2;
    private static final int REQUEST_CODE_CAMERA_STORAGE_PERMISSION = 3;
    private ActivityResultLauncher<PickVisualMediaRequest> mPickMedia;
    /**
     * Holds only the camera permission.
     */
    private final String[] mStorageCameraPermissions = {Manifest.permission.CAMERA};

    protected abstract void onUseDefaultPhotoSelected();

    protected abstract void onCancelled();

    protected abstract void onPhotoCropped(Bitmap croppedBitmap);

    /**
     * Receives null when capture setup or gallery selection fails.
     */
    protected abstract void onPhotoSelected(Uri imageUri);

    /**
     * Target of the camera capture or the last chosen image; read back when the capture result
     * arrives.
     */
    private Uri mImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mImageUri = savedInstanceState.getParcelable(KEY_IMAGE_URI);
        }
        // The launcher must be registered in onCreate, before the activity is started, as the
        // Activity Result API requires.
        mPickMedia =
                registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
                    if (uri != null) {
                        mImageUri = uri;
                        onPhotoSelected(uri);
                    } else {
                        LutLog.i(LOGGER_TAG, "Failed to choose photo");
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_IMAGE_URI, mImageUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK and CANCELED results are handled; any other result code is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The camera wrote the image to the uri prepared in capturePhoto, so mImageUri is
                // passed on rather than the returned intent.
                case REQUEST_CODE_TAKE_PHOTO: {
                    LoggingManager.i(LOGGER_TAG, "Photo captured at uri: " + mImageUri.toString());
                    onPhotoSelected(mImageUri);
                    break;
                }
                case REQUEST_CODE_CHOOSE_PHOTO: {
                    if (data != null) {
                        mImageUri = data.getData();
                        onPhotoSelected(mImageUri);
                        LoggingManager.i(LOGGER_TAG, "Photo choosen at uri: " + mImageUri.toString());
                    } else {
                        LoggingManager.i(LOGGER_TAG, "Failed to choose photo");
                        onPhotoSelected(null);
                    }
                    break;
                }
                // The crop result is converted from a content uri to a file uri before decoding.
                // Any IOException, or a missing uri, ends with onPhotoCropped(null).
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE: {
                    Bitmap croppedBitmap = null;
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    Uri uri = result.getUri();
                    if (uri != null) {
                        try {
                            uri = FileUtils.isContentUri(uri) ? FileUtils.getFileUriFromContentUri(getApplicationContext(), uri) : uri;
                            croppedBitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), uri);
                        } catch (IOException exception) {
                            LoggingManager.e(LOGGER_TAG, "error cropping image", exception);
                        }
                    }
                    if (croppedBitmap != null) {
                        LoggingManager.i(LOGGER_TAG, "Photo cropped successfully");
                    } else {
                        LoggingManager.i(LOGGER_TAG, "Failed to crop photo");
                    }
                    onPhotoCropped(croppedBitmap);
                    break;
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Cancellation of any request, including capture, choose and crop, reaches the same
            // hook.
            onCancelled();
            LoggingManager.i(LOGGER_TAG, "User cancelled operation");
        }

    }

    private final DialogInterface.OnClickListener mOnUsePhotoOptionClickListener = (dialog, which) -> {
        // The indexes 0, 1 and 2 follow the item order in R.array.use_photo_option_list.
        switch (which) {
            case 0:
                // The capture itself starts from onRequestPermissionsResult once the permission is
                // granted.
                ActivityCompat.requestPermissions(AddPhotoBaseActivity.this, mStorageCameraPermissions, REQUEST_CODE_CAMERA_STORAGE_PERMISSION);
                break;
            case 1:
                LoggingManager.i(LOGGER_TAG, "Change home image, option selected: CHOOSE PHOTO");
                // The system photo picker needs no storage permission. Without it, the gallery is
                // opened only after the read permission is granted. Otherwise an explanation
                // dialog is shown, and its OK requests that permission under
                // REQUEST_CODE_CHOOSE_PHOTO.
                if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(AddPhotoBaseActivity.this)) {
                    mPickMedia.launch(new PickVisualMediaRequest.Builder()
                            .setMediaType((ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE))
                            .build());
                } else {
                    PhotoPermissionModel photoPermissionModel = PermissionModelRetriever.getPermissionForPhotoAccess();
                    if (ContextCompat.checkSelfPermission(AddPhotoBaseActivity.this, photoPermissionModel.getPermission()) == PackageManager.PERMISSION_GRANTED) {
                        PhotoAddEditHelper.chooseImageFromGallery(AddPhotoBaseActivity.this, REQUEST_CODE_CHOOSE_PHOTO);
                    } else {
                        showAlertDialog(getString(R.string.btn_title_ok),
                                (dialog1, which1) -> ActivityCompat.requestPermissions(AddPhotoBaseActivity.this, new String[]{photoPermissionModel.getPermission()}, REQUEST_CODE_CHOOSE_PHOTO),
                                null, photoPermissionModel.getMessage());
                    }
                }
                break;
            case 2:
                LoggingManager.i(LOGGER_TAG, "Change home image, option selected: DEFAULT PHOTO");
                String nonCroppedImage = HomeImageHelper.getHomePhotoNameForUncroppedImage(AddPhotoBaseActivity.this);
                // The stored uncropped home image is deleted before the subclass switches to the
                // default photo.
                FileUtils.deleteFileFromInternalStorage(AddPhotoBaseActivity.this, nonCroppedImage);
                onUseDefaultPhotoSelected();
                break;
        }
    };

    private void capturePhoto() {
        LoggingManager.i(LOGGER_TAG, "Change home image, option selected: TAKE PHOTO");
        mImageUri = PhotoAddEditHelper.capturePhoto(AddPhotoBaseActivity.this, REQUEST_CODE_TAKE_PHOTO);
        // A null uri means no temporary file could be made, so the subclass is told the selection
        // failed.
        if (mImageUri == null) {
            LoggingManager.i(LOGGER_TAG, "Failed to create a temporary file");
            onPhotoSelected(null);
        }
    }

    /**
     * The width and height serve as the aspect ratio, the requested output size and the minimum
     * crop size. For example, 1080 by 720 gives a 3:2 frame that cannot be cropped smaller than
     * 1080x720. The result arrives under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    protected void cropPhoto(Uri imageUri, int width, int height) {
        if (imageUri != null) {
            LoggingManager.i(LOGGER_TAG, "Cropping requested of image: " + imageUri.toString());
            CropImage.activity(imageUri)
                    .setAspectRatio(width, height)
                    .setRequestedSize(width, height)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setMinCropResultSize(width, height)
                    .start(this);
        } else {
            LoggingManager.i(LOGGER_TAG, "Failed to crop photo");
            onPhotoCropped(null);
        }
    }

    void changePhoto() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(R.array.use_photo_option_list, mOnUsePhotoOptionClickListener);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        LoggingManager.i(LOGGER_TAG, "Change home image, option list shown");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted camera permission starts the capture. A refused storage permission for
        // choosing a photo is dropped without any message.
        if (requestCode == REQUEST_CODE_CAMERA_STORAGE_PERMISSION) {
            if (Utils.hasAllPermissionsGranted(grantResults)) {
                capturePhoto();
            } else {
                // The settings dialog appears when the camera permission has no rationale to show,
                // meaning the system will not ask again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(AddPhotoBaseActivity.this, (Manifest.permission.CAMERA))) {
                    showAlertDialog(getString(R.string.btn_title_settings), (dialog, which) -> AppHelper.openAppSetting(AddPhotoBaseActivity.this), getString(R.string.btn_title_cancel), null,
                            null, getString(R.string.alert_message_storage_camera_access_denied_permission));
                }
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE_PHOTO && Utils.hasAllPermissionsGranted(grantResults)) {
            PhotoAddEditHelper.chooseImageFromGallery(AddPhotoBaseActivity.this, REQUEST_CODE_CHOOSE_PHOTO);
        }
    }
}
