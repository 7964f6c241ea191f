/*
 * Drives a question screen. setOneDayOneWordDataList reads navigation state from the launching
 * Intent and a comma-separated list of question numbers from preferences, then loads the current
 * question from the database. nextPosition and prevPosition move through that list, and
 * startAnswerActivity passes the same state plus the elapsed time to the answer screen. A
 * one-second timer posted on the base handler counts seconds and reports each tick and the time-up
 * through the CallbackMethods listener. The listener must be set before the timer starts, and
 * setOneDayOneWordDataList must run before anything reads the current question.
 */
package com.image.corp.todaysenglishforch.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.image.corp.todaysenglishforch.activity.AnswerActivity;
import com.image.corp.todaysenglishforch.utils.Constant;
import com.image.corp.todaysenglishforch.utils.EnglishConversationDBSQLiteOpenHelper;
import com.image.corp.todaysenglishforch.utils.EnglishConversationPreferenceManager;
import com.image.corp.todaysenglishforch.utils.L;
import com.image.corp.todaysenglishforch.utils.OneDayOneWordData;

public class QuestionPresenter extends BasePresenter {

	public interface CallbackMethods {
		public void questionCountEvent();
		public void questionCountTimeUp();
	}
	
	/**
	 * Milliseconds passed to postDelayed, so each timer tick is one second apart.
	 */
	protected static final int QUESTION_COUNT_RANGE = 1000;
	protected int listPosition;
	protected int[] dataIndexList;
	
	/**
	 * With QUESTION_RESPONSE_TIME_MAX = 3 and the counter starting at 0: runs at counts 0 through
	 * 3 notify the listener and increment. The run at 4 silently increments to 5. The run at 5
	 * decrements back to 4, reports time-up and stops reposting.
	 */
	protected Runnable cbQuestionResponseTimer = new Runnable() {
		@Override
		public void run() {
			if(Constant.QUESTION_RESPONSE_TIME_MAX >= questionResponseTimer) {
				listener.questionCountEvent();
				++questionResponseTimer;
				handler.postDelayed(this, QUESTION_COUNT_RANGE);
			} else if(Constant.QUESTION_RESPONSE_TIME_MAX == (questionResponseTimer - 1)) {
				++questionResponseTimer;
				handler.postDelayed(this, QUESTION_COUNT_RANGE);
			} else {
				L.d("change");
				--questionResponseTimer;
				listener.questionCountTimeUp();
			}
		}
	};
	
	protected CallbackMethods listener;
	/**
	 * -1 means the timer was never started; startQuestionTimer sets it to 0, and each notifying
	 * tick adds one.
	 */
	protected int questionResponseTimer = -1;
	protected OneDayOneWordData currentOneDayOneWordData;
	protected String activityTitle = null;
	protected boolean isSearched = false;
	protected String searchKeyword = null;
	/**
	 * -1 is the default when the Intent has no evaluation; this and the search and sort fields are
	 * only copied through to the answer screen.
	 */
	protected int showDataListEvaluation = -1;
	protected boolean sortOrder = true;
	
	public QuestionPresenter(Context context) {
		super(context);
	}

	public void setCallbackMethods(CallbackMethods listener) {
		this.listener = listener;
	}

	public void setOneDayOneWordDataList(Intent intent) {
		activityTitle = intent.getStringExtra(Constant.INTENT_ID_ACTIVITY_TITLE);
		if(null != activityTitle) {
			((Activity)context).setTitle(activityTitle);
		}
		listPosition = intent.getIntExtra(Constant.INTENT_ID_LIST_POSITION, 0);
		isSearched =  intent.getBooleanExtra(Constant.INTENT_ID_SEARCH_MODE, false);
		searchKeyword = intent.getStringExtra(Constant.INTENT_ID_ODOW_SEARCH_KEYWORD);
		showDataListEvaluation = intent.getIntExtra(Constant.INTENT_ID_EVALUATION, -1) ;
		sortOrder = intent.getBooleanExtra(Constant.INTENT_ID_SORT_ORDER, true);
		
		EnglishConversationPreferenceManager prefManager = new EnglishConversationPreferenceManager(context);
		// Expects a non-empty comma-separated list of integers; a non-numeric entry throws
		// NumberFormatException. listPosition must be a valid index, e.g. "12,7,30" with position
		// 1 loads question 7.
		String[] strIndexList = prefManager.getIndexListStr().split(",");
		
		dataIndexList = new int[strIndexList.length];
		for(int i=0; i<strIndexList.length; i++) {
			dataIndexList[i] = Integer.parseInt(strIndexList[i]);
		}
		EnglishConversationDBSQLiteOpenHelper dbHelper = new EnglishConversationDBSQLiteOpenHelper(context);
		currentOneDayOneWordData = dbHelper.getOneDayOneWordDataFromQNum(dataIndexList[listPosition]);
	}

