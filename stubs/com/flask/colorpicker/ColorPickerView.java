// Stand-in for the colour-picker library (not served): a square of swatches, `density` steps of hue
// across and of lightness down; a tap selects the swatch under it, which is outlined.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    /**
     * The library's WHEEL_TYPE also has CIRCLE; this stub has FLOWER alone.
     */
    public enum WHEEL_TYPE { FLOWER }

    private final Paint paint = new Paint();
    private int density = 10;
    private int selectedColor;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    /** Hue grows to the right; lightness falls downwards, from pale to dark. */
    private int colorAt(int column, int row) {
        float light = (row + 1f) / (density + 1);
        return Color.HSVToColor(new float[]{360f * column / density,
                Math.min(1, 2 * light), Math.min(1, 2 * (1 - light))});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) density;
        for (int column = 0; column < density; column++) {
            for (int row = 0; row < density; row++) {
                int color = colorAt(column, row);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                canvas.drawRect(column * cell, row * cell, (column + 1) * cell, (row + 1) * cell, paint);
                if (color == selectedColor) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(cell / 8);
                    paint.setColor(row < density / 2 ? Color.BLACK : Color.WHITE);
                    canvas.drawRect(column * cell, row * cell, (column + 1) * cell, (row + 1) * cell, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cell = getWidth() / (float) density;
        int column = Math.max(0, Math.min(density - 1, (int) (event.getX() / cell)));
        int row = Math.max(0, Math.min(density - 1, (int) (event.getY() / cell)));
        selectedColor = colorAt(column, row);
        if (listener != null) {
            listener.onColorSelected(selectedColor);
        }
        invalidate();
        return true;
    }
}
