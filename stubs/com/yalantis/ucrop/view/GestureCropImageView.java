// Stand-in for uCrop (com.yalantis:ucrop), which no registry here serves: shows the image to crop and
// crops it for real. The crop frame has the target aspect ratio (0 takes the image's own) and is the
// largest such frame centred on the image; the cropped part is written to the output Uri.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.widget.ImageView;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike uCrop's view, this one handles no touch gestures, so the image cannot be moved, zoomed or
 * rotated, and the crop is always the centred frame from cropRect.
 */
public class GestureCropImageView extends ImageView {
    private Bitmap bitmap;
    private Uri outputUri;
    private float targetAspectRatio;

    public GestureCropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
    }

    public void setImageUri(Uri imageUri, Uri outputUri) throws Exception {
        this.outputUri = outputUri;
        try (InputStream in = getContext().getContentResolver().openInputStream(imageUri)) {
            // Decodes at full size on the calling thread, whereas uCrop decodes in the background
            // and downsamples large images.
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new FileNotFoundException("Bitmap could not be decoded from " + imageUri);
        }
        setImageBitmap(bitmap);
    }

    /** The crop frame on the image, in the image's pixels. */
    Rect cropRect() {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (targetAspectRatio <= 0f) {
            return new Rect(0, 0, w, h);
        }
        int cw = Math.min(w, Math.round(h * targetAspectRatio));
        int ch = Math.min(h, Math.round(cw / targetAspectRatio));
        int left = (w - cw) / 2;
        int top = (h - ch) / 2;
        return new Rect(left, top, left + cw, top + ch);
    }

    /** Crops on a worker thread; the callback runs on the main thread. */
    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, BitmapCropCallback callback) {
        final Bitmap source = bitmap;
        final Uri output = outputUri;
        new Thread(() -> {
            try {
                if (source == null || output == null) {
                    throw new IllegalStateException("ViewBitmap or output Uri is null");
                }
                Rect rect = cropRect();
                Bitmap cropped = Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
                try (OutputStream out = "file".equals(output.getScheme())
                        ? new FileOutputStream(output.getPath())
                        : getContext().getContentResolver().openOutputStream(output)) {
                    cropped.compress(format, quality, out);
                }
                post(() -> callback.onBitmapCropped(output, rect.left, rect.top, rect.width(), rect.height()));
            } catch (Throwable t) {
                post(() -> callback.onCropFailure(t));
            }
        }, "ucrop-crop").start();
    }
}
