package com.dradedex.crop_image.item;

/**
 * The Gson model that OtherUntilLib.getStart returns, a new one by default; nothing reads a field
 * of it.
 */
public class ItemStart {
}
