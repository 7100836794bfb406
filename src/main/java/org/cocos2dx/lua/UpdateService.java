/*
 * Downloads an update APK with xUtils, checks it against an expected MD5, and drives a download
 * notification and the shared SweetAlert dialog through progress, error, retry and install
 * prompts. onStartCommand reads the app name, URL and hash from the intent, stores this instance
 * in a static field, and either reuses a cached file whose hash already matches or starts a
 * download. Download callbacks post DOWN_OVER or DOWN_ERROR to the handler, which rechecks the
 * hash, updates the notification and stops the service. Static helpers such as InstallAPK,
 * CheckMD5 and DownloadContinue reach the running instance through updateServiceContext, so they
 * work only after onStartCommand has set it.
 */
package org.cocos2dx.lua;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.melrofen.xmq.DownloadNotification;
import com.melrofen.xmq.DownloadNotificationReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

@SuppressLint("Registered")
public class UpdateService extends Service {

    public static boolean isContinue;

    private static final int DOWN_ERROR = 0;        //下载出错
    private static final int DOWN_OVER = 1;         //下载完成
    private static final int MY_ACTION = 2;
    private int notificationID = 0;

    /**
     * Expected hash and source URL are static so the static InstallAPK and DownloadContinue can
     * reuse them without an instance; each start of the service overwrites them.
     */
    private static String serverMD5;
    private static String downloadURL;
    private String appName;
    /**
     * Absolute path of the local APK; CheckMD5, InstallAPK and retries all read it, and onSuccess
     * replaces it with the path the download was actually saved to.
     */
    private String updateFile;
    long fileSize = 0;

    private DownloadManager downloadManager;
    private PendingIntent updatePendingIntent;
    private Intent updateIntent;
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * Counts button taps on the install dialog; InstallAPK resets it to 0 so only the first tap on
     * either button acts.
     */
    public static int touchCount;

    /**
     * The most recently started instance, used by static methods to reach instance fields and the
     * dialog helpers.
     */
    private static UpdateService updateServiceContext;
    /**
     * Handle to the running xUtils request, kept so destroy, completion, error and pause can
     * cancel it.
     */
    private Callback.Cancelable cancelable;

