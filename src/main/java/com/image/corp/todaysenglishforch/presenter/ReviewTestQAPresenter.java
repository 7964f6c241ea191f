/*
 * Runs a review test on top of QuestionPresenter's timer. setReviewTestParam reads the chosen
 * count and range button ids from the Intent and draws that many random questions from the
 * database. The screen steps through them with nextQuestion, records each answer through
 * updateOneDayOneWordDatabase and countEvaluation, and finally passes the three tallies to the
 * result screen. Here the timer runs for every question whatever its evaluation. A second
 * one-second runnable on the same handler makes a view blink, and the question and answer views
 * are inflated once and reused.
 */
package com.image.corp.todaysenglishforch.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.activity.ReviewTestResultActivity;
import com.image.corp.todaysenglishforch.utils.Constant;
import com.image.corp.todaysenglishforch.utils.EnglishConversationDBSQLiteOpenHelper;
import com.image.corp.todaysenglishforch.utils.OneDayOneWordData;

public class ReviewTestQAPresenter extends QuestionPresenter {

	protected static final int FLASHING_ANIMATION_RATE = 1000;

	protected View flashingAnimationView = null;
	protected Runnable cbFlashingAnimation = new Runnable() {
		@Override
		public void run() {
			// With no view set, the runnable returns without reposting, which ends the blinking.
			if(null != flashingAnimationView) {
				// Toggles between VISIBLE and INVISIBLE; a GONE view becomes VISIBLE on the first
				// tick.
				if(flashingAnimationView.getVisibility() == View.VISIBLE) {
					flashingAnimationView.setVisibility(View.INVISIBLE);
				}else {
					flashingAnimationView.setVisibility(View.VISIBLE);
				}
				handler.postDelayed(this, FLASHING_ANIMATION_RATE);
			}
		}
	};

	protected View questionChildView = null;
	protected View answerChildView = null;
	protected OneDayOneWordData[] reviewTestDataList;
	protected int currentReviewTestQuestionIndex = 0;
	protected int reviewTestQuestionNumRadioButtonId = 0;
	protected int gotItCount = 0;
	protected int notQuiteCount = 0;
	protected int difficultCount = 0;

	public ReviewTestQAPresenter(Context context) {
		super(context);
	}

	/**
	 * Restarts ticking for every question, without the parent's EVALUATION_NEW check. The count is
	 * kept, so call startQuestionTimer to reset it.
	 */
	@Override
	public void resumeQuestionTimer() {
		handler.removeCallbacks(cbQuestionResponseTimer);
		handler.postDelayed(cbQuestionResponseTimer, QUESTION_COUNT_RANGE);
	}

	/**
	 * 質問ビューを生成
	 * @return
	 */
	public View createCurrentQuestionChildView() {
		// Inflated on first use; later calls return the same view, so its contents carry over
		// between questions unless the caller resets them.
		if(questionChildView == null) {
			questionChildView = ((Activity)context).getLayoutInflater().inflate(R.layout.childview_review_test_question, null);
		}
		return questionChildView;
	}
	
	/**
	 * 答えビューを生成
	 * @return
	 */
	public View createCurrentAnswerChildView() {
		if(answerChildView == null) {
			answerChildView = ((Activity)context).getLayoutInflater().inflate(R.layout.childview_review_test_answer, null);
		}
		return answerChildView;
	}

	public void setReviewTestParam(Intent intent) {
		// Defaults to one question in the random range when the extras are absent.
		reviewTestQuestionNumRadioButtonId = intent.getIntExtra(Constant.INTENT_ID_REVIEW_TEST_QUESTION_NUM_RI, R.id.radio_btn_question_num1);
		reviewTestDataList = getEvaluationTestData(
				reviewTestQuestionNumRadioButtonId,
				intent.getIntExtra(Constant.INTENT_ID_REVIEW_TEST_RANGE_RI, R.id.radio_btn_evaluation_random));
	}

	public OneDayOneWordData[] getEvaluationTestData(int questionNumRadioButtonId, int evaluationRadioButtonId) {
		int reviewTestQuestionNum = ReviewTestPreferencePresenter.getReviewTestQuestionNum(questionNumRadioButtonId);
		// The selection tests equality by default; the random range instead excludes evaluation 0.
		String evaluationSelectionString = "evaluation==?";
		String[] evaluationSelectionStrings = null;
		switch(evaluationRadioButtonId) {
		case R.id.radio_btn_evaluation_random:
			evaluationSelectionString = "evaluation!=?";
			evaluationSelectionStrings = new String[]{"0"};
			break;
		case R.id.radio_btn_evaluation_like_it:
			evaluationSelectionStrings = new String[]{"5"};
			break;
		case R.id.radio_btn_evaluation_got_it:
			evaluationSelectionStrings = new String[]{"2"};
			break;
		case R.id.radio_btn_evaluation_not_quite:
			evaluationSelectionStrings = new String[]{"3"};
			break;
		case R.id.radio_btn_evaluation_difficult:
			evaluationSelectionStrings = new String[]{"4"};
			break;
		}
		EnglishConversationDBSQLiteOpenHelper dbHelper = new EnglishConversationDBSQLiteOpenHelper(context);
		// LIMIT is appended to the order-by text, so SQLite returns at most reviewTestQuestionNum
		// rows in random order. For example, asking for 10 when only 6 rows match yields 6.
		return dbHelper.getOneDayOneWordDatas(evaluationSelectionString,
				evaluationSelectionStrings, null, null, "RANDOM() LIMIT " + reviewTestQuestionNum);
	}

