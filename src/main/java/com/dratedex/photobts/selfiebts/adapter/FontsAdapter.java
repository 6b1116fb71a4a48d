/*
 * Binds each ItemFonts to a row whose root view is a TextView. The font is loaded from the app's
 * assets by its path and kept in a per-adapter cache, so each font file is read once for the
 * adapter's lifetime.
 */
package com.dratedex.photobts.selfiebts.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dratedex.photobts.selfiebts.item.ItemFonts;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each row shows a font's name in that font.
 */
public class FontsAdapter extends ArrayAdapter<ItemFonts> {
    /**
     * Must be a layout whose root is a TextView, since getView casts the inflated view to one.
     */
    private int layout;
    /**
     * Keyed by asset path; entries are never removed and last as long as the adapter.
     */
    private HashMap<String, Typeface> typefaces = new HashMap<>();

    public FontsAdapter(Context context, int layout, ArrayList<ItemFonts> arrFonts) {
        super(context, layout, arrFonts);
        this.layout = layout;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused as it is; only its text and typeface are replaced.
        TextView tv = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false));
        ItemFonts item = getItem(position);
        tv.setText(item.getName());
        // Loaded once a font, not on every row bound while the list scrolls.
        Typeface typeface = typefaces.get(item.getPath());
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), item.getPath());
            typefaces.put(item.getPath(), typeface);
        }
        tv.setTypeface(typeface);
        return tv;
    }
}
