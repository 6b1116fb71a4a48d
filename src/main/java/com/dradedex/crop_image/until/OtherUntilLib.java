/*
 * Static helpers for network fetches, device checks and small decisions. getItemCat and getStart
 * download the text at a MyConst address, build one string and parse it with Gson into ItemCat or
 * ItemStart; they differ only in what they return on failure. getBitmapFromURL decodes an image
 * over HTTP, while the other helpers check connectivity, read the SIM country, open a store page
 * or test list membership. No state is kept between calls.
 */
package com.dradedex.crop_image.until;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dradedex.crop_image.item.ItemCat;
import com.dradedex.crop_image.item.ItemStart;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

public class OtherUntilLib {

    public static void rateMyApplication(Context context, String applicationPackageName) {
        Intent rateIntent =
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + applicationPackageName));
        // The new-task flag lets this start from a non-Activity context; if no app handles the
        // market scheme, the exception is only printed.
        rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static ItemCat getItemCat() {
        StringBuilder stringBuilder = new StringBuilder();
        // Lines are joined without newlines, so the JSON must not rely on line breaks; any
        // exception while opening or reading returns null.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(MyConst.LINK).openStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            return null;
        }
        if (stringBuilder.length() > 0) {
            Type type = new TypeToken<ItemCat>() {
            }.getType();
            return new Gson().fromJson(stringBuilder.toString(), type);
        }
        return null;
    }

    public static ItemStart getStart() {
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(MyConst.LINK_START).openStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            // Unlike getItemCat, a failed read or an empty body gives a fresh ItemStart instead of
            // null.
            return new ItemStart();
        }
        if (stringBuilder.length() > 0) {
            Type type = new TypeToken<ItemStart>() {
            }.getType();
            return new Gson().fromJson(stringBuilder.toString(), type);
        }
        return new ItemStart();
    }

    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // The stream closes before finally disconnects; undecodable data makes decodeStream
            // return null, and IOException also yields null.
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        // A missing manager or no active network both count as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static String zipCode(Context context) {
        String zipCode = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // The SIM's ISO country code is upper-cased, e.g. "us" becomes "US"; without a manager
            // the result is empty.
            zipCode = telephonyManager.getSimCountryIso().toUpperCase();
        }
        return zipCode.trim();
    }

    public static boolean isRemove() {
        // nextInt(20) gives 0 to 19, so 3 to 19 return true: 17 chances in 20.
        return new Random().nextInt(20) > 2;
    }

    public static boolean isTrue(ArrayList<String> result, String code) {
        for (String s : result) {
            // equals is called on each element, so a null element throws while a null code never
            // matches.
            if (s.equals(code)) {
                return true;
            }
        }
        return false;
    }
}
