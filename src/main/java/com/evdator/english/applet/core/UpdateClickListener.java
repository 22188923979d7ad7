/*
 * Dialog click handler for an update prompt: it picks one of three paths from the update URL and
 * reports problems with toasts.
 */
package com.evdator.english.applet.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;

import kotlinx.coroutines.CoroutineScope;

public final class UpdateClickListener implements DialogInterface.OnClickListener {
    public final String url;
    public final Activity activity;
    public final CoroutineScope scope;
    public final JsonObject gson;

    public UpdateClickListener(String url, Activity activity, CoroutineScope scope, JsonObject gson) {
        this.url = url;
        this.activity = activity;
        this.scope = scope;
        this.gson = gson;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String url = this.url;
        int length = url.length();
        Activity activity = this.activity;
        // An empty URL only shows an error toast.
        if (length == 0) {
            UniToastHelper.show(activity, "更新地址为空");
        } else if (kotlin.text.StringsKt.contains(url, "apk", true)) {
            AppUpdater appUpdater = AppUpdater.INSTANCE;
            JsonObject gson = this.gson;
            appUpdater.getClass();
            // The apkSha256 field of the update JSON goes with the URL to launchDownload, after
            // the loading dialog is shown.
            String jsonStringOrEmpty = AppUpdater.getJsonStringOrEmpty(gson, "apkSha256");
            LoadingDialog loadingDialog = LoadingDialog.INSTANCE;
            loadingDialog.getClass();
            LoadingDialog.show(activity, "准备下载...");
            AppUpdate.launchDownload(this.scope, activity, url, jsonStringOrEmpty);
        } else {
            Throwable failure = null;
            try {
                // Any other URL is handed to the system with ACTION_VIEW; a throw, such as
                // ActivityNotFoundException when nothing can open it, becomes a failure toast.
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Throwable error) {
                failure = error;
            }
            if (failure != null) {
                UniToastHelper.show(activity, "打开更新地址失败");
            }
        }
    }
}
