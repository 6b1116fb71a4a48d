/*
 * Holds shared string constants: intent action keys, and two package-private addresses from which
 * OtherUntilLib downloads its category and start JSON.
 */
package com.dradedex.crop_image.until;

public class MyConst {
    public static final String ACTION = "action";
    public static final String ACTION_ALARM = "action_alarm";
    static final String LINK =
            "https://docs.google.com/document/u/0/d/YOUR_CATEGORY_DOCUMENT_ID/export?format=txt";
    static final String LINK_START =
            "https://docs.google.com/document/u/0/d/YOUR_START_DOCUMENT_ID/export?format=txt";
}
