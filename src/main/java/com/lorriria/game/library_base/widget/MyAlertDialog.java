package com.lorriria.game.library_base.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * A chainable alert with a title, a message and one button. builder() must come first; the button
 * runs its listener and closes the dialog.
 */
public class MyAlertDialog {
    private final Activity mActivity;
    private AlertDialog.Builder mBuilder;
    private boolean mCancelable = true;

    public MyAlertDialog(Activity activity) {
        mActivity = activity;
    }

    public MyAlertDialog builder() {
        mBuilder = new AlertDialog.Builder(mActivity);
        return this;
    }

    public MyAlertDialog setTitle(String title) {
        mBuilder.setTitle(title);
        return this;
    }

    public MyAlertDialog setMsg(String msg) {
        mBuilder.setMessage(msg);
        return this;
    }

    public MyAlertDialog setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public MyAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        mBuilder.setNegativeButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // AlertDialog dismisses itself after a button click.
                if (listener != null) {
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        });
        return this;
    }

    public MyAlertDialog show() {
        mBuilder.setCancelable(mCancelable);
        mBuilder.create().show();
        return this;
    }
}
