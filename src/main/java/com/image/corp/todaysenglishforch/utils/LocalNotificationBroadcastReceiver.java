package com.image.corp.todaysenglishforch.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocalNotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        L.d("onReceive");

        int requestId = intent.getIntExtra(
                "intent_id_alarm_request_code", -1);
        EnglishConversationLocalNotification notification
                = new EnglishConversationLocalNotification(context);

        switch(requestId) {
            case 1:
                int badgeCount = intent.getIntExtra(
                        "intent_id_badge_count", 0);
                notification.sendEveryDayNotification(badgeCount);
                break;
            case 2:
                long yyyymmdd = intent.getLongExtra(
                        "intent_id_local_notification_date", -1L);
                notification.sendPopReviewTestNotification(yyyymmdd);
                break;
            case 3:
                notification.sendNotBootApplicationNotification();
                break;
            default:
                break;
        }
    }
}
