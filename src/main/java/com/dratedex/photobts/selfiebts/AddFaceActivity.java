/*
 * Reuses AddPhotoActivity's pick-and-finish flow, but first decodes the picked image and writes it
 * as a PNG into the face folder; only a saved face counts as a successful pick.
 */
package com.dratedex.photobts.selfiebts;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dratedex.photobts.selfiebts.untils.MyConst;
import com.dratedex.photobts.selfiebts.untils.UntilBTS;

import java.io.IOException;
import java.io.InputStream;

/**
 * Picks an image like AddPhotoActivity and stores it as a new PNG in MyConst.getPathFace.
 */
public class AddFaceActivity extends AddPhotoActivity {

    @Override
    protected boolean onPicked(Uri uri) {
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // An unopenable stream here, or undecodable bytes below, returns false, so
            // AddPhotoActivity finishes RESULT_CANCELED.
            return false;
        }
        if (bitmap == null) {
            return false;
        }
        // The millisecond clock gives each face a distinct name, which is why JobsTest sleeps
        // between adds.
        UntilBTS.saveBm(bitmap, MyConst.getPathFace(this), "Face_" + System.currentTimeMillis() + ".png");
        return true;
    }
}
