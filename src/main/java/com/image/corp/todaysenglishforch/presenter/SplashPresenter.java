/*
 * Decides where the splash screen goes and does start-up bookkeeping. setRequestId stores the
 * request code of the notification that opened the app and clears that notification.
 * startTopMenuActivity then opens the review-test start screen when the code matches the
 * review-prompt alarm, recording the time, and opens the top menu otherwise. The other two methods
 * reschedule the local notification alarms and record the first launch time only once.
 */
package com.image.corp.todaysenglishforch.presenter;

import android.content.Context;
import android.content.Intent;

import com.image.corp.todaysenglishforch.activity.ReviewTestStartActivity;
import com.image.corp.todaysenglishforch.activity.TopMenuActivity;
import com.image.corp.todaysenglishforch.utils.Constant;
import com.image.corp.todaysenglishforch.utils.EnglishConversationLocalNotification;
import com.image.corp.todaysenglishforch.utils.EnglishConversationPreferenceManager;

/**
 * スプラッシュ画面用Presenter
 */
public class SplashPresenter extends BasePresenter {

	protected int requestId;
	
	public SplashPresenter(Context context) {
		super(context);
		
		// -1 means no notification request code, which also selects the top menu.
		requestId = -1;
	}
	
	/**
	 * トップ画面を呼び出す。
	 *
	 */
	@Override
	public void startTopMenuActivity() {

		Class<?> startClass = TopMenuActivity.class;

		// 復習テスト受けるを選択された時
		if (Constant.ALARM_REQUEST_CODE_POP_REVIEW_TEST_NOTIFICATION == requestId) {
			startClass = ReviewTestStartActivity.class;
			
			EnglishConversationPreferenceManager preference = new EnglishConversationPreferenceManager(context);
			preference.setPopReviewTestLatestDate(System.currentTimeMillis());
		}
		
		// トップ画面の呼び出し
		Intent intent = new Intent(context, startClass);
		context.startActivity(intent);
	}

	/**
	 * ローカル通知を設定する。
	 */
	public void setLocalNotification() {
		
		EnglishConversationLocalNotification localNotifications = new EnglishConversationLocalNotification(context);
		
		// 毎日のお知らせ
		localNotifications.cancelCommonNotificationAlarm(Constant.ALARM_REQUEST_CODE_EVERY_DAY_NOTIFICATION);
		localNotifications.setEveryDayNotificationAlarm(1);
		EnglishConversationLocalNotification.setBadge(context, 0);
		
		// アプリケーション未起動時のローカル通知をセットする。
		localNotifications.cancelCommonNotificationAlarm(Constant.ALARM_REQUEST_CODE_NOT_BOOT_APPLICATION);
		localNotifications.setNotBootApplicationNotificationAlarm();
	}
	
	/**
	 * アプリケーションの初回起動日時をセットする。
	 */
	public void setFirstStartApplicationDate() {
		
		EnglishConversationPreferenceManager preference = new EnglishConversationPreferenceManager(context);
		// Any negative stored value, -1 included, counts as not set; a stored time of 0 or more is
		// kept.
		if (-1 == preference.getFirstStartApplicationDate() || 0 > preference.getFirstStartApplicationDate()) {
			preference.setFirstStartApplicationDate(System.currentTimeMillis());
		}
	}

	/**
	 * ローカル通知のリクエストIDを設定する。
	 * 該当するローカル通知を消去する。
	 */
	public void setRequestId(int id) {
		
		requestId = id;
		// With -1, the notifications are left untouched.
		if (-1 != requestId) {
			EnglishConversationLocalNotification localNotifications = new EnglishConversationLocalNotification(context);
			localNotifications.clearLocalNotification(requestId);
		}
	}
}
