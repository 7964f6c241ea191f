/*
 * Gives presenters a shared Context, a Handler and one reusable progress dialog, plus helpers that
 * open the top menu, test connectivity and show a one-button alert. The progress dialog is built
 * on the first showProgressDialog and reused after that. destroy hides it, drops it and clears
 * everything pending on the handler, so destroy should be the last call made on a presenter.
 */
package com.image.corp.todaysenglishforch.presenter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.activity.TopMenuActivity;

/**
 * Common base for the presenters: the screen's context, a handler on the main thread, dialogs
 * and the network check.
 */
public class BasePresenter {

    protected Context context;
    /**
     * Bound to the looper of the thread that constructs the presenter, so build presenters on the
     * main thread for UI posts.
     */
    protected Handler handler = new Handler();
    protected ProgressDialog progressDialog = null;

    public BasePresenter(Context context) {
        this.context = context;
    }

    /**
     * トップ画面を呼び出す。
     */
    public void startTopMenuActivity() {
        Intent intent = new Intent(context, TopMenuActivity.class);
        context.startActivity(intent);
    }

    /**
     * ネットワークに接続されているか判別する。
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the manager returns null, which counts as not connected.
        return null != info && info.isConnected();
    }

    /**
     * ボタンが一つのダイアログを表示する。
     */
    public void showYesOnlyAlertDialog(String message, int buttonTextId, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(buttonTextId, listener)
            .show();
    }

    public void showProgressDialog() {
        // Built once and reused, so repeated calls show the same dialog rather than stacking new
        // ones.
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.in_getting));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    /**
     * 保持しているものを解放する。
     */
    public void destroy() {
        hideProgressDialog();
        progressDialog = null;
        // A null token removes every pending callback and message, so no posted work reaches the
        // screen after destroy.
        handler.removeCallbacksAndMessages(null);
    }
}
