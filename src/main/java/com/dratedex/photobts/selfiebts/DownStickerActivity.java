/*
 * Fetches the sticker catalogue on a worker thread and marks each entry as downloaded when a
 * folder of its name already exists. The entries are shown in a ListView. Tapping an entry that
 * isn't downloaded yet streams its zip on another worker thread and unpacks it. Both threads end
 * in done(), which moves to the UI thread to close the loading dialog, add rows and redraw. The
 * downloaded flag, set by a finished unpack, decides the result given on back.
 */
package com.dratedex.photobts.selfiebts;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dratedex.photobts.selfiebts.dialog.LoadingDialog;
import com.dratedex.photobts.selfiebts.item.ItemDown;
import com.dratedex.photobts.selfiebts.untils.MyConst;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Lists the sticker sets at R.string.link_sticker (a JSON array of ItemDown); a tap on one not yet
 * downloaded unpacks the PNGs of its zip into getPathSticker()/name_emoji. Back returns RESULT_OK
 * once a set came down.
 */
public class DownStickerActivity extends AppCompatActivity {
    /**
     * Only changed on the UI thread, in done(); the worker threads build their own list and hand
     * it over.
     */
    private final ArrayList<ItemDown> arr = new ArrayList<>();
    private ArrayAdapter<ItemDown> adapter;
    private LoadingDialog loadingDialog;
    /**
     * Set on a download thread and read in onBackPressed; true once any set has unpacked during
     * this visit.
     */
    private boolean downloaded = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView lv = new ListView(this);
        setContentView(lv);
        loadingDialog = new LoadingDialog(this);
        // The row layout is inflated by hand, so the resource id passed to super only matters to
        // ArrayAdapter's own defaults.
        adapter = new ArrayAdapter<ItemDown>(this, R.layout.item_down, arr) {
            @NonNull
            @Override
            public View getView(int position, View view, @NonNull ViewGroup parent) {
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_down, parent, false);
                }
                ItemDown item = arr.get(position);
                Glide.with(DownStickerActivity.this).load(item.getImage_thumb_theme())
                        .into((ImageView) view.findViewById(R.id.im_thumb));
                ((TextView) view.findViewById(R.id.tv_name)).setText(item.getName_emoji());
                TextView state = view.findViewById(R.id.tv_state);
                // A downloaded set shows a disabled "Downloaded" label; the click handler below
                // ignores it as well.
                state.setText(item.isHasDown() ? "Downloaded" : "Download");
                state.setEnabled(!item.isHasDown());
                return view;
            }
        };
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Taps on a set already on disk do nothing, so a set is never fetched twice from
                // this list.
                if (!arr.get(position).isHasDown()) {
                    download(arr.get(position));
                }
            }
        });
        // The dialog is not cancelable and stays up until done() cancels it, so the list can't be
        // tapped before it is filled.
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ItemDown> list = null;
                // Network reads run off the main thread, where Android refuses them.
                try (InputStreamReader reader = new InputStreamReader(
                        new URL(getString(R.string.link_sticker)).openStream(), "UTF-8")) {
                    list = new Gson().fromJson(reader, new TypeToken<ArrayList<ItemDown>>() {
                    }.getType());
                    String stickers = MyConst.getPathSticker(DownStickerActivity.this);
                    for (ItemDown item : list) {
                        // The same folder name that download() writes to, so a set unpacked
                        // earlier shows as downloaded on the next visit.
                        item.setHasDown(new File(stickers, item.getName_emoji()).isDirectory());
                    }
                } catch (Exception e) {
                    list = null;
                }
                done(list, list != null);
            }
        }).start();
    }

    private void download(final ItemDown item) {
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getPathSticker creates the sticker root if needed; unzip creates this set's own
                // folder.
                File dir = new File(MyConst.getPathSticker(DownStickerActivity.this), item.getName_emoji());
                boolean ok = true;
                try {
                    // hasDown and downloaded are set only after the whole zip has been unpacked
                    // without an IOException.
                    unzip(new URL(item.getLink_file_data()).openStream(), dir);
                    item.setHasDown(true);
                    downloaded = true;
                } catch (IOException e) {
                    ok = false;
                }
                // No list to add here; done() only closes the dialog, shows "Error" on failure and
                // redraws so the tapped row shows its new state.
                done(null, ok);
            }
        }).start();
    }

    /** Back on the UI thread: adds the loaded list, if any, and shows the sets' state. */
    private void done(final ArrayList<ItemDown> list, final boolean ok) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.cancel();
                if (list != null) {
                    arr.addAll(list);
                }
                if (!ok) {
                    Toast.makeText(DownStickerActivity.this, "Error", Toast.LENGTH_SHORT).show();
                }
                // Redraws the rows in every case, so hasDown flags changed on a worker thread
                // become visible.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** Writes each PNG of the zip into dir, under its own name. */
    private static void unzip(InputStream in, File dir) throws IOException {
        dir.mkdirs();
        try (ZipInputStream zip = new ZipInputStream(in)) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // Only the last part of the entry's name is kept, so "set/a.png" is written as
                // dir/a.png; equal names from different zip folders overwrite each other.
                String name = new File(entry.getName()).getName();
                // Entries skipped here are passed over by the next getNextEntry call, which skips
                // any unread data.
                if (!entry.isDirectory() && name.endsWith(".png")) {
                    try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                        int n;
                        // read() answers -1 at the end of the current entry, not of the whole zip.
                        while ((n = zip.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK only if at least one set finished unpacking during this visit.
        setResult(downloaded ? RESULT_OK : RESULT_CANCELED);
        super.onBackPressed();
    }
}
