/*
 * Shows download status in one system notification slot. The two progress methods fill a custom
 * layout with a title, percent text, progress bar and icon. The finish, error, pause and push
 * methods post plain text notifications instead. Every post goes through the private notify helper
 * under the same tag and id, so each call replaces whatever this class showed before, and cancel
 * clears that slot. DownloadStart must run first, because it is the only method that stores the
 * context that the later methods read from appContext.
 */
package com.melrofen.xmq;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

public class DownloadNotification {
    /**
     * The unique identifier for this type of notification.
     */
    private static final String NOTIFICATION_TAG = "Download";
    /**
     * Set only by DownloadStart and null until then, so every method that reads it needs
     * DownloadStart to have run first.
     */
    private static Context appContext;
    /**
     * The last progress notification built by notify(Context, String, int) or DownloadStart, which
     * SetProgressVal posts again.
     */
    private static Notification notification;
    /**
     * Overwritten by every public method, and only its latest value is used.
     */
    private static NotificationCompat.Builder builder;
    /**
     * The custom progress layout, non-null only after one of the two progress methods has run;
     * SetProgressVal checks this before using it.
     */
    private static RemoteViews remoteViews;

    public static void notify(final Context context, final String text, final int percent) {
        builder = new NotificationCompat.Builder(context);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.bilibili.com"));
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        final Resources res = context.getResources();
        remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.download_notification);
        remoteViews.setTextViewText(R.id.notificationTitle, text);
        remoteViews.setTextViewText(R.id.notificationPercent,
                percent + "%");
        // The maximum is fixed at 100, so percent is read as a value from 0 to 100; for 42 the
        // text shows "42%" and the bar fills 42 of 100. Nothing here clamps values outside that
        // range.
        remoteViews.setProgressBar(R.id.notificationProgress, 100, percent, false);
        remoteViews.setImageViewBitmap(R.id.notificationImage, BitmapFactory.decodeResource(res,
                R.drawable.icon));
        // DEFAULT_ALL asks for the default sound, vibration and lights, and auto-cancel dismisses
        // the entry when it is tapped.
        builder.setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.icon)
                .setContent(remoteViews)
                .setAutoCancel(true).setContentIntent(pIntent);
        notification = builder.build();
        notify(context, notification);
    }

    public static void DownloadStart(PendingIntent intent, final Context context, final String text, final int percent) {
        appContext = context;
        builder = new NotificationCompat.Builder(appContext);
        final Resources res = appContext.getResources();
        remoteViews = new RemoteViews(appContext.getPackageName(),
                R.layout.download_notification);
        remoteViews.setTextViewText(R.id.notificationTitle, text);
        remoteViews.setTextViewText(R.id.notificationPercent,
                percent + "%");
        remoteViews.setProgressBar(R.id.notificationProgress, 100, percent, false);
        remoteViews.setImageViewBitmap(R.id.notificationImage, BitmapFactory.decodeResource(res,
                R.drawable.icon));
        // Ongoing with no auto-cancel keeps the entry until it is replaced or cancelled.
        // setOnlyAlertOnce stops the later reposts from SetProgressVal from alerting again.
        builder.setSmallIcon(R.drawable.icon)
                .setContent(remoteViews).setAutoCancel(false)
                .setOnlyAlertOnce(true).setPriority(NotificationCompat.PRIORITY_HIGH).setOngoing(true)
                .setContentIntent(intent);
        notification = builder.build();
        notify(appContext, notification);
    }

    /**
     * Updates the percent text and bar in remoteViews, then posts the stored notification again
     * under the same key. It does nothing until a progress method has run.
     */
    public static void SetProgressVal(final int percent) {
        if (remoteViews != null) {
            remoteViews.setTextViewText(R.id.notificationPercent,
                    percent + "%");
            remoteViews.setProgressBar(R.id.notificationProgress, 100, percent, false);
            notify(appContext, notification);
        }
    }

    public static void PushNotification(PendingIntent intent, String contenttext, String tickertext) {
        builder = new NotificationCompat.Builder(appContext)
                .setContentIntent(intent)
                .setSmallIcon(R.drawable.icon)
                .setAutoCancel(true)
                .setContentText(contenttext)
                .setTicker(tickertext);
        notify(appContext, builder.build());
    }

    public static void DownloadOver(PendingIntent intent, final Context context) {
        // The builder uses appContext, but the post uses the context that was passed in.
        builder = new NotificationCompat.Builder(appContext)
                .setContentIntent(intent)
                .setSmallIcon(R.drawable.icon)
                .setAutoCancel(true)
                .setContentText("下载成功,点击安装")
                .setTicker("下载成功,点击安装");
        notify(context, builder.build());
    }

    /**
     * Without setAutoCancel the entry stays after a tap, unlike DownloadOver and PushNotification.
     */
    public static void DownloadError(PendingIntent intent) {
        builder = new NotificationCompat.Builder(appContext)
                .setContentIntent(intent)
                .setSmallIcon(R.drawable.icon)
                .setContentText("网络异常,请重新下载")
                .setTicker("网络异常,请重新下载");
        notify(appContext, builder.build());
    }

    public static void DownloadPaused(PendingIntent intent) {
        builder = new NotificationCompat.Builder(appContext)
                .setSmallIcon(R.drawable.icon)
                .setContentIntent(intent)
                .setContentText("点击继续下载")
                .setTicker("点击继续下载");
        notify(appContext, builder.build());
    }

    /**
     * Picks the key for the single slot. From ECLAIR on it is the tag with id 0; before that it is
     * only the tag's hashCode used as id. Because every method posts through here with this key,
     * each post replaces the previous one.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private static void notify(final Context context, final Notification notification) {
        final NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            nm.notify(NOTIFICATION_TAG, 0, notification);
        } else {
            nm.notify(NOTIFICATION_TAG.hashCode(), notification);
        }
    }

    /**
     * Cancels any notifications of this type previously shown using
     * {@link #notify(Context, String, int)}.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public static void cancel(final Context context) {
        final NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same key as the private notify, so it removes whichever notification this class
        // posted last, whichever method posted it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            nm.cancel(NOTIFICATION_TAG, 0);
        } else {
            nm.cancel(NOTIFICATION_TAG.hashCode());
        }

    }
}
