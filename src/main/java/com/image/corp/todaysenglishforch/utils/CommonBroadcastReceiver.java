/*
 * On boot completion, reschedules the app's local notifications from saved preferences: the daily
 * alarm and the review-test alarm are set only when their preference is enabled, and the alarm for
 * users who have not opened the app is set on every boot.
 */
package com.image.corp.todaysenglishforch.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CommonBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        L.d("onReceive");

        // A null action fails the equals check below without throwing, because equals is called on
        // the constant.
        String strAction = intent.getAction();

        // 端末起動時
        if(Intent.ACTION_BOOT_COMPLETED.equals(strAction)){

            // デバイス起動時の処理
            EnglishConversationLocalNotification localNotificationSetting = new EnglishConversationLocalNotification(context);

            // 設定関連の読出し
            EnglishConversationPreferenceManager manager = new EnglishConversationPreferenceManager(context);

            // 毎日の通知設定
            if (manager.getEverydayNotification()){
                localNotificationSetting.setEveryDayNotificationAlarm(-1);
            }

            // 復習テストの通知設定
            if (manager.getPopReviewTest()) {
                // The review-test alarm is rebuilt from the stored date of the latest review test,
                // not from the current time.
                localNotificationSetting.setPosReviewTestNotificationAlarm(manager.getPopReviewTestLatestDate());
            }

            // アプリを起動していないユーザーへの通知設定
            localNotificationSetting.setNotBootApplicationNotificationAlarm();
        }
    }
}
