package com.dratedex.photobts.selfiebts.untils;

import android.content.Context;
import android.os.Environment;

import com.dratedex.photobts.selfiebts.R;

import java.io.File;

/**
 * The app's folders, without a trailing slash, created when missing.
 */
public class MyConst {

    /** Face PNGs. */
    public static String getPathFace(Context context) {
        return folder(context.getExternalFilesDir("face"));
    }

    /** Downloaded sticker sets, one subfolder a set. */
    public static String getPathSticker(Context context) {
        return folder(context.getExternalFilesDir("sticker"));
    }

    /** Saved photos, in the public pictures folder so the media scan can index them. */
    public static String getPathPhoto(Context context) {
        return folder(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.app_name)));
    }

    private static String folder(File file) {
        file.mkdirs();
        return file.getPath();
    }
}
