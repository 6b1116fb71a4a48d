/*
 * Asks the user to rate the app unless the "rate" flag in the private "rate_dialog" preferences is
 * already true. Either button fires the same callback and then cancels, so the caller goes on the
 * same way whatever is chosen. Only tv_sure also sets the flag and opens the market page for this
 * package.
 */
package com.dratedex.photobts.selfiebts.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dratedex.photobts.selfiebts.R;

public class DialogRate extends Dialog implements View.OnClickListener{
    private SharedPreferences preferences;
    private DialogCallBack dialogCallBack;

    /**
     * Callers never call show() themselves, because the constructor decides whether to show. The
     * callback can run before the constructor returns.
     */
    public DialogRate(Context context, DialogCallBack dialogCallBack) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        this.dialogCallBack = dialogCallBack;
        preferences = getContext().getSharedPreferences("rate_dialog", Context.MODE_PRIVATE);
        // Already rated: skip the dialog and continue right away
        if(checkRated()){
            dialogCallBack.callBack();
        }else{
            show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.tv_later).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_sure){
            rateMyApplication(getContext());
        }
        dialogCallBack.callBack();
        cancel();
    }
    private void rateMyApplication(Context context) {
        // The flag is saved before the launch, so the dialog stays hidden from then on even if no
        // app handles the market URI and the exception is only logged.
        preferences.edit().putBoolean("rate", true).apply();

        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
    public boolean checkRated() {
        return preferences.getBoolean("rate", false);
    }
    public interface DialogCallBack{
        void callBack();
    }
}
