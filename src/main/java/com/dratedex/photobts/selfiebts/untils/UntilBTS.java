/*
 * Bitmap helpers for the editor's output: snapshot a laid-out view, crop away a fully transparent
 * margin, and write a PNG to a folder. Snapshot and trim can be chained.
 */
package com.dratedex.photobts.selfiebts.untils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UntilBTS {

    /** Draws the view into a new bitmap of its size. */
    public static Bitmap loadBitmapFromView(View view) {
        // The view must already have a nonzero size; a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Cuts away the fully transparent border; a wholly transparent bitmap is returned as it is. */
    public static Bitmap createTrimmedBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The bounds start crossed, with left/top past the far edge and right/bottom before the
        // start, so the first visible pixel sets all four.
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Alpha is the top byte; any nonzero alpha, even 0x01, counts as content.
                if ((pixels[y * width + x] >>> 24) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            return bitmap;
        }
        // Pixels at (2,3) and (6,4) give left 2, right 6, top 3, bottom 4, so a 5×2 crop.
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    /** Writes the bitmap as a PNG to path/name. */
    public static void saveBm(Bitmap bitmap, String path, String name) {
        try (FileOutputStream out = new FileOutputStream(new File(path, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
