/*
 * Feeds a ViewPager and a PagerSlidingTabStrip from the same list of sets. Each page is a
 * four-column GridView built when the pager asks for it, listing the set's stickers either from
 * the app's assets or from a folder on disk. A tap on a cell passes that sticker's path to
 * VpResult. Tabs are square images of each set's thumb, and the tab strip calls tabSelected and
 * tabUnselected to set their opacity.
 */
package com.dratedex.photobts.selfiebts.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.astuetz.PagerSlidingTabStrip;
import com.bumptech.glide.Glide;
import com.dratedex.photobts.selfiebts.item.ItemSticker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * One page a sticker set: a grid of its stickers; a tap hands the sticker's path on. The tab shows
 * the set's thumb, dimmed while another tab is selected.
 */
public class VpAdapter extends PagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {
    /**
     * Bundled set paths start with this prefix; stripping it gives the folder name that
     * AssetManager.list expects.
     */
    private static final String ASSET = "file:///android_asset/";
    private Context context;
    private ArrayList<ItemSticker> arr;
    private VpResult vpResult;

    public VpAdapter(Context context, ArrayList<ItemSticker> arr, VpResult vpResult) {
        this.context = context;
        this.arr = arr;
        this.vpResult = vpResult;
    }

    @Override
    public int getCount() {
        return arr.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object returned by instantiateItem is the GridView itself, so identity is the
        // whole test.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The set is listed again each time its page is created; there is no cache.
        final ArrayList<String> paths = stickers(arr.get(position));
        GridView gv = new GridView(context);
        gv.setNumColumns(4);
        gv.setAdapter(new ArrayAdapter<String>(context, 0, paths) {
            @NonNull
            @Override
            public View getView(int position, View view, @NonNull ViewGroup parent) {
                // Recycled cells keep their size and padding; only new ones go through image().
                ImageView im = view != null ? (ImageView) view : image();
                Glide.with(context).load(paths.get(position)).into(im);
                return im;
            }
        });
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The path is either an asset URI with the prefix or an absolute file path,
                // whichever form stickers() built.
                vpResult.onItemStickerClick(paths.get(position));
            }
        });
        // The pager only shows views that instantiateItem has added to the container.
        container.addView(gv);
        return gv;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /** Bundled sets are listed through the assets, downloaded ones from their folder. */
    private ArrayList<String> stickers(ItemSticker set) {
        ArrayList<String> paths = new ArrayList<>();
        if (set.isApp()) {
            try {
                for (String name : context.getAssets().list(set.getPath().substring(ASSET.length()))) {
                    paths.add(set.getPath() + "/" + name);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            File[] files = new File(set.getPath()).listFiles();
            // listFiles answers null when the folder is missing or unreadable; that also gives an
            // empty page.
            if (files != null) {
                for (File f : files) {
                    // Keeps files whose path contains ".png" anywhere, not only at the end.
                    if (f.isFile() && f.getPath().contains(".png")) {
                        paths.add(f.getPath());
                    }
                }
            }
        }
        return paths;
    }

    private ImageView image() {
        // 64 dp in pixels; at density 2 that is 128 px, with 16 px padding on each side.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        ImageView im = new ImageView(context);
        im.setLayoutParams(new GridView.LayoutParams(size, size));
        im.setPadding(size / 8, size / 8, size / 8, size / 8);
        return im;
    }

    @Override
    public View getCustomTabView(ViewGroup parent, int position) {
        // Tabs use the same sized cell as the grid.
        ImageView im = image();
        Glide.with(context).load(arr.get(position).getThumb()).into(im);
        return im;
    }

    @Override
    public void tabSelected(View tab) {
        tab.setAlpha(1f);
    }

    @Override
    public void tabUnselected(View tab) {
        // Unselected tabs are drawn at 40% opacity; the selected one is fully opaque.
        tab.setAlpha(0.4f);
    }

    public interface VpResult {
        void onItemStickerClick(String path);
    }
}
