/*
 * Reads and writes two notification settings and adjusts their alarms when either setting changes.
 * It also moves the stored first-start date back for a restore. setEverydayNotification and
 * setPopReviewTest take the value before and after the change: an alarm is set only on an
 * off-to-on change and cancelled only on an on-to-off change, while the new value is stored in
 * every case. startOneDayOneWordRestoreDescriptActivity passes the restore day count and the two
 * pending flags on to the next screen.
 */
package com.image.corp.todaysenglishforch.presenter;

import android.content.Context;
import android.content.Intent;

import com.image.corp.todaysenglishforch.activity.OneDayOneWordRestoreDescriptActivity;
import com.image.corp.todaysenglishforch.utils.Constant;
import com.image.corp.todaysenglishforch.utils.EnglishConversationLocalNotification;
import com.image.corp.todaysenglishforch.utils.EnglishConversationPreferenceManager;

import java.util.Calendar;

public class MainPreferencePresenter extends BasePresenter {

    protected EnglishConversationPreferenceManager preference;

    public MainPreferencePresenter(Context context){
        super(context);
        preference = new EnglishConversationPreferenceManager(context);
    }

    /**
     * preferenceからeveryday_notificationを取得する
     * @return
     */
    public boolean getEverydayNotification(){

        return preference.getEverydayNotification();
    }

    /**
     * eveyday_notificationを設定する
     * @param bChecked
     */
    public void setEverydayNotification(boolean bBeforCheck, boolean bChecked){

        EnglishConversationLocalNotification notification = new EnglishConversationLocalNotification(context);

        // Off to on: any alarm with this request code is cancelled before a new one is set, so
        // that one alarm remains.
        if(!bBeforCheck && bChecked){
            //今日の一言通知
            notification.cancelCommonNotificationAlarm(Constant.ALARM_REQUEST_CODE_EVERY_DAY_NOTIFICATION);
            notification.setEveryDayNotificationAlarm(-1);

        }else if(bBeforCheck && !bChecked){
            //今日の一言通知
            notification.cancelCommonNotificationAlarm(Constant.ALARM_REQUEST_CODE_EVERY_DAY_NOTIFICATION);
        }

        preference.setEverydayNotification(bChecked);
    }


    /**
     * preferenceからpop_review_testを取得する
     * @return
     */
    public boolean getPopReviewTest(){

        return preference.getPopReviewTest();
    }

    /**
     * pop_review_testを設定する
     * @param bChecked
     */
    public void setPopReviewTest(boolean bBeforCheck, boolean bChecked){

        EnglishConversationLocalNotification notification = new EnglishConversationLocalNotification(context);

        if(!bBeforCheck && bChecked){
            //復習テスト通知
            notification.cancelCommonNotificationAlarm(Constant.ALARM_REQUEST_CODE_POP_REVIEW_TEST_NOTIFICATION);
            // The review alarm is scheduled from the last review test date kept in preferences.
            notification.setPosReviewTestNotificationAlarm(preference.getPopReviewTestLatestDate());

        }else if(bBeforCheck && !bChecked){
            //復習テスト通知
            notification.cancelCommonNotificationAlarm(Constant.ALARM_REQUEST_CODE_POP_REVIEW_TEST_NOTIFICATION);
        }
        preference.setPopReviewTest(bChecked);
    }

    public void setRestoreDates(int dates){

        // Only counts above 1 change anything. For example, dates = 3 gives a time two days before
        // now, because today counts as the first day.
        if(1 < dates){
            Calendar cal = Calendar.getInstance();

            cal.add(Calendar.DAY_OF_MONTH, -(dates-1));

            // The first-start date only ever moves earlier. If it is already earlier than the
            // computed time, neither the date nor the restore day count is changed.
            if(preference.getFirstStartApplicationDate() > cal.getTimeInMillis()) {
                preference.setFirstStartApplicationDate(cal.getTimeInMillis());
                preference.setRestoreDay(dates);
            }
        }

    }

    public void startOneDayOneWordRestoreDescriptActivity(int num, boolean tmpEverydayNotificationFlg, boolean tmpPopReviewTestFlg){

        Intent i = new Intent(context, OneDayOneWordRestoreDescriptActivity.class);
        i.putExtra(Constant.INTENT_ID_RESTORE_DATES, num);
        i.putExtra(Constant.INTENT_ID_TMP_EVERYDAY_NOTIFICATION, tmpEverydayNotificationFlg);
        i.putExtra(Constant.INTENT_ID_TMP_POP_REVIEW_TEST, tmpPopReviewTestFlg);
        context.startActivity(i);
    }

}
