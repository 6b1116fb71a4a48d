// Stand-in for the sticker library (not served): a FrameLayout that draws its stickers over its
// children. Unlocked, the current sticker has a border, a delete icon (top left, red) and a zoom
// icon (bottom right, blue); a drag moves the touched sticker, kept inside the view when
// constrained, and a drag of the zoom icon scales it. Locked, it draws neither and ignores touch.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private boolean icons, locked, constrained;
    private Sticker current;
    private int mode = NONE;
    private float lastX, lastY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        radius = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(radius / 6);
    }

    /**
     * Only a delete and a zoom icon appear here, as plain circles, where the library's default set
     * also has a flip icon and draws icon images.
     */
    public void configDefaultIcons() {
        icons = true;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /** Adds the sticker centred, scaled down to fit the view, and makes it the current one. */
    public void addSticker(Sticker sticker) {
        float scale = 1;
        // Before layout the view's size is zero, so the sticker stays at scale 1 with its centre
        // on the view's origin; the library instead waits for layout before adding it.
        if (getWidth() > 0 && getHeight() > 0) {
            scale = Math.min(1, Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight()));
        }
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2,
                (getHeight() - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public Sticker getCurrentSticker() {
        return current;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (locked || current == null) {
            return;
        }
        float[] p = current.corners();
        paint.setColor(0xFFFFFFFF);
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], paint);
        }
        if (icons) {
            paint.setColor(0xFFD32F2F);
            canvas.drawCircle(p[0], p[1], radius, paint);
            paint.setColor(0xFF1976D2);
            canvas.drawCircle(p[4], p[5], radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        // Only one pointer is followed here, where the library also zooms and rotates with two
        // fingers.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (locked) {
                    return false;
                }
                mode = NONE;
                if (current != null && icons) {
                    float[] p = current.corners();
                    if (Math.hypot(p[0] - x, p[1] - y) <= radius) {
                        stickers.remove(current);
                        current = null;
                        invalidate();
                        return true;
                    }
                    if (Math.hypot(p[4] - x, p[5] - y) <= radius) {
                        mode = ZOOM;
                    }
                }
                if (mode == NONE) {
                    current = null;
                    for (int i = stickers.size() - 1; i >= 0 && current == null; i--) {
                        if (stickers.get(i).contains(x, y)) {
                            current = stickers.get(i);
                            mode = DRAG;
                        }
                    }
                    invalidate();
                    if (current == null) {
                        // Not on a sticker: the views below get the touch.
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    current.matrix.postTranslate(x - lastX, y - lastY);
                    if (constrained) {
                        keepInside(current);
                    }
                } else if (mode == ZOOM) {
                    // The zoom icon only scales about the centre here, where the library's zoom
                    // icon also rotates the sticker.
                    float[] c = current.centre();
                    double before = Math.hypot(lastX - c[0], lastY - c[1]);
                    if (before > 0) {
                        float k = (float) (Math.hypot(x - c[0], y - c[1]) / before);
                        current.matrix.postScale(k, k, c[0], c[1]);
                    }
                }
                invalidate();
                break;
            default:
                mode = NONE;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private void keepInside(Sticker sticker) {
        float[] p = sticker.corners();
        float minX = p[0], maxX = p[0], minY = p[1], maxY = p[1];
        for (int i = 2; i < 8; i += 2) {
            minX = Math.min(minX, p[i]);
            maxX = Math.max(maxX, p[i]);
            minY = Math.min(minY, p[i + 1]);
            maxY = Math.max(maxY, p[i + 1]);
        }
        float dx = minX < 0 ? -minX : Math.min(0, getWidth() - maxX);
        float dy = minY < 0 ? -minY : Math.min(0, getHeight() - maxY);
        sticker.matrix.postTranslate(dx, dy);
    }
}
