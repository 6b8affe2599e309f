package com.zenvivan.lettore;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.SystemSupport.OkHttpBridge;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Common base of the app's activities: status-bar padding and the network/server check used by
 * swipe refresh. Subclasses call setContentView themselves.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public interface IAvailableCallback {
        void onResult(boolean available);
    }

    /** Pads the given view by the status-bar inset, keeping its own padding. */
    protected void applyStatusBarPadding(View view) {
        int left = view.getPaddingLeft(), top = view.getPaddingTop();
        int right = view.getPaddingRight(), bottom = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            v.setPadding(left, top + bars.top, right, bottom);
            return insets;
        });
        ViewCompat.requestApplyInsets(view);
    }

    /**
     * checkServer false: is a network connected; true: does the server at LettoreConst.urlAddr
     * answer. The result arrives on the UI thread.
     */
    protected void isInternetAvailable(boolean checkServer, IAvailableCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!checkServer) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            boolean connected = info != null && info.isConnected();
            main.post(() -> callback.onResult(connected));
            return;
        }
        new OkHttpBridge().send(LettoreConst.urlAddr, "GET", new String[0][], (String[][]) null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onResult(false));
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                main.post(() -> callback.onResult(true));
            }
        });
    }
}
