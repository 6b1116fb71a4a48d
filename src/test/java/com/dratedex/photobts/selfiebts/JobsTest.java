/*
 * Drives the editor end to end under Robolectric. Each test starts PhotoBTSActivity, clicks its
 * views, answers the pickers and dialogs it opens, and checks what reaches the photo, the disk or
 * the next activity. The static helpers are shared, and serve() is also used by UntilTest. Work
 * the app runs on other threads is awaited with waitFor, which alternates sleeping with idling the
 * main looper so that posted UI updates run.
 */
package com.dratedex.photobts.selfiebts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.dratedex.photobts.selfiebts.dialog.DialogRate;
import com.dratedex.photobts.selfiebts.item.ItemDown;
import com.dratedex.photobts.selfiebts.item.ItemFonts;
import com.dratedex.photobts.selfiebts.untils.MyConst;
import com.dratedex.photobts.selfiebts.untils.UntilBTS;
import com.flask.colorpicker.ColorPickerView;
import com.sun.net.httpserver.HttpServer;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** The jobs, each run through the editor as a user runs it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * setupActivity runs create, start and resume, so views are attached and clickable when it
     * returns.
     */
    static PhotoBTSActivity start() {
        return Robolectric.setupActivity(PhotoBTSActivity.class);
    }

    static void click(Activity activity, int id) {
        // performClick answers true only when a click listener ran, so a view without one fails
        // here.
        assertTrue(activity.findViewById(id).performClick());
    }

    static StickerView stickers(Activity activity) {
        return activity.findViewById(R.id.sticker_view);
    }

    /** Idles the main looper until done holds, while other threads work. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds; each round runs whatever the worker
        // threads posted to the main looper.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Reaching the limit without the condition fails the test here.
        assertTrue(done.getAsBoolean());
    }

    /** A one-colour PNG, as a picker hands it. */
    static Uri png(int width, int height, int argb) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < width * height; i++) {
            // Fills row by row: with width 40, i = 45 is pixel (5, 1).
            image.setRGB(i % width, i / width, argb);
        }
        File file = File.createTempFile("picked", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }

    /** Runs the activity that `from` started, the system's picker answering `picked` (null: cancelled), and hands its result back. */
    static int pick(Activity from, Class<? extends Activity> expected, Uri picked) {
        // The intent the app passed to startActivityForResult, used both to build the picker and
        // to route its result back.
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // setup() runs the picker's onCreate, which immediately starts the system's GET_CONTENT
        // request.
        Activity picker = Robolectric.buildActivity(expected, started).setup().get();
        Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
        // Action and type are compared as one string so a mismatch shows both.
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", request.getAction() + " " + request.getType());
        // A cancelled pick still delivers an intent, with null data, like the system does.
        shadowOf(picker).receiveResult(request, picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                new Intent().setData(picked));
        // The picker finishes inside onActivityResult whether the pick was used or not.
        assertTrue(picker.isFinishing());
        // Clears starts queued on the caller so later peeks see only what the result triggers.
        shadowOf(from).clearNextStartedActivities();
        // Hands the picker's own result code and intent to the caller's onActivityResult.
        shadowOf(from).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return shadowOf(picker).getResultCode();
    }

    /** Serves stubs/sticker-server, the sticker server's stand-in, where R.string.link_sticker says. */
    public static HttpServer serve() throws Exception {
        Uri list = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.link_sticker));
        // Binds to the host and port in R.string.link_sticker, so the app's own URLs reach this
        // server without change.
        HttpServer server = HttpServer.create(new InetSocketAddress(list.getHost(), list.getPort()), 0);
        server.createContext("/", exchange -> {
            // A request path maps directly to a file, e.g. /list.json reads
            // stubs/sticker-server/list.json.
            File file = new File("stubs/sticker-server" + exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // Missing or empty files give 404, and the length -1 tells HttpServer there is no
            // body.
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void launcherShowsTheEditor() {
        PhotoBTSActivity activity = start();
        for (int id : new int[]{R.id.im_back, R.id.im_save, R.id.im_photo, R.id.cv_photo, R.id.cv_face,
                R.id.cv_sticker, R.id.cv_text}) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void pickedPhotoShowsInBackground() throws Exception {
        PhotoBTSActivity activity = start();
        ImageView bg = activity.findViewById(R.id.im_bg);
        click(activity, R.id.cv_photo);
        // A cancelled pick leaves the placeholder visible; only a used photo hides it.
        assertEquals(Activity.RESULT_CANCELED, pick(activity, AddPhotoActivity.class, null));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.im_photo).getVisibility());
        click(activity, R.id.im_photo);
        assertEquals(Activity.RESULT_OK, pick(activity, AddPhotoActivity.class, png(40, 30, 0xFF3366CC)));
        assertEquals(View.GONE, activity.findViewById(R.id.im_photo).getVisibility());
        // Polled, since the background image may be set only after further looper work.
        waitFor(() -> bg.getDrawable() != null);
    }

    @Test
    public void tapOnPhotoTogglesLock() {
        PhotoBTSActivity activity = start();
        // Each tap on the photo flips the sticker view's lock.
        click(activity, R.id.im_bg);
        assertTrue(stickers(activity).isLocked());
        click(activity, R.id.im_bg);
        assertFalse(stickers(activity).isLocked());
    }

    /** Back, then a button of "Are you sure want to exit?"; returns the dialog shown last. */
    private static Dialog exit(Activity activity, int button) {
        click(activity, R.id.im_back);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to exit?", ((TextView) ask.findViewById(android.R.id.message)).getText());
        assertTrue(ask.getButton(button).performClick());
        // Idling runs the dismissal and any dialog shown after it, so the latest dialog is the one
        // that follows the button.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void exitAsksForARatingUntilRated() {
        PhotoBTSActivity activity = start();
        // The negative button only closes the question.
        exit(activity, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        Dialog rate = exit(activity, DialogInterface.BUTTON_POSITIVE);
        assertTrue(rate instanceof DialogRate && rate.isShowing() && !activity.isFinishing());
        // "Later" finishes the activity without recording a rating, so the next exit asks again.
        assertTrue(rate.findViewById(R.id.tv_later).performClick());
        assertTrue(activity.isFinishing());

        // Stored state survives a new activity within one test, which the next two exits rely on.
        activity = start();
        rate = exit(activity, DialogInterface.BUTTON_POSITIVE);
        assertTrue(rate instanceof DialogRate);
        // "Sure" opens the store page and finishes.
        assertTrue(rate.findViewById(R.id.tv_sure).performClick());
        assertTrue(activity.isFinishing());
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());

        activity = start();
        // After a rating, exit finishes at once with no rating dialog.
        assertFalse(exit(activity, DialogInterface.BUTTON_POSITIVE) instanceof DialogRate);
        assertTrue(activity.isFinishing());
    }

    /** The media scan answers with the file's Uri (Robolectric's own never answers). */
    @Implements(MediaScannerConnection.class)
    static class ShadowScan {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            // Answers synchronously with the first path, so the save flow can continue straight
            // away.
            callback.onScanCompleted(paths[0], Uri.fromFile(new File(paths[0])));
        }
    }

    @Test
    @Config(shadows = ShadowScan.class)
    public void saveWritesPngAndOpensShare() throws Exception {
        PhotoBTSActivity activity = start();
        click(activity, R.id.im_save);
        // Saving before a photo is chosen only shows a toast.
        assertEquals("Please Add Photo", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.cv_photo);
        pick(activity, AddPhotoActivity.class, png(40, 30, 0xFF3366CC));
        // Two 20×20 stickers so the saved image holds more than the background.
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
            stickers(activity).addSticker(new DrawableSticker(new BitmapDrawable(activity.getResources(), bitmap)));
        }
        click(activity, R.id.im_save);
        // The save finishes off the main thread; its end is seen as the start of ShareActivity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("data"));
        // The file is named Photo_ followed by digits, sits in getPathPhoto's folder, and the
        // share intent carries the Uri from the scan.
        assertTrue(saved.isFile() && saved.getName().matches("Photo_\\d+\\.png"));
        assertEquals(MyConst.getPathPhoto(activity), saved.getParent());
        assertEquals(Uri.fromFile(saved), share.getData());
        assertEquals("Save Done", ShadowToast.getTextOfLatestToast());
        // The sticker view is left unlocked after saving.
        assertFalse(stickers(activity).isLocked());
    }

    @Test
    public void trimCutsTransparentBorder() {
        Bitmap bitmap = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(2, 3, 0xFF00FF00);
        // An alpha of 1 is nearly invisible but still content, so the crop spans both pixels.
        bitmap.setPixel(6, 4, 0x01000000);
        Bitmap trimmed = UntilBTS.createTrimmedBitmap(bitmap);
        // From x 2..6 and y 3..4, a 5×2 bitmap whose corner is the green pixel.
        assertEquals("5x2", trimmed.getWidth() + "x" + trimmed.getHeight());
        assertEquals(0xFF00FF00, trimmed.getPixel(0, 0));
        Bitmap empty = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // A fully transparent bitmap comes back as the same object.
        assertEquals(empty, UntilBTS.createTrimmedBitmap(empty));
    }

    @Test
    public void shareSendsTheImage() throws Exception {
        Uri uri = png(4, 4, 0xFF000000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .setData(uri).putExtra("data", uri.getPath());
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        click(activity, R.id.tv_share);
        // The started intent is a chooser; the ACTION_SEND it wraps carries the image Uri as
        // EXTRA_STREAM.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(activity.isFinishing());
        intent.setData(null);
        // Without data, ShareActivity finishes at once.
        assertTrue(Robolectric.buildActivity(ShareActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void facesNeedStorageAndAreAddedListedAndPlaced() throws Exception {
        PhotoBTSActivity activity = start();
        click(activity, R.id.cv_face);
        // Without storage permissions, the face button asks for them with request code 1 and opens
        // nothing.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(null, ShadowDialog.getLatestDialog());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        click(activity, R.id.cv_face);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The no_face view starts AddFaceActivity; a cancelled pick then leaves the dialog closed.
        assertTrue(dialog.findViewById(R.id.no_face).performClick());
        assertEquals(Activity.RESULT_CANCELED, pick(activity, AddFaceActivity.class, null));
        assertFalse(dialog.isShowing());

        click(activity, R.id.cv_face);
        for (int i = 0; i < 2; i++) {
            // Each added face keeps the dialog open and adds a cell to its grid.
            assertTrue(dialog.findViewById(R.id.tv_add_face).performClick());
            pick(activity, AddFaceActivity.class, png(30, 30, 0xFFFFCC00));
            assertTrue(dialog.isShowing());
            // Two ms between adds gives each saved face its own name.
            Thread.sleep(2);
        }
        GridView grid = dialog.findViewById(R.id.gv_face);
        assertEquals(2, grid.getAdapter().getCount());
        // no_face is hidden once faces exist.
        assertEquals(View.GONE, dialog.findViewById(R.id.no_face).getVisibility());
        // Tapping a face places it as one sticker and closes the dialog.
        assertTrue(grid.performItemClick(null, 1, 1));
        assertEquals(1, stickers(activity).getStickerCount());
        assertFalse(dialog.isShowing());
    }

    /** Opens the colour picker, taps the swatch at (x, y), presses a button; returns the swatch's colour. */
    private static int pickColor(Dialog text, float x, float y, int button) {
        assertTrue(text.findViewById(R.id.im_color).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The colour picker view is the only child of the AlertDialog's custom frame.
        ColorPickerView view = (ColorPickerView) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        // A single touch-down at (x, y) selects the swatch there.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        assertTrue(picker.getButton(button).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        // The selected colour is returned whichever button was pressed.
        return view.getSelectedColor();
    }

    @Test
    public void textBecomesStickerInChosenFontAndColour() {
        PhotoBTSActivity activity = start();
        click(activity, R.id.cv_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView edt = dialog.findViewById(R.id.edt);
        assertTrue(dialog.findViewById(R.id.tv_add_text).performClick());
        // Empty text only shows a toast and keeps the dialog open.
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ListView fonts = dialog.findViewById(R.id.lv_text);
        // Two fonts are listed; the second is named DejaVuSerif.
        assertEquals(2, fonts.getAdapter().getCount());
        assertEquals("DejaVuSerif", ((ItemFonts) fonts.getAdapter().getItem(1)).getName());
        assertTrue(fonts.performItemClick(null, 1, 1));
        int color = pickColor(dialog, 5, 5, DialogInterface.BUTTON_POSITIVE);
        assertEquals(color, edt.getCurrentTextColor());
        // A different touch point picks another colour, but the negative button leaves the text
        // colour as it was.
        assertNotEquals(color, pickColor(dialog, 1000, 1000, DialogInterface.BUTTON_NEGATIVE));
        assertEquals(color, edt.getCurrentTextColor());

        edt.setText("Hello");
        // Adding text closes the dialog and places a TextSticker with the field's text, colour and
        // typeface.
        assertTrue(dialog.findViewById(R.id.tv_add_text).performClick());
        assertFalse(dialog.isShowing());
        TextSticker sticker = (TextSticker) stickers(activity).getCurrentSticker();
        assertEquals("Hello", sticker.getText());
        assertEquals(color, sticker.getTextColor());
        assertEquals(edt.getTypeface(), sticker.getTypeface());
    }

    private static Dialog openStickers(Activity activity, int tabs) {
        click(activity, R.id.cv_sticker);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // One tab per set: the two bundled ones plus any downloaded.
        assertEquals(tabs, ((PagerSlidingTabStrip) dialog.findViewById(R.id.tabs)).getTabCount());
        return dialog;
    }

    /** Taps the first sticker on a set's page and waits for it on the photo. */
    private static void chooseSticker(Activity activity, Dialog dialog, int page) throws Exception {
        ViewPager pager = dialog.findViewById(R.id.vp);
        // The page is built directly through the adapter rather than waiting for the pager to lay
        // it out.
        GridView grid = (GridView) pager.getAdapter().instantiateItem(pager, page);
        int count = stickers(activity).getStickerCount();
        assertTrue(grid.performItemClick(null, 0, 0));
        // The sticker reaches the photo asynchronously, so the count is polled.
        waitFor(() -> stickers(activity).getStickerCount() == count + 1);
    }

    @Test
    public void bundledStickerIsAdded() throws Exception {
        PhotoBTSActivity activity = start();
        // Page 1 is the second bundled set.
        chooseSticker(activity, openStickers(activity, 2), 1);
    }

    @Test
    public void downloadedSetGetsItsTab() throws Exception {
        HttpServer server = serve();
        try {
            PhotoBTSActivity activity = start();
            // The download button starts DownStickerActivity for a result.
            assertTrue(openStickers(activity, 2).findViewById(R.id.im_down_sticker).performClick());
            Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
            Activity down = Robolectric.buildActivity(DownStickerActivity.class, started).setup().get();
            // DownStickerActivity's ListView is the only child of its content frame.
            ListView list = (ListView) ((ViewGroup) down.findViewById(android.R.id.content)).getChildAt(0);
            // The catalogue served from stubs lists two sets.
            waitFor(() -> list.getAdapter().getCount() == 2);
            assertTrue(list.performItemClick(null, 1, 1));
            // The second set unpacks into the Stars folder under getPathSticker.
            waitFor(() -> ((ItemDown) list.getAdapter().getItem(1)).isHasDown());
            File set = new File(MyConst.getPathSticker(activity), "Stars");
            assertTrue(new File(set, "star_green.png").isFile() && new File(set, "star_purple.png").isFile());

            // Back after a finished download gives RESULT_OK, which adds a third tab.
            down.onBackPressed();
            shadowOf(activity).receiveResult(started, shadowOf(down).getResultCode(), null);
            // Page 2 is the downloaded set, whose stickers come from its folder.
            chooseSticker(activity, openStickers(activity, 3), 2);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void downloadNeedsTheNetwork() {
        PhotoBTSActivity activity = start();
        // Without an active network the download button only shows "Not Internet".
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(openStickers(activity, 2).findViewById(R.id.im_down_sticker).performClick());
        assertEquals("Not Internet", ShadowToast.getTextOfLatestToast());
    }
}