    @Override
    public void onDestroy() {
        Log.e("UpdateService","onDestroy");
        // Cancelling here stops an in-flight download from calling back into a service that is
        // being destroyed.
        if (cancelable != null) {
            cancelable.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A null intent skips all setup, so the service stays idle and only the superclass
            // result is returned.
            if (intent != null) {
                // xUtils must be initialised with the application before x.http() is used in
                // DownLoadUpdateFile.
                x.Ext.init(getApplication());
                appName = intent.getStringExtra("app_name");
                downloadURL = intent.getStringExtra("downloadURL");
                serverMD5  = intent.getStringExtra("sha");


                // Must be set before CheckMD5 runs below, because CheckMD5 reads the file path
                // through this static reference.
                updateServiceContext = this;
                updateFile = GetDiskCacheDir(getApplicationContext(), appName + ".apk");
                Log.d("UpdateService", "Create File:" + updateFile);
                File file = new File(updateFile);
                // A missing file always triggers a fresh download; an existing one is only reused
                // when its hash matches serverMD5.
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    CreateNotification();
                    DownLoadUpdateFile(downloadURL, file.getAbsolutePath());
                } else {
                    // Matching cached file: the DOWN_OVER message is queued and the install prompt
                    // shown without downloading again. CreateNotification runs first because the
                    // handler later passes updateIntent to stopService.
                    if (CheckMD5(serverMD5)) {
                        CreateNotification();
                        Message message = handler.obtainMessage();
                        message.what = DOWN_OVER;
                        handler.sendMessage(message);
                        InstallAPK(new File(updateFile),this);
                    } else {
                        // Hash mismatch, or a hash check that failed with an exception, falls back
                        // to downloading over the same path.
                        CreateNotification();
                        DownLoadUpdateFile(downloadURL, file.getAbsolutePath());
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Hashes the file at updateServiceContext.updateFile in 1024-byte chunks and compares it with
     * the given hex string, ignoring its case. Any exception, such as a missing file or a null
     * md5, is caught and yields false.
     */
    private static boolean CheckMD5(String md5){
        try
        {
            MessageDigest digest = MessageDigest.getInstance("MD5");

            byte buffer[] = new byte[1024];
            FileInputStream in = new FileInputStream(new File(updateServiceContext.updateFile));
            for(int len; (len = in.read(buffer)) > 0;)
                digest.update(buffer, 0, len);
            BigInteger apkMD5 = new BigInteger(1, digest.digest());


            in.close();
            // Formatting the unsigned BigInteger with %032x pads with leading zeros, so a digest
            // that starts with a zero byte still gives 32 lowercase hex characters, matching a
            // 32-character server hash.
            String apkStrMD5 = String.format("%032x", apkMD5);
            String serverStrMD5 = md5.toLowerCase();
            Log.d("UpdateService", "serverMD5:" + serverStrMD5);
            Log.d("UpdateService", "apkMD5:" + apkStrMD5);
            if (apkStrMD5.equals(serverStrMD5)) {
                return true;
            }else{
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }




    /**
     * Builds the full path of a file in the app cache directory, choosing external storage when it
     * is mounted or built in, otherwise the internal cache.
     */
    private String GetDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath + File.separator + uniqueName;
    }


    /**
     * Built without an explicit looper, so messages run on the looper of the thread that
     * constructs the service. DOWN_OVER and the default case call stopService with updateIntent,
     * so CreateNotification must have run first.
     */
    final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case DOWN_OVER:
                    Log.d("UpdateService", "DOWN_OVER");
                    // The hash is checked again here: a match makes the notification open the
                    // installer; a mismatch shows a corrupt-package notification that opens the
                    // activity's own intent.
                    if (CheckMD5(serverMD5)){
                    updatePendingIntent = PendingIntent.getActivity(UpdateService.this, 0,
                            GetFileIntent(new File(updateFile)), 0);
                    DownloadNotification.DownloadOver(updatePendingIntent,updateServiceContext);
                    }else{
                        updatePendingIntent = PendingIntent.getActivity(UpdateService.this, 0,
                                AppActivity.GetInstance().getIntent(), 0);
                        DownloadNotification.PushNotification(updatePendingIntent,"安装包损坏",null);
                    }
                    if (null != cancelable) {
                        cancelable.cancel();
                    }
                    stopService(updateIntent);
                    break;
                case DOWN_ERROR:
                    // Errors keep the service running so the retry button in DownloadError can
                    // reuse it.
                    Log.d("UpdateService", "DOWN_ERROR");
                    DownloadError();
                    break;
                default:
                    stopService(updateIntent);
                    break;
            }
            return false;
        }
    });

    /**
     * Shows the install or re-download choice on the shared dialog, depending on whether the
     * file's hash matches serverMD5. It is called both from onSuccess and from the cached-file
     * path in onStartCommand.
     */
    public static void InstallAPK(final File file, Context context) {
        touchCount = 0;
        if (CheckMD5(serverMD5)) {
            LuaJavaFunctions.sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            updateServiceContext.SwitchConfirmButton(View.VISIBLE);
            updateServiceContext.SwitchCancelButton();
            LuaJavaFunctions.sweetAlertDialog.setConfirmButton("立即安装", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    touchCount++;
                    Log.d("TouchCount", String.valueOf(touchCount));
                    // Example: the first tap raises touchCount from 0 to 1 and launches the
                    // installer; a second tap makes it 2 and does nothing, so repeated taps cannot
                    // start the installer twice.
                    if (touchCount == 1) {
                        Intent fileIntent = GetFileIntent(file);
                        context.startActivity(fileIntent);
                    }
                }
            });
            LuaJavaFunctions.sweetAlertDialog.setCancelButton("下次再说", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    touchCount++;
                    Log.d("TouchCount", String.valueOf(touchCount));
                    if (touchCount == 1) {
                        // Declining hands control back to Lua with a null argument, then removes
                        // the notification and closes the dialog.
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(LuaJavaFunctions.luaFuncCallback, null);
                        DownloadNotification.cancel(updateServiceContext);
                        sweetAlertDialog.cancel();
                    }
                }
            });
            LuaJavaFunctions.sweetAlertDialog.setTitleText("下载成功是否立即安装").setContentText("");
        }else{
            LuaJavaFunctions.sweetAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
            updateServiceContext.SwitchConfirmButton(View.VISIBLE);
            updateServiceContext.SwitchCancelButton();
            LuaJavaFunctions.sweetAlertDialog.setTitleText("安装包损坏");
            LuaJavaFunctions.sweetAlertDialog.setContentText("");
            LuaJavaFunctions.sweetAlertDialog.setConfirmButton("重新下载", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // Retry restarts the download into the same path through the running instance.
                    DownloadContinue();
                }
            });
            LuaJavaFunctions.sweetAlertDialog.setCancelButton("下次再说", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    LuaJavaFunctions.CallLuaFunction(LuaJavaFunctions.luaFuncCallback,null);
                    sweetAlertDialog.cancel();
                    DownloadNotification.cancel(updateServiceContext);
                }
            });
        }
    }

    public void SwitchConfirmButton(int visibility){
        LuaJavaFunctions.sweetAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(visibility);
    }

    /**
     * With LuaJavaFunctions.noCancel set, the negative button is made INVISIBLE, so it keeps its
     * layout space but cannot be tapped.
     */
    public void SwitchCancelButton(){
        if(LuaJavaFunctions.noCancel){
            LuaJavaFunctions.sweetAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.INVISIBLE);
        }else{
            LuaJavaFunctions.sweetAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also builds updateIntent, the intent the handler and the cancel button later pass to
     * stopService; the notification starts at progress 0 with appName in its title.
     */
    public void CreateNotification() {
        updateIntent = new Intent(AppActivity.GetInstance(), UpdateService.class);
        updateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
        DownloadNotification.DownloadStart(updatePendingIntent, this, "正在下载" + appName + "大厅", 0);
    }

    public void DownLoadUpdateFile(String url, String localSavePath) throws Exception {
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(localSavePath);
        // Auto-rename may save under a different name, which is why onSuccess stores result's path
        // back into updateFile.
        params.setAutoRename(true);
        // Resume is off and cache age is 0, so each call fetches the whole file again instead of
        // continuing a partial one.
        params.setAutoResume(false);
        params.setCancelFast(true);
        params.setCacheMaxAge(0);
        cancelable = x.http().get(params,
                new Callback.ProgressCallback<File>() {
                    @Override
                    public void onWaiting() {

                    }

                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        // Percent of bytes received: total 2000 and current 500 give 25; an
                        // unknown total of 0 or less gives 0 instead of dividing by zero.
                        int progress = total > 0 ? (int) ((double) current / (double) total * 100) : 0;
                        Log.d("UpdateService", "Download Percent:" + String.valueOf(progress));
                        DownloadNotification.SetProgressVal(progress);
                        LuaJavaFunctions.sweetAlertDialog.setTitleText(String.valueOf(progress)+"%").setContentText("正在下载");
                    }

                    @Override
                    public void onSuccess(File result) {
                        updateFile = result.getAbsolutePath();
                        Log.d("UpdateService", "Save File:" + result.getAbsolutePath());
                        // InstallAPK runs before DOWN_OVER is queued, so the dialog prompt appears
                        // first and the handler's own hash check and stopService follow on its
                        // looper.
                        InstallAPK(new File(updateFile), UpdateService.this);
                        Message message = handler.obtainMessage();
                        message.what = DOWN_OVER;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Message message = new Message();
                        message.what = DOWN_ERROR;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        // A cancelled request, such as one stopped by pause or error handling,
                        // only clears the notification.
                        DownloadNotification.cancel(updateServiceContext);
                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    /**
     * Cancels the request, points the notification at a broadcast to DownloadNotificationReceiver
     * with action DownloadContinue, and turns the dialog into a warning with retry and cancel
     * buttons. Exceptions are printed and ignored.
     */
    public void DownloadError() {
        try {
            cancelable.cancel();
            Intent intentContinue = new Intent(this, DownloadNotificationReceiver.class);
            intentContinue.setAction("DownloadContinue");
            // FLAG_UPDATE_CURRENT reuses any existing pending broadcast with request code 0 and
            // replaces its extras instead of creating a second one.
            updatePendingIntent = PendingIntent.getBroadcast(this, 0, intentContinue, PendingIntent.FLAG_UPDATE_CURRENT);
            DownloadNotification.DownloadError(updatePendingIntent);
            LuaJavaFunctions.sweetAlertDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
            updateServiceContext.SwitchConfirmButton(View.VISIBLE);
            updateServiceContext.SwitchCancelButton();
            LuaJavaFunctions.sweetAlertDialog.setConfirmButton("重新下载", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    DownloadContinue();
                }
            }).setContentText("网络异常,请重新下载");
            LuaJavaFunctions.sweetAlertDialog.setCancelButton("取消下载", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    LuaJavaFunctions.CallLuaFunction(LuaJavaFunctions.luaFuncCallback, null);
                    // Stops the service through the activity context, using the intent built in
                    // CreateNotification.
                    AppActivity.GetInstanceContext().stopService(updateIntent);
                    sweetAlertDialog.cancel();
                    DownloadNotification.cancel(updateServiceContext);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same cancel-and-resume wiring as DownloadError, but it only updates the notification and
     * leaves the dialog unchanged.
     */
    public void DownloadPaused() {
        try {
            cancelable.cancel();
            Intent intentContinue = new Intent(this, DownloadNotificationReceiver.class);
            intentContinue.setAction("DownloadContinue");
            updatePendingIntent = PendingIntent.getBroadcast(this, 0, intentContinue, PendingIntent.FLAG_UPDATE_CURRENT);
            DownloadNotification.DownloadPaused(updatePendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts a download for the last started instance: the dialog goes back to a progress view,
     * a new notification is created, and the file is fetched again from downloadURL into
     * updateFile.
     */
    public static void DownloadContinue() {
        try {
            isContinue = true;
            updateServiceContext.SwitchConfirmButton(View.VISIBLE);
            updateServiceContext.SwitchCancelButton();
            LuaJavaFunctions.sweetAlertDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
            updateServiceContext.CreateNotification();
            updateServiceContext.DownLoadUpdateFile(downloadURL, updateServiceContext.updateFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Intent GetFileIntent(File file) {
        Uri uri = Uri.fromFile(file);
        String type = GetMIMEType(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, type);
        return intent;
    }

    public static String GetMIMEType(File file) {
        String type = "*/*";
        String fileName = file.getName();
        int dotIndex = fileName.lastIndexOf(".");
        String str = fileName.substring(dotIndex + 1, fileName.length());
        if (str.equals("apk")) {
            return "application/vnd.android.package-archive";
        } else {
            return type;
        }
    }
}
