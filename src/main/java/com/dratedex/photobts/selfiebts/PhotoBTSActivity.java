/*
 * Lets the user pick a background photo, layer face, sticker and text stickers over it, and save
 * the composed screen as a PNG. Request codes 1, 2 and 3 open the add-photo, add-face and
 * download-sticker screens, and onActivityResult handles what they return. Saving locks the
 * stickers, shows a loading dialog and renders the layout on a worker thread. That thread fills
 * the path and name fields and posts message 1, and the handler then asks the media scanner for
 * the file. The scan result comes back as message 2, which opens ShareActivity with the content
 * Uri and the file path.
 */
package com.dratedex.photobts.selfiebts;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dratedex.photobts.selfiebts.dialog.DialogRate;
import com.dratedex.photobts.selfiebts.dialog.FaceDialog;
import com.dratedex.photobts.selfiebts.dialog.LoadingDialog;
import com.dratedex.photobts.selfiebts.dialog.StickerDialog;
import com.dratedex.photobts.selfiebts.dialog.TextDialog;
import com.dratedex.photobts.selfiebts.untils.MyConst;
import com.dratedex.photobts.selfiebts.untils.PerUntils;
import com.dratedex.photobts.selfiebts.untils.UntilBTS;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dradedex.crop_image.until.OtherUntilLib;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

