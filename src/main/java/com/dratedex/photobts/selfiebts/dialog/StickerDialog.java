/*
 * Shows sticker packs in tabs and reports either the chosen sticker path or a download request.
 * The constructor builds the pack list once, before onCreate. It adds two packs bundled as assets,
 * then one entry for each folder in the sticker directory that holds a .png file. onCreate hands
 * the list to a pager adapter and binds the tab strip to that pager. Tapping a sticker passes its
 * path to onChooseSticker and closes; the download icon calls onDownload and closes.
 */
package com.dratedex.photobts.selfiebts.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.dratedex.photobts.selfiebts.R;
import com.dratedex.photobts.selfiebts.adapter.VpAdapter;
import com.dratedex.photobts.selfiebts.item.ItemSticker;
import com.dratedex.photobts.selfiebts.untils.MyConst;

import java.io.File;
import java.util.ArrayList;

public class StickerDialog extends Dialog implements View.OnClickListener{
    private StickerResult stickerResult;
    private ArrayList<ItemSticker> arr;

    public StickerDialog(@NonNull Context context, StickerResult stickerResult) {
        super(context);
        this.stickerResult = stickerResult;
        // Bundled packs are added first, so they are always the first two tabs. They use asset
        // URIs with isApp true, while stored packs use file paths with isApp false.
        arr=new ArrayList<>();
        arr.add(new ItemSticker("Small", "file:///android_asset/sticker/Small", "file:///android_asset/sticker/Small/small_blue_0.png", true));
        arr.add(new ItemSticker("Yolks", "file:///android_asset/sticker/Yolks", "file:///android_asset/sticker/Yolks/nyolks_0.png", true));

        String path= MyConst.getPathSticker(context);
        File dir=new File(path);
        // listFiles returns null when the folder is missing, leaving only the two bundled packs.
        File[] files=dir.listFiles();
        if(files!=null && files.length>0){
            for (File f: files) {
                if(f.isDirectory()){
                    File[] stickers=f.listFiles();
                    if(stickers!=null && stickers.length>0){
                        for (File sticker: stickers) {
                            if(sticker.isFile() && sticker.getPath().contains(".png")){
                                arr.add(new ItemSticker(f.getName(), f.getPath(), sticker.getPath(), false));
                                // The first .png found becomes the pack's thumbnail. Folders
                                // without one get no tab.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sticker);
        findViewById(R.id.im_down_sticker).setOnClickListener(this);
        ViewPager vpSticker=findViewById(R.id.vp);
        vpSticker.setAdapter(new VpAdapter(getContext(), arr, new VpAdapter.VpResult() {
            @Override
            public void onItemStickerClick(String path) {
                stickerResult.onChooseSticker(path);
                cancel();
            }
        }));

        // The tab strip takes its tabs from the pager's adapter, so the adapter is set first.
        PagerSlidingTabStrip tabs = findViewById(R.id.tabs);
        tabs.setIndicatorColor(getContext().getResources().getColor(R.color.pink_dark));
        tabs.setViewPager(vpSticker);

    }

    /**
     * Only im_down_sticker is wired to this listener, so any click here is a download request.
     */
    @Override
    public void onClick(View view) {
        stickerResult.onDownload();
        cancel();
    }

    public interface StickerResult{
        void onChooseSticker(String path);
        void onDownload();
    }
}
