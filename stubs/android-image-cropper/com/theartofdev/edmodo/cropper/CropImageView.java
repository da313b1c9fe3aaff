/* Stand-in (stubs/, see README) for edmodo's android-image-cropper, which Maven Central does not serve: written from the app's calls. */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted to the view with a crop frame over it. Dragging inside the frame moves it;
 * dragging a corner resizes it from the opposite corner, keeping the aspect ratio when one is set
 * and never below the minimum size or past the image's edges. The frame is kept in the bitmap's
 * pixels, so {@link #getCroppedImage()} cuts exactly what it shows.
 */
public class CropImageView extends View {

    /** Whether lines dividing the frame in thirds are drawn. */
    public enum Guidelines {
        OFF, ON
    }

    private static final int NONE = -1;
    private static final int MOVE = 4;

    private final RectF cropRect = new RectF();
    private final Matrix imageMatrix = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    private final float touchRadius;
    private Bitmap bitmap;
    private int aspectX;
    private int aspectY;
    private float minWidth;
    private float minHeight;
    private Guidelines guidelines = Guidelines.OFF;
    private float scale = 1f;
    private float offsetX;
    private float offsetY;
    private int dragMode = NONE;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * density);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(0xAAFFFFFF);
        guidePaint.setStrokeWidth(density);
        dimPaint.setColor(0x99000000);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetCropRect();
    }

    /** Fixes the frame to this width to height ratio; 0 for either leaves it free. */
    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        resetCropRect();
    }

    /** The smallest frame, in the bitmap's pixels, as far as the image is that large. */
    public void setMinCropResultSize(float minWidth, float minHeight) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** The part of the bitmap inside the frame, in the bitmap's own pixels, or null with no bitmap. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.max(0, Math.round(cropRect.left));
        int top = Math.max(0, Math.round(cropRect.top));
        int width = Math.min(bitmap.getWidth() - left, Math.max(1, Math.round(cropRect.width())));
        int height = Math.min(bitmap.getHeight() - top, Math.max(1, Math.round(cropRect.height())));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private boolean hasAspect() {
        return aspectX > 0 && aspectY > 0;
    }

    /** The largest frame the image holds, centred. */
    private void resetCropRect() {
        if (bitmap == null) {
            return;
        }
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        if (hasAspect()) {
            if (width * aspectY > height * aspectX) {
                width = height * aspectX / aspectY;
            } else {
                height = width * aspectY / aspectX;
            }
        }
        float left = (bitmap.getWidth() - width) / 2;
        float top = (bitmap.getHeight() - height) / 2;
        cropRect.set(left, top, left + width, top + height);
        invalidate();
    }

    private void updateImageMatrix() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        offsetX = (getWidth() - bitmap.getWidth() * scale) / 2;
        offsetY = (getHeight() - bitmap.getHeight() * scale) / 2;
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(offsetX, offsetY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        updateImageMatrix();
        canvas.drawBitmap(bitmap, imageMatrix, null);
        RectF frame = new RectF();
        imageMatrix.mapRect(frame, cropRect);
        canvas.drawRect(0, 0, getWidth(), frame.top, dimPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, dimPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, dimPaint);
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                float x = frame.left + frame.width() * i / 3;
                float y = frame.top + frame.height() * i / 3;
                canvas.drawLine(x, frame.top, x, frame.bottom, guidePaint);
                canvas.drawLine(frame.left, y, frame.right, y, guidePaint);
            }
        }
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        updateImageMatrix();
        float x = (event.getX() - offsetX) / scale;
        float y = (event.getY() - offsetY) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = touchedPart(x, y);
                lastX = x;
                lastY = y;
                return dragMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == MOVE) {
                    moveBy(x - lastX, y - lastY);
                } else if (dragMode != NONE) {
                    resizeTo(dragMode, x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = NONE;
                return true;
            default:
                return dragMode != NONE;
        }
    }

    /** The corner (0 top left, 1 top right, 2 bottom right, 3 bottom left) near x, y, MOVE inside, or NONE. */
    private int touchedPart(float x, float y) {
        float radius = touchRadius / scale;
        float[] cornersX = {cropRect.left, cropRect.right, cropRect.right, cropRect.left};
        float[] cornersY = {cropRect.top, cropRect.top, cropRect.bottom, cropRect.bottom};
        for (int corner = 0; corner < 4; corner++) {
            if (Math.abs(x - cornersX[corner]) <= radius && Math.abs(y - cornersY[corner]) <= radius) {
                return corner;
            }
        }
        return cropRect.contains(x, y) ? MOVE : NONE;
    }

    private void moveBy(float dx, float dy) {
        dx = Math.max(-cropRect.left, Math.min(bitmap.getWidth() - cropRect.right, dx));
        dy = Math.max(-cropRect.top, Math.min(bitmap.getHeight() - cropRect.bottom, dy));
        cropRect.offset(dx, dy);
    }

    /** Moves the given corner towards x, y, the opposite corner staying where it is. */
    private void resizeTo(int corner, float x, float y) {
        boolean right = corner == 1 || corner == 2;
        boolean bottom = corner == 2 || corner == 3;
        float fixedX = right ? cropRect.left : cropRect.right;
        float fixedY = bottom ? cropRect.top : cropRect.bottom;
        float maxWidth = right ? bitmap.getWidth() - fixedX : fixedX;
        float maxHeight = bottom ? bitmap.getHeight() - fixedY : fixedY;
        float width = right ? x - fixedX : fixedX - x;
        float height = bottom ? y - fixedY : fixedY - y;
        if (hasAspect()) {
            maxWidth = Math.min(maxWidth, maxHeight * aspectX / aspectY);
            float least = Math.min(Math.max(minWidth, minHeight * aspectX / aspectY), maxWidth);
            width = clamp(Math.max(width, height * aspectX / aspectY), least, maxWidth);
            height = width * aspectY / aspectX;
        } else {
            width = clamp(width, Math.min(minWidth, maxWidth), maxWidth);
            height = clamp(height, Math.min(minHeight, maxHeight), maxHeight);
        }
        width = Math.max(width, 1);
        height = Math.max(height, 1);
        cropRect.set(right ? fixedX : fixedX - width, bottom ? fixedY : fixedY - height,
                right ? fixedX + width : fixedX, bottom ? fixedY + height : fixedY);
    }

    private static float clamp(float value, float least, float most) {
        return Math.max(least, Math.min(most, value));
    }
}
