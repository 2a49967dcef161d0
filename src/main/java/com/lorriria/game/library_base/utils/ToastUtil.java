package com.lorriria.game.library_base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for messages shown to the player.
 */
public class ToastUtil {

    public static void showMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
