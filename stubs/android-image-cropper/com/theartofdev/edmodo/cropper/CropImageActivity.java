/* Stand-in (stubs/, see README) for edmodo's android-image-cropper, which Maven Central does not serve: written from the app's calls. */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the image of the intent's uri in a CropImageView with the options CropImage.ActivityBuilder
 * put in the intent, and a cancel and a crop button. Crop cuts the framed part, scales it to the
 * requested size when one was given, writes it as a JPEG in the cache folder and answers RESULT_OK
 * with that file's uri; an image that cannot be read or written answers RESULT_OK with no uri.
 * Cancel, like going back, answers RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {

    private static final String TAG = "CropImageActivity";
    /** Images are read at a reduced size while both sides stay at least this long (or the requested size). */
    private static final int LOAD_SIDE = 2048;

    private CropImageView cropImageView;
    private int sampleSize = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int requestedWidth = intent.getIntExtra(CropImage.EXTRA_REQUESTED_WIDTH, 0);
        int requestedHeight = intent.getIntExtra(CropImage.EXTRA_REQUESTED_HEIGHT, 0);

        cropImageView = new CropImageView(this);
        cropImageView.setAspectRatio(intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0),
                intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0));
        String guidelines = intent.getStringExtra(CropImage.EXTRA_GUIDELINES);
        cropImageView.setGuidelines(guidelines == null ? CropImageView.Guidelines.OFF : CropImageView.Guidelines.valueOf(guidelines));
        Bitmap bitmap = load(intent.getData(), requestedWidth, requestedHeight);
        if (bitmap == null) {
            finishWith(null);
            return;
        }
        cropImageView.setMinCropResultSize((float) intent.getIntExtra(CropImage.EXTRA_MIN_WIDTH, 0) / sampleSize,
                (float) intent.getIntExtra(CropImage.EXTRA_MIN_HEIGHT, 0) / sampleSize);
        cropImageView.setImageBitmap(bitmap);

        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        Button crop = new Button(this);
        crop.setText(android.R.string.ok);
        crop.setOnClickListener(v -> finishWith(save(cropImageView.getCroppedImage(), requestedWidth, requestedHeight)));

        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(crop, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(cropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /** Decodes the image, halving its size while both sides stay long enough; null when it cannot be read. */
    private Bitmap load(Uri uri, int requestedWidth, int requestedHeight) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int minWidth = Math.max(LOAD_SIDE, requestedWidth);
            int minHeight = Math.max(LOAD_SIDE, requestedHeight);
            sampleSize = 1;
            while (options.outWidth / (sampleSize * 2) >= minWidth && options.outHeight / (sampleSize * 2) >= minHeight) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException exception) {
            Log.e(TAG, "Cannot read " + uri, exception);
            return null;
        }
    }

    /** Writes the crop, scaled to the requested size if any, to the cache folder; its uri, or null on failure. */
    private Uri save(Bitmap cropped, int requestedWidth, int requestedHeight) {
        if (cropped == null) {
            return null;
        }
        Bitmap result = requestedWidth > 0 && requestedHeight > 0
                ? Bitmap.createScaledBitmap(cropped, requestedWidth, requestedHeight, true) : cropped;
        File file = new File(getCacheDir(), "cropped.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return Uri.fromFile(file);
        } catch (IOException exception) {
            Log.e(TAG, "Cannot write " + file, exception);
            return null;
        }
    }

    private void finishWith(Uri uri) {
        setResult(RESULT_OK, new Intent().setData(uri));
        finish();
    }
}
