/*
 * Binds each path string to an ImageView row and lets Glide load the image into it. The layout
 * passed in must have an ImageView as its root.
 */
package com.dratedex.photobts.selfiebts.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * A cell (an ImageView layout) a path, showing the image there.
 */
public class PhotoAdapter extends ArrayAdapter<String> {
    private int layout;

    public PhotoAdapter(Context context, int layout, ArrayList<String> paths, int type) {
        super(context, layout, paths);
        this.layout = layout;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The cast fails unless the layout's root is an ImageView.
        ImageView im = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false));
        // Glide replaces any earlier load on a recycled view, so a reused cell doesn't show the
        // previous path's image.
        Glide.with(getContext()).load(getItem(position)).into(im);
        return im;
    }
}
