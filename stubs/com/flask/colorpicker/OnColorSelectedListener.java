// Stand-in for the colour-picker library (not served): told of each swatch that a tap selects.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
