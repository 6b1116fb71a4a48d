package com.dratedex.photobts.selfiebts;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * Picks an image with the system's picker and finishes RESULT_OK with its Uri, as a String, in the
 * extra "data"; a cancelled pick finishes RESULT_CANCELED.
 */
public class AddPhotoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null && onPicked(data.getData())) {
            setResult(RESULT_OK, new Intent().putExtra("data", data.getData().toString()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** What is done with the picked image; false when it can't be used. */
    protected boolean onPicked(Uri uri) {
        return true;
    }
}
