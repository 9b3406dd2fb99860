/*
 * Shows a short toast with the given message, used here for one-click login error messages.
 */
package com.app.libs.utils.onelogin;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
