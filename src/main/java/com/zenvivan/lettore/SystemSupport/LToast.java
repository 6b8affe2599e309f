/*
 * Shows text in a single shared toast with a custom layout, placed at the top centre. The first
 * call inflates the layout and builds the toast using the Context it was given. Later calls cancel
 * the showing toast and reuse it with new text, so at most one of these toasts is on screen.
 */
package com.zenvivan.lettore.SystemSupport;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivan.lettore.R;

public class LToast {
    private static Toast toast;

    public static void show(Context con, String text) {
        // Cancelling before show replaces the current message instead of queuing another toast.
        if (toast != null) {
            toast.cancel();
        } else {
            LayoutInflater inflater = LayoutInflater.from(con);
            View view = inflater.inflate(R.layout.custom_toast,null);

            toast = new Toast(con);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);
            toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL,0, 100);
        }
        TextView textToastView = toast.getView().findViewById(R.id.custom_toast_message);
        textToastView.setText(text);
        toast.show();
    }
}
