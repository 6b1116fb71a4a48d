package com.dratedex.photobts.selfiebts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

/** Start, background photo and lock. */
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
}
