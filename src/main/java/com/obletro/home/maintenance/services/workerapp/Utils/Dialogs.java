/*
 * Shared holder for a blocking loading dialog plus a toast helper. It is written as a
 * single-element enum so every caller uses the same dialog references. Callers show the loader
 * with showLoader before work and hide it with dismissDialog afterwards. isShowing reports whether
 * the loader is on screen.
 */
package com.obletro.home.maintenance.services.workerapp.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.obletro.home.maintenance.services.workerapp.R;

public enum Dialogs
{
    /**
     * The sole instance, created by the JVM when the enum class is first initialised.
     */
    INSTANCE;

    private Dialog mDialog, mDialogTime;
    private CountDownTimer timer;
    boolean doubleBackToExitPressedOnce = false;

    public void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void dismissDialog()
    {
        if (mDialog != null && isShowing())
        {
            doubleBackToExitPressedOnce = false;
            mDialog.dismiss();
        }

        if (mDialogTime != null && mDialogTime.isShowing())
        {
            mDialogTime.dismiss();
        }
    }

    public boolean isShowing()
    {
        return mDialog != null && mDialog.isShowing();
    }

    public void showLoader(Context mContext)
    {
        // A new loader is built when none exists or the current one is hidden, so a repeat call
        // while one is showing normally adds nothing.
        if (mDialog == null || !mDialog.isShowing() || (mDialogTime != null && !mDialogTime.isShowing()))
        {
                mDialog = new Dialog(mContext, R.style.actionSheetTheme);
                mDialog.setContentView(R.layout.loading);
                // The back button cannot close the loader; within this enum, only dismissDialog
                // removes it.
                mDialog.setCancelable(false);
                mDialog.show();

        }
    }
}
