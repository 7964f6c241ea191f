/*
 * Backs a review-test settings screen with two radio groups, one for the evaluation range and one
 * for the question count. The constructor loads per-evaluation question counts from the database,
 * then corrects the stored selections so the chosen count does not exceed what the chosen range
 * holds. getQuestionNum maps a range button id to its count, and getReviewTestQuestionNum maps a
 * count button id to 1, 5, 10, 15 or 20. setQuestionNumEnable uses both to enable only the count
 * buttons that the range can fill. Selected ids are stored and read through the preference
 * manager.
 */
package com.image.corp.todaysenglishforch.presenter;

import android.app.Activity;
import android.content.Context;
import android.widget.RadioButton;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.utils.EnglishConversationDBSQLiteOpenHelper;
import com.image.corp.todaysenglishforch.utils.EnglishConversationPreferenceManager;

public class ReviewTestPreferencePresenter extends BasePresenter {

	protected EnglishConversationPreferenceManager preference;
	/**
	 * The getters read indexes 1 to 4, so the array must hold at least five entries.
	 */
	protected int[] questionNums;
	
	public ReviewTestPreferencePresenter(Context context) {
		super(context);
		preference = new EnglishConversationPreferenceManager(context);
		EnglishConversationDBSQLiteOpenHelper dbHelper = new EnglishConversationDBSQLiteOpenHelper(context);
		questionNums = dbHelper.getReviewTestQuestionNums();
		checkPreference();
	}

	/**
	 * ユーザ設定の得るべき問題数チェック
	 */
	protected void checkPreference() {
		// If the selected range has no questions, both selections fall back to one question in the
		// random range. Otherwise a count above the number available resets to one. For example,
		// with 7 available, a selection of 10 resets while 5 is kept.
		int questionNum = getQuestionNum(getReviewTestRangeRadioButtonId());
		if(questionNum == 0) {
			setReviewTestQuestionNumRadioButtonId(R.id.radio_btn_question_num1);
			setReviewTestRangeRadioButtonId(R.id.radio_btn_evaluation_random);
		} else {
			int preferenceQuestionNum = getReviewTestQuestionNum(getReviewTestQuestionNumRadioButtonId());
			if(preferenceQuestionNum > questionNum) {
				setReviewTestQuestionNumRadioButtonId(R.id.radio_btn_question_num1);
			}
		}
	}

	public int getReviewTestQuestionNumRadioButtonId() {
		return preference.getReviewTestQuestionNumRadioButtonId();
	}
	
	public void setReviewTestQuestionNumRadioButtonId(int id) {
		preference.setReviewTestQuestionNumRadioButtonId(id);
	}

	public int getReviewTestRangeRadioButtonId() {
		return preference.getReviewTestRangeRadioButtonId();
	}

	public void setReviewTestRangeRadioButtonId(int id) {
		preference.setReviewTestRangeRadioButtonId(id);
	}

	/**
	 * Sums every entry, including index 0, which no single-range getter reads.
	 */
	public int getQuestionNumOfRandom() {
		int sum = 0;
		for(int num : questionNums) {
			sum += num;
		}
		return sum;
	}

	public int getQuestionNumOfLikeIt() {
		return questionNums[4];
	}

	public int getQuestionNumOfGotIt() {
		return questionNums[1];
	}

	public int getQuestionNumOfNotQuite() {
		return questionNums[2];
	}
	
	public int getQuestionNumOfDifficult() {
		return questionNums[3];
	}

	public void setQuestionNumEnable(RadioButton[] radioButtons, int checkID) {
		int num = getQuestionNum(checkID);
		// With buttons ordered 1, 5, 10, 15, 20, button i is enabled when i <= num / 5. For
		// example, 12 questions give index 2, enabling 1, 5 and 10; 4 questions enable only 1.
		// Even 0 questions leave the first button enabled.
		int questionNumIndex = num / 5;
		for(int i = 0; i < radioButtons.length; i++) {
			if(i <= questionNumIndex) {
				radioButtons[i].setEnabled(true);
			} else {
				radioButtons[i].setEnabled(false);
			}
		}
	}

	public int getQuestionNum(int checkID) {
		int ret = 0;
		// An unrecognised id returns 0.
		switch(checkID) {
		case R.id.radio_btn_evaluation_random:
			ret = getQuestionNumOfRandom();
			break;
		case R.id.radio_btn_evaluation_like_it:
			ret = getQuestionNumOfLikeIt();
			break;
		case R.id.radio_btn_evaluation_got_it:
			ret = getQuestionNumOfGotIt();
			break;
		case R.id.radio_btn_evaluation_not_quite:
			ret = getQuestionNumOfNotQuite();
			break;
		case R.id.radio_btn_evaluation_difficult:
			ret = getQuestionNumOfDifficult();
			break;
		}
		return ret;
	}
	
	public static int getReviewTestQuestionNum(int reviewTestQuestionNumRadioButtonId) {
		// Position 0 means one question and any later position i means i * 5, so num10 gives 10
		// and num20 gives 20. An id not in the array returns 0.
		int[] questionNumResIDs = {
				R.id.radio_btn_question_num1,
				R.id.radio_btn_question_num5,
				R.id.radio_btn_question_num10,
				R.id.radio_btn_question_num15,
				R.id.radio_btn_question_num20,
		};
		int preferenceQuestionNum = 0;
		for(int i = 0; i < questionNumResIDs.length; ++i) {
			if(reviewTestQuestionNumRadioButtonId == questionNumResIDs[i]) {
				if(i == 0) {
					preferenceQuestionNum = 1;
				} else {
					preferenceQuestionNum = i * 5; 
				}
				break;
			}
		}
		return preferenceQuestionNum;
	}

	public void setRadioButtonCheckByPreference() {
		// Both stored ids must name views in the current activity, because the result of
		// findViewById is used without a check.
		final RadioButton rangeRadioButton = (RadioButton)((Activity)context).findViewById(getReviewTestRangeRadioButtonId());
		rangeRadioButton.setChecked(true);
		final RadioButton questionNumRadioButton = (RadioButton)((Activity)context).findViewById(getReviewTestQuestionNumRadioButtonId());
		questionNumRadioButton.setChecked(true);
	}
	
	/**
	 *  チェックされているラジオボタンIDを取得
	 */
	public int getRadioButtonsCheckedId(RadioButton[] rb) {
		// Falls back to the first button's id when none is checked; if several are checked, the
		// last one wins. rb must be non-empty.
		int ret = rb[0].getId();
		for(RadioButton radioButton : rb) {
			if(radioButton.isChecked()) {
				ret = radioButton.getId();
			}
		}
		return ret;
	}
}
