/*
 * Handles alarm broadcasts by reading a request code from the intent and dispatching to the
 * matching EnglishConversationLocalNotification send method, passing along the badge count or date
 * carried in the same intent. A missing request code becomes -1 and, like any unknown code, falls
 * into the empty default branch, so nothing is shown.
 */
package com.image.corp.todaysenglishforch.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocalNotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        L.d("onReceive");

        int requestId = intent.getIntExtra(
                Constant.INTENT_ID_ALARM_REQUEST_CODE, -1);
        // Built before the switch, so it is created even when the request code matches no case.
        EnglishConversationLocalNotification notification
                = new EnglishConversationLocalNotification(context);

        switch(requestId) {
            case Constant.ALARM_REQUEST_CODE_EVERY_DAY_NOTIFICATION:
                // A missing badge extra becomes 0.
                int badgeCount = intent.getIntExtra(
                        Constant.INTENT_ID_BADGE_COUNT, 0);
                notification.sendEveryDayNotification(badgeCount);
                break;
            case Constant.ALARM_REQUEST_CODE_POP_REVIEW_TEST_NOTIFICATION:
                // A missing date extra arrives as -1L and is passed on unchanged.
                long yyyymmdd = intent.getLongExtra(
                        Constant.INTENT_ID_LOCAL_NOTIFICATION_DATE, -1L);
                notification.sendPopReviewTestNotification(yyyymmdd);
                break;
            case Constant.ALARM_REQUEST_CODE_NOT_BOOT_APPLICATION:
                notification.sendNotBootApplicationNotification();
                break;
            default:
                break;
        }
    }
}
