/*
 * Static helpers shared by the game screens; currently one that turns an asset path into a Bitmap.
 */
package com.fentaza.finddifferences.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class Common {

    /**
     * Decodes a picture from the assets; null when it can't be read.
     */
    public static Bitmap loadImageFromAsset(Context context, String path) {
        // try-with-resources closes the asset stream whether decoding succeeds or throws.
        try (InputStream stream = context.getAssets().open(path)) {
            // decodeStream returns null when the bytes are not an image it can decode.
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            e.printStackTrace();
            // A missing asset ends here; callers must handle the null bitmap.
            return null;
        }
    }
}
