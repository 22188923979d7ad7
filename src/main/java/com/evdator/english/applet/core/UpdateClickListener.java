package com.evdator.english.applet.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import kotlin.Result;

import runtime.UnitValue;

/**
 * Handles the update dialog button: an empty URL shows a toast, URLs passing the "apk" check
 * download in-app, anything else opens externally.
 */
public final class UpdateClickListener implements DialogInterface.OnClickListener {
    public final String url;
    public final Activity activity;
    public final kotlinx.coroutines.w_2 scope;
    public final com.google.gson.j gson;

    public UpdateClickListener(String url, Activity activity, kotlinx.coroutines.w_2 scope, com.google.gson.j gson) {
        this.url = url;
        this.activity = activity;
        this.scope = scope;
        this.gson = gson;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String url = this.url;
        // A null URL throws here.
        int length = url.length();
        Activity activity = this.activity;
        if (length == 0) {
            UniToastHelper.show(UniToastHelper.INSTANCE, activity, "更新地址为空", 0L, 12);
        } else if (kotlin.text.n_2.W(url, "apk", true)) {
            AppUpdater appUpdater = AppUpdater.INSTANCE;
            com.google.gson.j gson = this.gson;
            appUpdater.getClass();
            // The expected hash from the config travels with the URL into the download task.
            String jsonStringOrEmpty = AppUpdater.getJsonStringOrEmpty(gson, "apkSha256");
            LoadingDialog loadingDialog = LoadingDialog.INSTANCE;
            loadingDialog.getClass();
            LoadingDialog.show(activity, "准备下载...");
            AppUpdate$downloadApk$1 downloadTask = new AppUpdate$downloadApk$1(activity, url, jsonStringOrEmpty, null);
            kotlinx.coroutines.x_2.m(this.scope, null, null, downloadTask, 3);
        } else {
            Object result;
            try {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                result = UnitValue.INSTANCE;
            } catch (Throwable error) {
                result = kotlin.b_2.a(error);
            }
            // Any failure to start the activity, such as no app handling the URL, ends in the
            // toast instead of a crash.
            Throwable failure = Result.a(result);
            if (failure != null) {
                UniToastHelper.show(UniToastHelper.INSTANCE, activity, "打开更新地址失败", 0L, 12);
            }
        }
    }
}
