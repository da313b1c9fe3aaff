/* Stand-in (stubs/, see README) for edmodo's android-image-cropper, which Maven Central does not serve: written from the app's calls. */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts CropImageActivity on an image and reads its result. The activity must be declared in the
 * app's manifest.
 */
public final class CropImage {

    /** The request code the crop activity is started with, and answers to. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 7203;

    static final String EXTRA_ASPECT_X = "cropper.aspect_x";
    static final String EXTRA_ASPECT_Y = "cropper.aspect_y";
    static final String EXTRA_REQUESTED_WIDTH = "cropper.requested_width";
    static final String EXTRA_REQUESTED_HEIGHT = "cropper.requested_height";
    static final String EXTRA_MIN_WIDTH = "cropper.min_width";
    static final String EXTRA_MIN_HEIGHT = "cropper.min_height";
    static final String EXTRA_GUIDELINES = "cropper.guidelines";

    private CropImage() {
    }

    /** A builder for cropping the image at uri. */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result that the crop activity gave to onActivityResult. */
    public static ActivityResult getActivityResult(Intent data) {
        return new ActivityResult(data == null ? null : data.getData());
    }

    /** The options of one crop, handed to the crop activity in its intent. */
    public static final class ActivityBuilder {
        private final Intent intent = new Intent();

        private ActivityBuilder(Uri uri) {
            intent.setData(uri);
        }

        /** Fixes the crop frame to this width to height ratio. */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            intent.putExtra(EXTRA_ASPECT_X, aspectRatioX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectRatioY);
            return this;
        }

        /** Scales the cropped image to this size. */
        public ActivityBuilder setRequestedSize(int width, int height) {
            intent.putExtra(EXTRA_REQUESTED_WIDTH, width);
            intent.putExtra(EXTRA_REQUESTED_HEIGHT, height);
            return this;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            intent.putExtra(EXTRA_GUIDELINES, guidelines.name());
            return this;
        }

        /** The smallest crop, in the image's own pixels, the frame can be shrunk to. */
        public ActivityBuilder setMinCropResultSize(int minCropResultWidth, int minCropResultHeight) {
            intent.putExtra(EXTRA_MIN_WIDTH, minCropResultWidth);
            intent.putExtra(EXTRA_MIN_HEIGHT, minCropResultHeight);
            return this;
        }

        /** Starts the crop activity for a result with CROP_IMAGE_ACTIVITY_REQUEST_CODE. */
        public void start(Activity activity) {
            intent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** The crop's outcome: the uri of the cropped image, or null when cropping failed. */
    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
