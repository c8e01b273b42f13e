/*
 * Shows short toasts, either centered or at the default position, and drops a repeat of the last
 * message shown within 2000 ms. Both methods share oldMsg and displayTime, so they also suppress
 * each other's repeats.
 */
package com.veldedex.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * @Description: Toast统一管理类
 */
public class ToastHelper {

    private static String oldMsg;
    private static long displayTime=0;
    public static void showTextMiddle(Context context, String msg) {
        // For example, the same text at 0 ms and at 1500 ms shows once; at 2100 ms it shows again.
        if (!msg.equals(oldMsg) || (System.currentTimeMillis()-displayTime)>2000) {
            oldMsg = msg;
            Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            displayTime = System.currentTimeMillis();
        }
    }

    public static void showTextBottom(Context context, String msg) {
        if (!msg.equals(oldMsg) || (System.currentTimeMillis()-displayTime)>2000) {
            oldMsg = msg;
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            displayTime = System.currentTimeMillis();
        }
    }
}
