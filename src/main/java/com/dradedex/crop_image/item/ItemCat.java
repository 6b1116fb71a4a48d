package com.dradedex.crop_image.item;

/**
 * The Gson model that OtherUntilLib.getItemCat returns; nothing reads a field of it.
 */
public class ItemCat {
}
