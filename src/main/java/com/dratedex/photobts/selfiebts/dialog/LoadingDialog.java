package com.dratedex.photobts.selfiebts.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A plain progress dialog shown while work runs.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setMessage("Loading...");
        setCancelable(false);
    }
}