	public boolean nextPosition() {
		boolean ret = false;
		// Moving to the next question walks toward index 0; at index 0 it returns false and
		// changes nothing.
		if(0 < listPosition) {
			--listPosition;
			EnglishConversationDBSQLiteOpenHelper dbHelper = new EnglishConversationDBSQLiteOpenHelper(context);
			currentOneDayOneWordData = dbHelper.getOneDayOneWordDataFromQNum(dataIndexList[listPosition]);
			ret = true;
		}
		return ret;
	}

	public boolean prevPosition() {
		boolean ret = false;
		// Moving to the previous question walks toward the end of the list; at the last index it
		// returns false.
		if(dataIndexList.length -1 > listPosition) {
			++listPosition;
			EnglishConversationDBSQLiteOpenHelper dbHelper = new EnglishConversationDBSQLiteOpenHelper(context);
			currentOneDayOneWordData = dbHelper.getOneDayOneWordDataFromQNum(dataIndexList[listPosition]);
			ret = true;
		}
		return ret;
	}

	public void startAnswerActivity() {
		// Stops ticking so the counter stays at the value handed on.
		handler.removeCallbacks(cbQuestionResponseTimer);
		Intent newIntent = new Intent(context, AnswerActivity.class);
		newIntent.putExtra(Constant.INTENT_ID_SEARCH_MODE, isSearched);
		newIntent.putExtra(Constant.INTENT_ID_ODOW_SEARCH_KEYWORD, searchKeyword);
		newIntent.putExtra(Constant.INTENT_ID_EVALUATION, showDataListEvaluation);
		newIntent.putExtra(Constant.INTENT_ID_SORT_ORDER, sortOrder);
		newIntent.putExtra(Constant.INTENT_ID_LIST_POSITION, listPosition);
		newIntent.putExtra(Constant.INTENT_ID_ODOW_DATA, currentOneDayOneWordData);
		// Sends one less than the counter, or 0 for an unstarted (-1) or just-started (0) timer;
		// e.g. a counter of 5 sends 4.
		newIntent.putExtra(Constant.INTENT_ID_RESPONSE_TIME, (questionResponseTimer > 0 ? questionResponseTimer - 1 : 0));
		if(null != activityTitle) {
			newIntent.putExtra(Constant.INTENT_ID_ACTIVITY_TITLE, activityTitle);
		}
		((Activity)context).startActivityForResult(newIntent, 17539);
	}

	/**
	 * Resets the count to 0 before scheduling, whereas resumeQuestionTimer keeps the current
	 * count.
	 */
	public void startQuestionTimer() {
		questionResponseTimer = 0;
		resumeQuestionTimer();
	}
	
	public void stopQuestionTimer() {
		handler.removeCallbacks(cbQuestionResponseTimer);
	}

	public void resumeQuestionTimer() {
		// Only questions still at EVALUATION_NEW are timed. Removing the callback before posting
		// keeps at most one tick pending.
		if(currentOneDayOneWordData.getEvaluation() == Constant.EVALUATION_NEW ) {
			handler.removeCallbacks(cbQuestionResponseTimer);
			handler.postDelayed(cbQuestionResponseTimer, QUESTION_COUNT_RANGE);
		}
	}
	
	public int getCurrentQuestionNo() {
		return currentOneDayOneWordData.getQuestionNo();
	}

	public String getCurrentQuestionString() {
		return currentOneDayOneWordData.getQuestionString();
	}

	public String getCurrentQuestionInformation() {
		return currentOneDayOneWordData.getQuestionHint();
	}

	public int getQuestionResponseTimer() {
		return questionResponseTimer;
	}

	/**
	 * Changes only the in-memory question; nothing here writes it to the database.
	 */
	public void setEvaluation(int evaluation) {
		currentOneDayOneWordData.setEvaluation(evaluation);
	}
}
