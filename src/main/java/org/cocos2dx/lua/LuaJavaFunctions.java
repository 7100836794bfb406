/*
 * Lua calls these statics, and CallLuaFunction is the way back: it queues the call to the numbered
 * Lua function through AppActivity's runOnGLThread, so it can be used from any thread. UpdateApp
 * first stores its callback id and cancel flag in the public static fields, then on the UI thread
 * shows a progress dialog and starts UpdateService with name, URL and checksum as intent extras.
 */
package org.cocos2dx.lua;

import android.content.Intent;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Static calls from Lua; the self-update starts here and UpdateService reports back through the
 * dialog and the Lua callback kept here.
 */
public class LuaJavaFunctions {

    public static SweetAlertDialog sweetAlertDialog;
    public static int luaFuncCallback;
    public static boolean noCancel;

    public static void CallLuaFunction(final int luaFunctionId, final String value) {
        AppActivity.GetInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, value);
            }
        });
    }

    /**
     * Shows the progress dialog and starts UpdateService on the package at downloadURL, whose MD5
     * is md5. hideCancel hides the dialog's cancel button; luaFunctionId is called when the player
     * gives the update up.
     */
    public static void UpdateApp(final String appName, final String downloadURL, final String md5, boolean hideCancel, int luaFunctionId) {
        luaFuncCallback = luaFunctionId;
        noCancel = hideCancel;
        final AppActivity activity = AppActivity.GetInstance();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
                sweetAlertDialog.show();
                Intent intent = new Intent(activity, UpdateService.class);
                intent.putExtra("app_name", appName);
                intent.putExtra("downloadURL", downloadURL);
                // The MD5 goes under the extra key "sha", so whatever reads the intent has to ask
                // for that key.
                intent.putExtra("sha", md5);
                activity.startService(intent);
            }
        });
    }
}
