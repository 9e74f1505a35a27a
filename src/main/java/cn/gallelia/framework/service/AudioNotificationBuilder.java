/*
 * Builds the playback notification for AudioService and posts it either as the foreground
 * notification or as an update, both under notification id 3, so an update replaces the foreground
 * one. Each call rebuilds everything from scratch. On Android O and later the channel is
 * registered first, and then title, subtitle, icons and the tap intent are filled in from the
 * current model. Anything that is not a video source also gets a media style with previous,
 * play/pause, next and exit buttons. Each button is a service PendingIntent that carries its
 * playback action in the intent data.
 */
package cn.gallelia.framework.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import cn.gallelia.framework.model.BwSourceModel;
import cn.gallelia.player.audio.ResourceModel;

import cn.gallelia.android.R;

class AudioNotificationBuilder {

    /**
     * Registering again on every rebuild is harmless. The builder must use the same channel id,
     * String.valueOf(3), because on Android O and later a notification posted to an unknown
     * channel is not shown.
     */
    private Notification createNotificationWithChannel(Service service, @Nullable ResourceModel model) {
        // notification channel相关
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(String.valueOf(3), "channel_music",
                    NotificationManager.IMPORTANCE_LOW);
            // A null sound, together with the low importance, keeps each rebuilt notification
            // silent.
            channel.setSound(null, null);
            NotificationManager manager = (NotificationManager) service.getSystemService(Service.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
        return buildNotification(service, model);
    }

    /**
     * A null model still yields a notification: the title falls back to a fixed app label, the
     * subtitle stays empty and the tap intent gets no action. Only a BwSourceModel supplies a
     * subtitle, its English name.
     */
    private Notification buildNotification(Context context, @Nullable ResourceModel model) {
        String subTitle = "";
        if (model instanceof BwSourceModel) {
            subTitle = ((BwSourceModel) model).getEnName();
        }
        String title = model != null ? model.getResourceName() : "示例应用-音频";

        // setOnlyAlertOnce stops repeated updates under the same id from alerting again after the
        // first post.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(3))
                .setContentTitle(title)
                .setContentText(subTitle)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_stat_music_notify_icon)
                .setColor(Color.parseColor("#28cfd4"))
                .setOnlyAlertOnce(true)
                .setContentIntent(buildContentIntent(context, model))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));

        // Video sources (source type 4 or 5) get a plain notification without controls. All others
        // get four actions, shown in the order they are added.
        if (!isVideoSource(model)) {
            //设置 StyleCompat
            builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle())
                    //设置锁屏显示上的可见性。
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .addAction(buildPreviousAction(context))
                    .addAction(buildPauseAction(context))
                    .addAction(buildNextAction(context))
                    .addAction(buildExitAction(context));
        }

        return builder.build();
    }

    private NotificationCompat.Action buildExitAction(Context context) {
        return new NotificationCompat.Action(R.mipmap.ic_close_black_24dp, "exit",
                buildServicePendingIntent(context, PlaybackStateCompat.ACTION_STOP));
    }

    /**
     * All action intents share request code 0 and the same action string, so only their data tells
     * them apart. Uri.fromParts gives "gallelia:music#" followed by the decimal playback action
     * constant. Because data takes part in intent matching, each button gets its own PendingIntent
     * instead of all reusing one.
     */
    private PendingIntent buildServicePendingIntent(Context context, long playbackAction) {
        Intent intent = new Intent();
        intent.setClass(context, AudioService.class);
        intent.setAction("cn.gallelia.android.audio.notify");
        intent.setData(Uri.fromParts("gallelia", "music", String.valueOf(playbackAction)));
        return PendingIntent.getService(context, 0, intent, 0);
    }

    /**
     * True only for a BwSourceModel whose source type is 4 or 5. Null and every other model type
     * count as audio.
     */
    private boolean isVideoSource(@Nullable ResourceModel model) {
        if (!(model instanceof BwSourceModel)) {
            return false;
        }
        BwSourceModel bwSourceModel = (BwSourceModel) model;
        if (5 == bwSourceModel.getSourceType() ||
                4 == bwSourceModel.getSourceType()) {
            return true;
        }
        return false;
    }

    /**
     * Targets an activity inside this app's own package through an implicit action chosen by
     * isVideoSource. A model that is not a BwSourceModel leaves the intent with only the default
     * category and the package.
     */
    private PendingIntent buildContentIntent(Context context, @Nullable ResourceModel model) {
        Intent intent = new Intent();
        if (model instanceof BwSourceModel) {
            boolean isVideoSource = isVideoSource(model);
            if (isVideoSource) {
                intent.setAction("player.view.MockActivity");
            } else {
                intent.setAction("opPage.view.MusicPlayActivity");
            }
        }
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(context.getPackageName());
        // FLAG_IMMUTABLE exists only from Android M, so older versions pass no flags.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        return PendingIntent.getActivity(context, 0, intent, flags);
    }

    private NotificationCompat.Action buildNextAction(Context context) {
        return new NotificationCompat.Action(R.mipmap.ic_skip_next_black_24dp, "next",
                buildServicePendingIntent(context, PlaybackStateCompat.ACTION_SKIP_TO_NEXT));
    }

    private NotificationCompat.Action buildPauseAction(Context context) {
        // The icon reflects MusicPlayer's state when the notification is built, so after play or
        // pause it must be rebuilt through updateNotification to show the right icon. The action
        // itself always sends ACTION_PLAY_PAUSE.
        boolean isPlaying = MusicPlayer.isPlaying();
        int icRes = isPlaying ? R.mipmap.ic_pause_black_24dp : R.mipmap.ic_play_arrow_black_24dp;
        return new NotificationCompat.Action(icRes, "pause",
                buildServicePendingIntent(context, PlaybackStateCompat.ACTION_PLAY_PAUSE));
    }

    private NotificationCompat.Action buildPreviousAction(Context context) {
        return new NotificationCompat.Action(R.mipmap.ic_skip_previous_black_24dp, "previous",
                buildServicePendingIntent(context, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS));
    }

    /**
     * Rebuilds and reposts under id 3, replacing whatever showForeground or an earlier update
     * posted.
     */
    void updateNotification(Service service, ResourceModel model) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(service);
        Notification notification = createNotificationWithChannel(service, model);
        notificationManagerCompat.notify(3, notification);
    }

    /**
     * Builds the same notification as updateNotification, but ties it to the service so that the
     * service runs in the foreground.
     */
    void showForeground(Service service, ResourceModel model) {
        Notification notification = createNotificationWithChannel(service, model);
        service.startForeground(3, notification);
    }
}
