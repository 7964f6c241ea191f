/*
 * Holds the numbers shown on the review-test result screen and starts the screens reachable from
 * it. setParam must run first: it turns the question-count radio button ID from the intent into a
 * question count through ReviewTestPreferencePresenter, and reads the three evaluation counts that
 * the getters then return unchanged. Retrying the test reads the range and question-count settings
 * from preferences, not from the intent. It checks that test data exists before it opens the
 * question screen; when none exists, a dialog sends the user back to the start screen.
 */
package com.image.corp.todaysenglishforch.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.activity.ReviewTestPreferenceActivity;
import com.image.corp.todaysenglishforch.activity.ReviewTestQAActivity;
import com.image.corp.todaysenglishforch.activity.ReviewTestStartActivity;
import com.image.corp.todaysenglishforch.activity.TopMenuActivity;
import com.image.corp.todaysenglishforch.utils.Constant;
import com.image.corp.todaysenglishforch.utils.EnglishConversationPreferenceManager;
import com.image.corp.todaysenglishforch.utils.OneDayOneWordData;

/**
 * 復習テスト結果用Presenter
 */
public class ReviewTestResultPresenter extends BasePresenter {

	/**
	 * A question count, not the radio button ID it was derived from; it stays 0 until setParam
	 * runs.
	 */
	protected int questionNum;
	protected int gotItCount;
	protected int notQuiteCount;
	protected int difficultCount;
	
	protected EnglishConversationPreferenceManager preference;
	
	public ReviewTestResultPresenter(Context context) {
		super(context);
		
		preference = new EnglishConversationPreferenceManager(context);
	}

	/**
	 * パラメータを設定する。
	 * 
	 * @param intent
	 */
	public void setParam(Intent intent) {
		
		// When the extra is missing, the first question-count button is assumed.
		int reviewTestQuestionNumRadioButtonId = intent.getIntExtra(Constant.INTENT_ID_REVIEW_TEST_QUESTION_NUM_RI, R.id.radio_btn_question_num1);
		questionNum = ReviewTestPreferencePresenter.getReviewTestQuestionNum(reviewTestQuestionNumRadioButtonId);
		
		// Each missing count extra becomes 0.
		gotItCount = intent.getIntExtra(Constant.INTENT_ID_REVIEW_EVALUATION_GOT_IT_COUNT, 0);
		notQuiteCount = intent.getIntExtra(Constant.INTENT_ID_REVIEW_EVALUATION_NOT_QUITE_COUNT, 0);
		difficultCount = intent.getIntExtra(Constant.INTENT_ID_REVIEW_EVALUATION_DIFFICULIT_COUNT, 0);
	}
	
	/**
	 * トップ画面を呼び出す。
	 *
	 */
	@Override
	public void startTopMenuActivity() {
		
		// トップ画面の呼び出し
		Intent intent = new Intent(context, TopMenuActivity.class);
		// With CLEAR_TOP and SINGLE_TOP together, screens above an existing top menu are finished
		// and that instance is reused rather than a new one being created.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 以下終了
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}
	
	/**
	 * 復習テストスタート画面を呼び出す。
	 *
	 */
	public void startReviewTestStartActivity() {
		
		// 復習テストスタート画面の呼び出し
		Intent intent = new Intent(context, ReviewTestStartActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 以下終了
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}
	
	/**
	 * 復習テスト質問画面を呼び出す。
	 *
	 */
	public void startReviewTestQAActivity() {
		
		ReviewTestQAPresenter qaPresenter = new ReviewTestQAPresenter(context);
		// The data is fetched only to check that at least one question exists; the question screen
		// receives the two radio button IDs, not this array.
		OneDayOneWordData[] datas = qaPresenter.getEvaluationTestData(preference.getReviewTestQuestionNumRadioButtonId(), preference.getReviewTestRangeRadioButtonId());
		if (null != datas && 0 < datas.length) {
			// 復習テスト質問画面の呼び出し
			Intent intent = new Intent(context, ReviewTestQAActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 以下終了
			intent.putExtra(Constant.INTENT_ID_REVIEW_TEST_QUESTION_NUM_RI, preference.getReviewTestQuestionNumRadioButtonId());
			intent.putExtra(Constant.INTENT_ID_REVIEW_TEST_RANGE_RI, preference.getReviewTestRangeRadioButtonId());
			context.startActivity(intent);
		}
		else {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    	
	    	builder.setMessage(context.getString(R.string.dialog_message_no_review_test));
	    	builder.setPositiveButton(R.string.dialog_button_close, new DialogInterface.OnClickListener(){
	    		@Override
	    		public void onClick(DialogInterface dialog, int which) {
	    			
	    			// Closing the dialog leaves the result screen for the start screen, so an
	    			// empty test cannot be retried from here.
	    			startReviewTestStartActivity();
	    		}
	    	});
	    	
	    	builder.show();
		}
	}
	
	/**
	 * 復習テスト設定画面を呼び出す。
	 *
	 */
	public void startReviewTestPreferenceActivity() {
		
		// 復習テスト設定画面の呼び出し
		Intent intent = new Intent(context, ReviewTestPreferenceActivity.class);
		// No flags are set, so the settings screen opens on top of the result screen.
		context.startActivity(intent);
	}
	
	/**
	 * 復習テストの問題数を取得する。
	 * 
	 * @return
	 */
	public int getReviewTestQuestionNum() {
		return questionNum;
	}
	
	/**
	 * 「簡単だった」答えの数を取得する。
	 * 
	 * @return
	 */
	public int getGotItCount() {
		return gotItCount;
	}
	
	/**
	 * 「やや難しかった」答えの数を取得する。
	 * 
	 * @return
	 */
	public int getNotQuiteCount() {
		return notQuiteCount;
	}

	/**
	 * 「難しかった」答えの数を取得する。
	 * 
	 * @return
	 */
	public int getDifficultCount() {
		return difficultCount;
	}
}
