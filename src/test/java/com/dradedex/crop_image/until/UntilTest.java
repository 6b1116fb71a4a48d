/*
 * Checks the public helpers of com.dradedex.crop_image.until under Robolectric: the store intent
 * and stored values, the network, SIM-country and list checks, and fetching images, HTML pages and
 * JSON. The fetch checks reuse JobsTest.serve() and add a page of their own. The last checks make
 * every https connection fail.
 */
package com.dradedex.crop_image.until;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.dratedex.photobts.selfiebts.JobsTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/** The public calls of com.dradedex.crop_image.until. */
@RunWith(RobolectricTestRunner.class)
public class UntilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void storePageAndStoredValues() {
        // The store page is a market: Uri; the new-task flag is required because the start comes
        // from an Application context, not an Activity.
        OtherUntilLib.rateMyApplication(app, "com.example.app");
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.example.app", store.getDataString());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A fresh store reads 0 and -1; values put through one instance are read by new ones, so
        // they are persisted, not held in the object.
        ShareUntil share = new ShareUntil(app);
        assertEquals(0, share.getPos());
        assertEquals(-1, share.getTime());
        share.putPos(3);
        share.putTime(42);
        assertEquals(3, new ShareUntil(app).getPos());
        assertEquals(42, new ShareUntil(app).getTime());
    }

    @Test
    public void deviceChecksAndMatches() {
        assertTrue(OtherUntilLib.isNetworkAvailable(app));
        // Robolectric reports an active network by default; removing it turns the check false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(OtherUntilLib.isNetworkAvailable(app));

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("vn");
        // The SIM's country code comes back upper-cased, so vn gives VN.
        assertEquals("VN", OtherUntilLib.zipCode(app));

        ArrayList<String> codes = new ArrayList<>(Arrays.asList("VN", "US"));
        // Matching is exact and case-sensitive, and a null code matches nothing.
        assertTrue(OtherUntilLib.isTrue(codes, "US"));
        assertFalse(OtherUntilLib.isTrue(codes, "us"));
        assertFalse(OtherUntilLib.isTrue(codes, null));

        HashSet<Boolean> seen = new HashSet<>();
        // Over 200 calls both true and false must occur, so the answer varies from call to call.
        for (int i = 0; i < 200; i++) {
            seen.add(OtherUntilLib.isRemove());
        }
        assertEquals(2, seen.size());
    }

    @Test
    public void servedFilesAndReadErrors() throws Exception {
        HttpServer server = JobsTest.serve();
        // The bold element inside the title span is dropped, giving "Photo Title"; the icon is the
        // img src as written.
        server.createContext("/page.html", exchange -> {
            byte[] page = ("<div class=T4LgNb><div class=oQ6oV><h1 class=AHFaub><span>Photo <b>x</b>Title</span></h1>"
                    + "<div class=dQrBL><img src=icon.png></div></div></div>").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        String base = "http://localhost:" + server.getAddress().getPort();
        try {
            // hearts.png is served from stubs/sticker-server; missing.png gets a 404, for which
            // getBitmapFromURL answers null.
            Bitmap bitmap = OtherUntilLib.getBitmapFromURL(base + "/hearts.png");
            assertEquals(64, bitmap.getWidth());
            assertNull(OtherUntilLib.getBitmapFromURL(base + "/missing.png"));
            assertArrayEquals(new String[]{"Photo Title", "icon.png"}, PartHTML.getInfo(base + "/page.html"));
            // A document without those elements yields a null title and an empty icon.
            assertArrayEquals(new String[]{null, ""}, PartHTML.getInfo(base + "/list.json"));
        } finally {
            server.stop(0);
        }
        // With the server stopped, the read fails and both values are null.
        assertArrayEquals(new String[2], PartHTML.getInfo(base + "/page.html"));

        // The documents that MyConst links to can't be read here: no https connection opens.
        try {
            // The factory can be set only once per JVM, so a second attempt throws and the first
            // handler stays in place.
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    throw new IOException("offline");
                }
            } : null);
        } catch (Error alreadySet) {
            // Set by an earlier run in this JVM.
        }
        // With https unreachable, getItemCat answers null and getStart still answers an object.
        assertNull(OtherUntilLib.getItemCat());
        assertNotNull(OtherUntilLib.getStart());
    }
}
