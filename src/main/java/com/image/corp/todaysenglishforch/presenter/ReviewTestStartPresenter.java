/*
 * Runs the review-test start screen: a speech-bubble wobble that repeats every 12 seconds,
 * launching settings for a result, opening the question screen when test data exists, picking the
 * image for the chosen question count and updating the review-prompt flag. The wobble loops
 * between a handler post and the animation listener. The posted runnable starts rotation 0, each
 * animation end starts the other rotation and counts it, and after the last one the count resets
 * and the runnable is posted again. startFukidashiAnimation must run before the post fires, and
 * stopFukidashiAnimation ends the loop.
 */
package com.image.corp.todaysenglishforch.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.activity.ReviewTestPreferenceActivity;
import com.image.corp.todaysenglishforch.activity.ReviewTestQAActivity;
import com.image.corp.todaysenglishforch.utils.Constant;
import com.image.corp.todaysenglishforch.utils.EnglishConversationPreferenceManager;
import com.image.corp.todaysenglishforch.utils.OneDayOneWordData;

/**
 * 復習テストスタート画面用Presenter
 */
public class ReviewTestStartPresenter extends BasePresenter implements Animation.AnimationListener {

	protected static final int FUKIDASHI_ANIM_DELAY = 12000; // ふきだし揺れの間隔(ms)
	/**
	 * A burst ends once the counter reaches twice this value: the runnable starts one rotation and
	 * ten more follow, so a burst is 11 rotations of 50 ms.
	 */
	protected static final int FUKIDASHI_VV_NUM = 5; // 「思い出せるかなぁ」のゆれの回数
	
	// 設定画面遷移のRequestCode
	public static final int PREFERENCE_REQUEST_CODE = 17539;
	
	// ふきだし揺れアニメーション
	protected ImageView ivFukidashi; // ふきだしImageView
	/**
	 * Index 0 tilts the bubble away and index 1 tilts it back; both are built once and reused on
	 * later starts.
	 */
	protected RotateAnimation fukidashiAnimation[] = { null, null }; // 揺れアニメーション
	protected int fukidashiAnimationCount;
	
	protected EnglishConversationPreferenceManager preference;
	
	public ReviewTestStartPresenter(Context context) {
		super(context);
		
		preference = new EnglishConversationPreferenceManager(context);
	}

	/**
	 * Required by AnimationListener; nothing happens when a rotation starts or repeats.
	 */
	@Override
	public void onAnimationStart(Animation anim) {
		
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		// Stopped: a burst still running ends here.
		if (null == ivFukidashi) {
			return;
		}
		
		// Trace: at counts 0 to 9 the opposite rotation is started and one is added; when the
		// counter is 10, it is reset and the next burst is scheduled.
		if ((FUKIDASHI_VV_NUM * 2) <= fukidashiAnimationCount) {
			fukidashiAnimationCount = 0;
			
			// ふきだし揺れをセットする。
			handler.postDelayed(cbFukidashiAnimation, FUKIDASHI_ANIM_DELAY);
		}
		else {
			// The rotation that just ended selects the other one, so the bubble swings back and
			// forth.
			ivFukidashi.startAnimation(fukidashiAnimation[ anim == fukidashiAnimation[0] ? 1 : 0 ]);
			fukidashiAnimationCount++;
		}
	}

	@Override
	public void onAnimationRepeat(Animation anim) {
		
	}

