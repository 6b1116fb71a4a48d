/*
 * Wraps one private preferences file storing an int position and a long time; apply saves
 * asynchronously, but later reads see the value at once.
 */
package com.dradedex.crop_image.until;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareUntil {
    private SharedPreferences preferences;

    public ShareUntil(Context context) {
        this.preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }
    // cac ham set ,get

    public void putPos(int pos) {
        preferences.edit().putInt("pos",pos).apply();
    }

    public int getPos() {
        return preferences.getInt("pos",0);
    }

    public void putTime(long time) {
        preferences.edit().putLong("time",time).apply();
    }
    public long getTime() {
        // -1 means no time was ever stored.
        return preferences.getLong("time",-1);
    }
}
