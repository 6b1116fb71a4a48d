/*
 * Previews a saved image and shares it through the system chooser. onCreate feeds the launching
 * intent through onNewIntent, which reads the file path from the "data" extra and the content Uri
 * from the intent data, and only then loads the preview from that path. The activity finishes when
 * the intent, Uri or path is missing.
 */
package com.dratedex.photobts.selfiebts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    private String path;
    private Uri uri;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Called directly so that path and uri are set before initView loads the preview.
        onNewIntent(getIntent());
        initView();
    }

    private void initView() {
        ImageView ivPreview = findViewById(R.id.im_bg);
        Glide.with(this).load(path).into(ivPreview);
        findViewById(R.id.im_back).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            finish();
        } else {
            path = intent.getStringExtra("data");
            uri = intent.getData();
            // finish() does not stop onCreate, so initView still runs afterwards with whatever was
            // read.
            if (uri == null || path == null || path.isEmpty()) {
                finish();
            }
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.im_back) {
            onBackPressed();
        } else {
            // Every other clicked view here is the share button.
            shareImageFunction(this, uri);
        }
    }
    private static void shareImageFunction(Context context,Uri uriImage){
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_SUBJECT, "Picture by " + context.getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_STREAM, uriImage);
        context.startActivity(Intent.createChooser(share, "Share to..."));
    }
}
