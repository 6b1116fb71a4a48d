/*
 * Describes one downloadable pack entry: its thumbnail image, name and data file link, all fixed
 * at construction. It also carries a mutable hasDown flag, which is false until setHasDown is
 * called.
 */
package com.dratedex.photobts.selfiebts.item;

public class ItemDown {
    private boolean hasDown;
    private String image_thumb_theme, name_emoji, link_file_data;

    public ItemDown(String image_thumb_theme, String name_emoji, String link_file_data) {
        this.image_thumb_theme = image_thumb_theme;
        this.name_emoji = name_emoji;
        this.link_file_data = link_file_data;
    }

    public String getImage_thumb_theme() {
        return image_thumb_theme;
    }

    public String getName_emoji() {
        return name_emoji;
    }

    public String getLink_file_data() {
        return link_file_data;
    }

    public void setHasDown(boolean hasDown) {
        this.hasDown = hasDown;
    }

    public boolean isHasDown() {
        return hasDown;
    }
}
