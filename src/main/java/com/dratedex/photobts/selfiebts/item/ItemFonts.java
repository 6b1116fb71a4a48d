package com.dratedex.photobts.selfiebts.item;

/**
 * A font in the assets: its asset path and the name shown for it.
 */
public class ItemFonts {
    private String path, name;

    public ItemFonts(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
