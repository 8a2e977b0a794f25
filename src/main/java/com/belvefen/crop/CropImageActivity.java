/*
 * Activity that loads the image at the intent's data Uri into the shared image field, previews its
 * centred crop and writes the crop out when the user confirms. crop reads that field and the
 * aspect extras on every call, so save builds a new crop rather than reusing the preview. Any load
 * or write failure goes through fail, which sets the error result and finishes.
 */
package com.belvefen.crop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.content.Intent;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import com.belvefen.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.ui.LifecycleActivity;
import app.ui.RotatedBitmap;

/**
 * Crops the picked image (the intent's data) to the centred rectangle of aspect aspect_x:aspect_y
 * and writes it as JPEG to the EXTRA_OUTPUT Uri. Answers RESULT_OK with that Uri in EXTRA_OUTPUT,
 * or result 404 with the Throwable in "error".
 */
public class CropImageActivity extends LifecycleActivity {
    public RotatedBitmap image;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);
        try {
            image = load(getIntent().getData());
        } catch (IOException e) {
            fail(e);
            return;
        }
        ImageView preview = findViewById(R.id.ivCropImage);
        preview.setImageBitmap(crop());
        findViewById(R.id.btnCropCancel).setOnClickListener(v -> finish());
        findViewById(R.id.btnCropDone).setOnClickListener(v -> save());
    }

    public RotatedBitmap load(Uri uri) throws IOException {
        int rotation;
        // Orientation is read from one stream and the pixels are decoded from a second one,
        // because the first has already been read past its start.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            rotation = new ExifInterface(in).getRotationDegrees();
        }
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        // decodeStream gives null instead of throwing for data it cannot decode, so this turns
        // that case into an IOException, which onCreate passes to fail.
        if (bitmap == null) {
            throw new IOException("Not an image: " + uri);
        }
        return new RotatedBitmap(bitmap, rotation);
    }

    /**
     * The largest centred rectangle of the wanted aspect, turned upright.
     */
    public Bitmap crop() {
        // A missing or non-positive aspect extra becomes 1, which also keeps the divisions below
        // from dividing by zero.
        int aspectX = Math.max(1, getIntent().getIntExtra("aspect_x", 1));
        int aspectY = Math.max(1, getIntent().getIntExtra("aspect_y", 1));
        Bitmap bitmap = image.bitmap;
        // The aspect is fitted inside the bitmap, with sizes rounded down. For a 4000×3000 image
        // at 16:9, width is min(4000, 5333) = 4000 and height is min(3000, 2250) = 2250, and the
        // offsets centre the box at (0, 375).
        int width = Math.min(bitmap.getWidth(), bitmap.getHeight() * aspectX / aspectY);
        int height = Math.min(bitmap.getHeight(), width * aspectY / aspectX);
        Matrix matrix = new Matrix();
        // The crop box is taken from the stored, unrotated pixels, and createBitmap only then
        // turns it through this matrix.
        matrix.postRotate(image.rotation);
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                width, height, matrix, true);
    }

    public void save() {
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            crop().compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException | RuntimeException e) {
            fail(e);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        finish();
    }

    public void fail(Throwable error) {
        setResult(404, new Intent().putExtra("error", error));
        finish();
    }
}
