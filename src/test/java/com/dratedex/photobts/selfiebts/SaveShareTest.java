package com.dratedex.photobts.selfiebts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.dratedex.photobts.selfiebts.untils.MyConst;
import com.dratedex.photobts.selfiebts.untils.UntilBTS;
import com.xiaopo.flying.sticker.DrawableSticker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Save and share. */
public class SaveShareTest extends AppTest {

    /** The media scan answers with the file's Uri (Robolectric's own never answers). */
    @Implements(MediaScannerConnection.class)
    public static class ShadowScan {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            callback.onScanCompleted(paths[0], Uri.fromFile(new File(paths[0])));
        }
    }

    @Test
    public void saveNeedsAPhoto() {
        PhotoBTSActivity activity = start();
        click(activity, R.id.im_save);
        assertEquals("Please Add Photo", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @Config(shadows = ShadowScan.class)
    public void saveWritesPngAndOpensShare() throws Exception {
        PhotoBTSActivity activity = start();
        click(activity, R.id.cv_photo);
        pick(activity, AddPhotoActivity.class, png(40, 30, 0xFF3366CC));
        for (int i = 0; i < 2; i++) {
            ColorDrawable drawable = new ColorDrawable(0xFFFF0000);
            drawable.setBounds(0, 0, 20, 20);
            stickers(activity).addSticker(new DrawableSticker(drawable));
        }
        click(activity, R.id.im_save);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("data"));
        assertTrue(saved.isFile());
        assertEquals(MyConst.getPathPhoto(activity), saved.getParent());
        assertTrue(saved.getName().matches("Photo_\\d+\\.png"));
        assertEquals(Uri.fromFile(saved), share.getData());
        assertEquals("Save Done", ShadowToast.getTextOfLatestToast());
        assertFalse(stickers(activity).isLocked());
    }

    @Test
    public void trimCutsTransparentBorder() {
        Bitmap bitmap = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(2, 3, 0xFF00FF00);
        bitmap.setPixel(6, 4, 0x01000000);
        Bitmap trimmed = UntilBTS.createTrimmedBitmap(bitmap);
        assertEquals(5, trimmed.getWidth());
        assertEquals(2, trimmed.getHeight());
        assertEquals(0xFF00FF00, trimmed.getPixel(0, 0));
        Bitmap empty = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        assertEquals(empty, UntilBTS.createTrimmedBitmap(empty));
    }

    @Test
    public void shareSendsTheImage() throws Exception {
        Uri uri = png(4, 4, 0xFF000000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .setData(uri).putExtra("data", uri.getPath());
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        click(activity, R.id.tv_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        intent.setData(null);
        assertTrue(Robolectric.buildActivity(ShareActivity.class, intent).setup().get().isFinishing());
    }
}
