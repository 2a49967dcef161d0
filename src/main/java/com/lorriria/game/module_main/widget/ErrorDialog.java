package com.lorriria.game.module_main.widget;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.lorriria.game.library_base.widget.MyAlertDialog;
import com.lorriria.game.module_main.R;

import org.greenrobot.eventbus.EventBus;

public class ErrorDialog {
    public static final int EVENT_ERROR_TOAST = 36; //错误信息土司通知
    public boolean isOpenRnErrorToast = false; //是否开启RN错误Toast

    /**
     * When isOpenRnErrorToast is set, the code goes out over EventBus as a Message with what
     * EVENT_ERROR_TOAST and no dialog opens; otherwise a dialog is built on a new thread.
     */
    public void showNetFailDialog(Activity mActivity, String code) {
        if (isOpenRnErrorToast) {
            Message message = Message.obtain();
            message.what = EVENT_ERROR_TOAST;
            message.obj = code;
            EventBus.getDefault().post(message);
        } else {
            new Thread(new Runnable() {
                public void run() {
                    // Looper.prepare gives this worker thread a Looper, which building a dialog
                    // off the main thread needs; Looper.loop below then keeps the thread alive while
                    // the dialog shows, until its button ends the process.
                    Looper.prepare();
                    new MyAlertDialog(mActivity).builder()
                            .setTitle(mActivity.getResources().getString(R.string.tip_text))
                            .setMsg(code)
                            .setCancelable(false)
                            .setNegativeButton(mActivity.getResources().getString(R.string.define), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The button closes the activity and then ends the whole
                                    // process.
                                    mActivity.finish();
                                    System.exit(0);
                                }
                            }).setCancelable(false)
                            .show();
                    Looper.loop();
                }
            }).start();
        }
    }
}
