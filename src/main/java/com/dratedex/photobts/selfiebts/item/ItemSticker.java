/*
 * Describes one sticker pack tab: display name, folder path and thumbnail path. StickerDialog sets
 * isApp true for its two asset packs and false for folders read from storage.
 */
package com.dratedex.photobts.selfiebts.item;

public class ItemSticker {
    private String name, path, thumb;
    private boolean isApp;

    public ItemSticker(String name, String path, String thumb, boolean isApp) {
        this.name = name;
        this.path = path;
        this.thumb = thumb;
        this.isApp = isApp;
    }

    public boolean isApp() {
        return isApp;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getThumb() {
        return thumb;
    }
}