	/**
	 * ふきだし揺れアニメーションを開始する。
	 */
	public void startFukidashiAnimation(ImageView iv) {

		ivFukidashi = iv;
		fukidashiAnimationCount = 0;
		
		if (null == fukidashiAnimation[0]) {
			// Rotates from 0 to -0.2 degrees in 50 ms around a pivot at the parent's right and
			// bottom edges, given as 1.0 relative to the parent.
			fukidashiAnimation[0] = new RotateAnimation(0, -20f * 0.01f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
			fukidashiAnimation[0].setDuration(50);
			fukidashiAnimation[0].setAnimationListener(this);
		}
		
		if (null == fukidashiAnimation[1]) {
			fukidashiAnimation[1] = new RotateAnimation(-20f * 0.01f, 0, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
			fukidashiAnimation[1].setDuration(50);
			fukidashiAnimation[1].setAnimationListener(this);
		}
			
		// ふきだし揺れをセットする。
		handler.postDelayed(cbFukidashiAnimation, FUKIDASHI_ANIM_DELAY);
	}
	
	/**
	 * ふきだし揺れアニメーションの予約を解除する。
	 */
	public void stopFukidashiAnimation() {
		// The pending post is removed, and a burst already running is cleared from the view; its
		// end finds no view and posts nothing.
		handler.removeCallbacks(cbFukidashiAnimation);
		ImageView iv = ivFukidashi;
		ivFukidashi = null;
		if (null != iv) {
			iv.clearAnimation();
		}
	}

	protected Runnable cbFukidashiAnimation = new Runnable() {
		
		@Override
		public void run() {
			// Relies on stopFukidashiAnimation removing this post before it clears the view field.
			ivFukidashi.startAnimation(fukidashiAnimation[0]);
		}
	};

	/**
	 * 設定画面を呼び出す。
	 *
	 */
	public void startReviewTestPreferenceActivity(Activity cbActivity) {

		// 設定画面の呼び出し
		Intent intent = new Intent(cbActivity, ReviewTestPreferenceActivity.class);
		cbActivity.startActivityForResult(intent, PREFERENCE_REQUEST_CODE);
	}
	
	/**
	 * 復習テスト質問画面を呼び出す。
	 *
	 */
	public void startReviewTestQAActivity() {
		
		ReviewTestQAPresenter qaPresenter = new ReviewTestQAPresenter(context);
		// The same existence check as on the result screen; here no flags are set, so the question
		// screen opens on top of the start screen.
		OneDayOneWordData[] datas = qaPresenter.getEvaluationTestData(preference.getReviewTestQuestionNumRadioButtonId(), preference.getReviewTestRangeRadioButtonId());
		if (null != datas && 0 < datas.length) {
			// 復習テスト質問画面の呼び出し
			Intent intent = new Intent(context, ReviewTestQAActivity.class);

			intent.putExtra(Constant.INTENT_ID_REVIEW_TEST_QUESTION_NUM_RI, preference.getReviewTestQuestionNumRadioButtonId());
			intent.putExtra(Constant.INTENT_ID_REVIEW_TEST_RANGE_RI, preference.getReviewTestRangeRadioButtonId());
			context.startActivity(intent);
		}
		else {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    	
	    	builder.setMessage(context.getString(R.string.dialog_message_no_review_test));
	    	// Closing only dismisses the dialog, and the user stays on the start screen.
	    	builder.setPositiveButton(R.string.dialog_button_close, new DialogInterface.OnClickListener(){
	    		@Override
	    		public void onClick(DialogInterface dialog, int which) {
	    			
	    		}
	    	});
	    	
	    	builder.show();
		}
	}		

	/**
	 * 選択されている問題数画像のリソースIDを取得する。
	 * 
	 * @return
	 */
	public int getQuestionNumResourceID() {
		
		// This default image covers the first question-count button and any unrecognised ID.
		int ret = R.drawable.e09_08;

		// Example: when the 10-question button is stored, e09_06 is returned.
		int id = preference.getReviewTestQuestionNumRadioButtonId();
		switch(id) {
		case R.id.radio_btn_question_num5:
			ret = R.drawable.e09_07;
			break;
		case R.id.radio_btn_question_num10:
			ret = R.drawable.e09_06;
			break;
		case R.id.radio_btn_question_num15:
			ret = R.drawable.e09_05;
			break;
		case R.id.radio_btn_question_num20:
			ret = R.drawable.e09_04;
			break;
		}
		return ret;
	}

	/**
	 * 復習テストを促す吹き出しを表示するかどうかを取得する。
	 * 
	 * @return
	 */
	public boolean getPopReviewTest() {
		return preference.getPopReviewTest();
	}
	
	/**
	 * 復習テストを促す吹き出しを表示するかどうかを設定する。
	 * 
	 * @param flg
	 */
	public void setPopReviewTest(boolean flg) {
		
		MainPreferencePresenter mainPreferencePresenter = new MainPreferencePresenter(context);
		// The stored flag is read and handed over before the next line overwrites it, so these two
		// calls must keep this order.
		mainPreferencePresenter.setPopReviewTest(getPopReviewTest(), flg);
		preference.setPopReviewTest(flg);
	}
}
