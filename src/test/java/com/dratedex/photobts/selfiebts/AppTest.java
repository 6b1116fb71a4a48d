package com.dratedex.photobts.selfiebts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.xiaopo.flying.sticker.StickerView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** What the job tests share: the editor, a picked image, and waiting for background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static PhotoBTSActivity start() {
        return Robolectric.setupActivity(PhotoBTSActivity.class);
    }

    static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
    }

    static StickerView stickers(Activity activity) {
        return activity.findViewById(R.id.sticker_view);
    }

    /** Idles the main looper until done holds, while other threads work. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** A PNG of the given size and colour, as a picker would hand it. */
    static Uri png(int width, int height, int argb) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, argb);
            }
        }
        File file = File.createTempFile("picked", ".png");
        ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }

    /**
     * Runs the activity that `from` started for a result, with the system's picker answering
     * `picked` (null: cancelled), and hands its result back to `from`. Returns that result code.
     */
    static int pick(Activity from, Class<? extends Activity> expected, Uri picked) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(expected, started.intent).setup().get();
        Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        shadowOf(picker).receiveResult(request, picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                new Intent().setData(picked));
        assertTrue(picker.isFinishing());
        shadowOf(from).clearNextStartedActivities();
        int code = shadowOf(picker).getResultCode();
        shadowOf(from).receiveResult(started.intent, code, shadowOf(picker).getResultIntent());
        return code;
    }
}