public class PhotoBTSActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Container whose drawing is captured into the saved image.
     */
    private RelativeLayout rl;
    private ImageView imBTS, imAddPhoto;
    private StickerView stickerView;
    private FaceDialog faceDialog;
    private LoadingDialog loadingDialog;
    private Handler handler;
    /**
     * Folder and file name of the last save; the worker thread writes both before posting message
     * 1, and the handler reads them afterwards.
     */
    private String path;
    private String name;
    /**
     * Gates saving; set only when the add-photo screen returns OK with data.
     */
    private boolean photoAdded = false;

    /**
     * Loaded once in onCreate and shown on save only if loading has finished by then.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_bts);
        initView();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.fu));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }


    private void initView() {
        rl = findViewById(R.id.rl_photo);
        imBTS = findViewById(R.id.im_bg);
        imBTS.setOnClickListener(this);
        findViewById(R.id.im_back).setOnClickListener(this);
        findViewById(R.id.im_save).setOnClickListener(this);

        findViewById(R.id.cv_photo).setOnClickListener(this);
        findViewById(R.id.cv_face).setOnClickListener(this);
        findViewById(R.id.cv_sticker).setOnClickListener(this);
        findViewById(R.id.cv_text).setOnClickListener(this);
        imAddPhoto = findViewById(R.id.im_photo);
        imAddPhoto.setOnClickListener(this);

        // A chosen face file is decoded and added as a bitmap sticker; adding a new face opens
        // AddFaceActivity with request code 2, whose OK result reloads and reopens this dialog.
        faceDialog = new FaceDialog(this, new FaceDialog.FaceResult() {
            @Override
            public void face(String path) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                addSticker(bitmap);
            }

            @Override
            public void addFace() {
                startActivityForResult(new Intent(PhotoBTSActivity.this, AddFaceActivity.class), 2);
            }
        });
        loadingDialog = new LoadingDialog(this);
        // Built on the main thread with no Looper argument, so it uses the main Looper. Messages
        // from the save thread and the scanner callback are therefore handled on the UI thread,
        // where the dialog, the sticker view and the activity launch can be touched.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 1) {
                    // Undoes the lock set when saving started, so editing can continue.
                    stickerView.setLocked(false);
                    if (loadingDialog.isShowing()) {
                        loadingDialog.cancel();
                    }
                    // Registering the new file with the media store yields the content Uri that
                    // ShareActivity later shares.
                    MediaScannerConnection.scanFile(
                            PhotoBTSActivity.this,
                            new String[]{path + "/" + name},
                            null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                // Hands the Uri back through the handler as message 2 rather than
                                // starting the next screen from the scanner callback. A null Uri
                                // makes ShareActivity finish at once.
                                public void onScanCompleted(String scannedPath, Uri uri) {
                                    Message message = new Message();
                                    message.what = 2;
                                    message.obj = uri;
                                    handler.sendMessage(message);
                                }
                            });

                } else {
                    // Any message other than 1 is treated as the scan-finished message 2.
                    Toast.makeText(PhotoBTSActivity.this, "Save Done", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(PhotoBTSActivity.this, ShareActivity.class);
                    intent.setData((Uri) message.obj);
                    intent.putExtra("data", path + "/" + name);
                    startActivity(intent);
                }
                return true;
            }
        });

        stickerView = findViewById(R.id.sticker_view);
        stickerView.configDefaultIcons();
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
    }

    /**
     * Wraps the bitmap with the activity's resources so the sticker view can place it as a
     * drawable sticker.
     */
    private void addSticker(Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        stickerView.addSticker(new DrawableSticker(drawable));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both the placeholder image and the photo card open the same picker with request code
            // 1.
            case R.id.im_photo:
            case R.id.cv_photo:
                startActivityForResult(new Intent(this, AddPhotoActivity.class), 1);
                break;
            case R.id.cv_face:
                // The face dialog opens only when PerUntils.check reports both storage
                // permissions, passing request code 1.
                if (PerUntils.check(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 1)) {
                    faceDialog.show();
                }
                break;
            case R.id.cv_text:
                new TextDialog(this, new TextDialog.TextResult() {
                    @Override
                    public void text(String text, int color, Typeface font) {
                        TextSticker textSticker = new TextSticker(PhotoBTSActivity.this);
                        textSticker.setText(text);
                        textSticker.setTextColor(color);
                        // A null font leaves the sticker's default typeface in place.
                        if (font != null) {
                            textSticker.setTypeface(font);
                        }
                        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                        // Runs after text and typeface are set, so the size is computed for the
                        // final content.
                        textSticker.resizeText();
                        stickerView.addSticker(textSticker);

                    }
                }).show();
                break;
            case R.id.cv_sticker:
                showDialogSticker();
                break;
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.im_save:
                if (photoAdded) {
                    // Stickers stay locked while the layout is captured; the handler unlocks them
                    // when message 1 arrives.
                    stickerView.setLocked(true);
                    loadingDialog.show();
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            path = MyConst.getPathPhoto(PhotoBTSActivity.this);
                            // The millisecond timestamp gives each save a separate file, in the
                            // form Photo_<millis>.png.
                            name = "Photo_" + System.currentTimeMillis() + ".png";
                            // Renders the container to a bitmap, trims it and writes it under
                            // path/name, all off the main thread, and only then posts message 1.
                            UntilBTS.saveBm(UntilBTS.createTrimmedBitmap(UntilBTS.loadBitmapFromView(rl)), path, name);
                            handler.sendEmptyMessage(1);
                        }
                    }).start();
                } else {
                    Toast.makeText(this, "Please Add Photo", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.im_bg:
                // Tapping the background toggles whether the stickers can be edited.
                stickerView.setLocked(!stickerView.isLocked());
                break;
        }

    }

    /**
     * Choosing a sticker loads its path as a bitmap through Glide's submit(), with no view target,
     * and adds it when ready. Downloading needs a network connection and opens DownStickerActivity
     * with request code 3; any other OK result returning here reopens this dialog.
     */
    private void showDialogSticker() {
        new StickerDialog(this, new StickerDialog.StickerResult() {
            @Override
            public void onChooseSticker(String path) {
                Glide.with(PhotoBTSActivity.this)
                        .asBitmap()
                        .load(path)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // A failed load adds nothing; returning false leaves Glide's
                                // normal failure handling in place.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                addSticker(bitmap);
                                return false;
                            }
                        }).submit();
            }

            @Override
            public void onDownload() {
                if (OtherUntilLib.isNetworkAvailable(PhotoBTSActivity.this)) {
                    startActivityForResult(new Intent(PhotoBTSActivity.this, DownStickerActivity.class), 3);
                } else {
                    Toast.makeText(PhotoBTSActivity.this, "Not Internet", Toast.LENGTH_SHORT).show();
                }
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving. Yes goes through back(), while No or cancelling only dismisses the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure want to exit?");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        back();
                        dialog.cancel();
                    }

                });
        builder.setNegativeButton(
                "No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();


    }

    /**
     * Finishes at once if the rating check passes; otherwise the rate dialog is shown and its
     * callback finishes the activity.
     */
    public void back() {
        DialogRate rate = new DialogRate(PhotoBTSActivity.this, new DialogRate.DialogCallBack() {
            @Override
            public void callBack() {
                finish();
            }
        });
        if (rate.checkRated()) {
            finish();
        } else {
            rate.show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // The placeholder is hidden on any OK result from the picker, even one without
                // data.
                if (imAddPhoto.getVisibility() == View.VISIBLE) {
                    imAddPhoto.setVisibility(View.GONE);
                }
                if (data != null) {
                    photoAdded = true;
                    // The picker returns the chosen image path in the "data" extra.
                    Glide.with(PhotoBTSActivity.this).load(data.getStringExtra("data")).into(imBTS);
                } else {
                    Toast.makeText(PhotoBTSActivity.this, "Error", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 2) {
                faceDialog.initFace();
                faceDialog.show();
            } else {
                // Reached for request code 3 and any other code not matched above.
                showDialogSticker();
            }
        }
    }
}
