/*
 * Collects a line of text plus a chosen font and color, and hands all three to TextResult when
 * confirmed. onCreate lists each file in the assets "fonts" folder. Tapping a font loads it as a
 * Typeface and applies it to the edit box as a preview. The color button opens a color wheel whose
 * OK button updates the stored color and the preview. Color starts black and typeface starts null.
 * The add button reads both fields.
 */
package com.dratedex.photobts.selfiebts.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.dratedex.photobts.selfiebts.R;
import com.dratedex.photobts.selfiebts.adapter.FontsAdapter;
import com.dratedex.photobts.selfiebts.item.ItemFonts;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.IOException;
import java.util.ArrayList;

public class TextDialog extends Dialog implements View.OnClickListener{
    private TextResult textResult;
    private EditText edt;
    private Typeface typeface;
    /**
     * The color is kept across picker openings, so the wheel starts from the last chosen color.
     */
    private int color;
    private ArrayList<ItemFonts> arrFonts;

    public TextDialog(@NonNull Context context, TextResult textResult) {
        super(context);
        this.textResult = textResult;
        // The color is set here so that onCreate can apply it to edt. typeface stays null unless a
        // font is tapped.
        color = Color.BLACK;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_text);
        edt = findViewById(R.id.edt);
        edt.setTextColor(color);
        findViewById(R.id.im_color).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_add_text).setOnClickListener(this);
        arrFonts = new ArrayList<>();
        try {
            String[] fonts = getContext().getAssets().list("fonts");
            if (fonts != null && fonts.length > 0) {
                for (String f : fonts) {
                    // The display name drops the last extension. For example, "Roboto.ttf" gives
                    // path "fonts/Roboto.ttf" and name "Roboto".
                    arrFonts.add(new ItemFonts("fonts/" + f, f.substring(0, f.lastIndexOf("."))));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        ListView lvText = findViewById(R.id.lv_text);
        lvText.setAdapter(new FontsAdapter(getContext(), R.layout.item_fonts, arrFonts));
        lvText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The font is loaded from assets again on every tap; it is not cached.
                typeface = Typeface.createFromAsset(getContext().getAssets(), arrFonts.get(position).getPath());
                edt.setTypeface(typeface);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The color button returns, which keeps the dialog open. Cancel and a non-empty add fall
        // through to cancel(). An empty add returns after a toast so the user can keep typing.
        switch (view.getId()){
            case R.id.im_color:{
                showColor();
            }return;

            case R.id.tv_cancel:{

            }break;
            case R.id.tv_add_text:{
                String str=edt.getText().toString();
                if(str.isEmpty()){
                    Toast.makeText(getContext(), "Please enter text", Toast.LENGTH_SHORT).show();
                    return;
                }
                // typeface is passed on as null if no font was chosen.
                textResult.text(str, color, typeface);
            }break;
        }
        cancel();
    }

    /**
     * Only the OK button changes the color. The live selection listener and the cancel button do
     * nothing, so moving the wheel and then cancelling leaves the text color unchanged.
     */
    private void showColor() {
        ColorPickerDialogBuilder
                .with(getContext())
                .setTitle("Choose color")
                .initialColor(color)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // The color is written to the field as well as the preview, because the
                        // add button reports the field.
                        color = selectedColor;
                        edt.setTextColor(color);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }

    public interface TextResult{
        void text(String txt, int color, Typeface typeface);
    }
}
