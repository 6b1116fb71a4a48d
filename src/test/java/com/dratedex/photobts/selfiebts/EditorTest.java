package com.dratedex.photobts.selfiebts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratedex.photobts.selfiebts.dialog.DialogRate;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Start, background photo, lock and exit. */
public class EditorTest extends AppTest {

    @Test
    public void launcherShowsTheEditor() {
        PhotoBTSActivity activity = start();
        for (int id : new int[]{R.id.im_back, R.id.im_save, R.id.cv_photo, R.id.cv_face, R.id.cv_sticker,
                R.id.cv_text, R.id.im_photo, R.id.im_bg}) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void pickedPhotoShowsInBackground() throws Exception {
        PhotoBTSActivity activity = start();
        ImageView bg = activity.findViewById(R.id.im_bg);
        click(activity, R.id.cv_photo);
        assertEquals(Activity.RESULT_CANCELED, pick(activity, AddPhotoActivity.class, null));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.im_photo).getVisibility());
        assertNull(bg.getDrawable());

        click(activity, R.id.im_photo);
        assertEquals(Activity.RESULT_OK, pick(activity, AddPhotoActivity.class, png(40, 30, 0xFF3366CC)));
        assertEquals(View.GONE, activity.findViewById(R.id.im_photo).getVisibility());
        waitFor(() -> bg.getDrawable() != null);
    }

    @Test
    public void tapOnBackgroundTogglesLock() {
        PhotoBTSActivity activity = start();
        assertFalse(stickers(activity).isLocked());
        click(activity, R.id.im_bg);
        assertTrue(stickers(activity).isLocked());
        click(activity, R.id.im_bg);
        assertFalse(stickers(activity).isLocked());
    }

    /** Back asks first; Yes then asks for a rating unless one was given. */
    private static Dialog exit(Activity activity, int button) {
        click(activity, R.id.im_back);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to exit?",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        assertTrue(ask.getButton(button).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void exitAsksForARatingUntilRated() {
        PhotoBTSActivity activity = start();
        exit(activity, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        Dialog rate = exit(activity, AlertDialog.BUTTON_POSITIVE);
        assertTrue(rate instanceof DialogRate && rate.isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(rate.findViewById(R.id.tv_later).performClick());
        assertTrue(activity.isFinishing());
        assertFalse(((DialogRate) rate).checkRated());

        activity = start();
        rate = exit(activity, AlertDialog.BUTTON_POSITIVE);
        assertTrue(rate.findViewById(R.id.tv_sure).performClick());
        assertTrue(activity.isFinishing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertTrue(((DialogRate) rate).checkRated());

        activity = start();
        Dialog shown = exit(activity, AlertDialog.BUTTON_POSITIVE);
        assertFalse(shown instanceof DialogRate);
        assertTrue(activity.isFinishing());
    }
}
