// Stand-in for the sticker library (not served): text drawn in its colour, typeface and alignment
// inside a box of 240 x 80 dp; resizeText fits the text size to that box.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int width, height;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private StaticLayout layout;

    public TextSticker(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        width = (int) (240 * density);
        height = (int) (80 * density);
        paint.setTextSize(24 * density);
    }

    public void setText(String text) {
        this.text = text;
        layout = null;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public int getTextColor() {
        return paint.getColor();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        layout = null;
    }

    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        layout = null;
    }

    /** The largest text size, down from the box's height, whose lines all fit in the box. */
    public void resizeText() {
        float size = height;
        paint.setTextSize(size);
        layout = null;
        while (size > 1 && layout().getHeight() > height) {
            paint.setTextSize(--size);
            layout = null;
        }
    }

    /** Made again only after a change that moves the lines. */
    private StaticLayout layout() {
        if (layout == null) {
            layout = new StaticLayout(text, paint, width, alignment, 1f, 0f, false);
        }
        return layout;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        canvas.translate(0, (height - layout().getHeight()) / 2f);
        layout().draw(canvas);
    }
}