	public OneDayOneWordData getCurrentReviewTestQuestion() {
		return reviewTestDataList[currentReviewTestQuestionIndex];
	}

	/**
	 * One-based for display, so index 0 shows as 1.
	 */
	public int getCurrentQAIndex() {
		return currentReviewTestQuestionIndex + 1;
	}

	public int getTotalQANum() {
		return reviewTestDataList.length;
	}

	/**
	 * At the last question it returns false without moving, so the index never passes length - 1.
	 */
	public boolean nextQuestion() {
		boolean ret = true;
		if(currentReviewTestQuestionIndex < reviewTestDataList.length - 1) {
			++currentReviewTestQuestionIndex;
		} else {
			ret = false;
		}
		return ret;
	}

	/**
	 * Each call posts the runnable once more; stopFlashingAnimation removes every pending post of
	 * it.
	 */
	public void startFlashingAnimation(View view) {
		flashingAnimationView = view;
		handler.postDelayed(cbFlashingAnimation, FLASHING_ANIMATION_RATE);
	}
	
	public void stopFlashingAnimation() {
		handler.removeCallbacks(cbFlashingAnimation);
	}

	public void startReviewTestResultActivity() {
		final Intent intent = new Intent(context, ReviewTestResultActivity.class);
		intent.putExtra(Constant.INTENT_ID_REVIEW_TEST_QUESTION_NUM_RI, reviewTestQuestionNumRadioButtonId);
		intent.putExtra(Constant.INTENT_ID_REVIEW_EVALUATION_GOT_IT_COUNT, gotItCount);
		intent.putExtra(Constant.INTENT_ID_REVIEW_EVALUATION_NOT_QUITE_COUNT, notQuiteCount);
		intent.putExtra(Constant.INTENT_ID_REVIEW_EVALUATION_DIFFICULIT_COUNT, difficultCount);
		context.startActivity(intent);
	}

	public void updateOneDayOneWordDatabase(int evaluationRadioButtonID) {
		EnglishConversationDBSQLiteOpenHelper dbHelper = new EnglishConversationDBSQLiteOpenHelper(context);
		int evaluation = convertEvaluationRadioButtonResourceID2Evaluation(evaluationRadioButtonID);
		// Keeps the smaller of the elapsed time (counter minus 1) and the stored time, clamped at
		// 0. A counter of 8 with 5 stored keeps 5, a counter of 3 writes 2, and a counter of 0
		// writes 0.
		int responseTime = (getQuestionResponseTimer() - 1 < getCurrentReviewTestQuestion().getResponseTime()) ?
				getQuestionResponseTimer() - 1 : getCurrentReviewTestQuestion().getResponseTime();
		dbHelper.updateOneDayOneWordDatabaseTableData(
				responseTime < 0 ? 0 : responseTime, evaluation,
				getCurrentReviewTestQuestion().getQuestionNo());
	}

	public int convertEvaluationRadioButtonResourceID2Evaluation(int evaluationRadioButtonResourceID) {
		// Any id other than the three answer buttons maps to EVALUATION_NONE.
		int ret = Constant.EVALUATION_NONE;
		switch(evaluationRadioButtonResourceID) {
		case R.id.radio_btn_childview_got_it:
			ret = Constant.EVALUATION_GOT_IT;
			break;
		case R.id.radio_btn_childview_not_quite:
			ret = Constant.EVALUATION_NOT_QUITE;
			break;
		case R.id.radio_btn_childview_difficult:
			ret = Constant.EVALUATION_DIFFICULT;
			break;
		}
		return ret;
	}
	
	/**
	 * Only the three answer buttons change a tally, and these tallies are what
	 * startReviewTestResultActivity sends on.
	 */
	public void countEvaluation(int checkedId) {
		switch(checkedId) {
		case R.id.radio_btn_childview_got_it:
			countGotIt();
			break;
		case R.id.radio_btn_childview_not_quite:
			countNotQuite();
			break;
		case R.id.radio_btn_childview_difficult:
			countDifficult();
			break;
		}
	}

	protected void countGotIt() {
		++gotItCount;
	}
	
	protected void countNotQuite() {
		++notQuiteCount;
	}

	protected void countDifficult() {
		++difficultCount;
	}
}
