/*
 * Checks the server for updates when the top menu opens and reports what it finds. checkData shows
 * a progress dialog, resets the shared result list and starts three HTTP tasks: the column list
 * page's Last-Modified date, the latest information date and the one-day-one-word count.
 * onPostExecute routes each response by task identity to its handler, which reports counts through
 * the callback, appends 1 or -1 to the list and calls checkHttpGetAsyncTaskResult; a cancelled
 * task appends 1. Once three results are in, the progress dialog is hidden, and if any failed an
 * error dialog is shown.
 */
package com.image.corp.todaysenglishforch.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.activity.BaseActivity;
import com.image.corp.todaysenglishforch.connection.EnglishConversationHttpGetAsyncTask;
import com.image.corp.todaysenglishforch.connection.ImranColumnCountHttpGetAsyncTask;
import com.image.corp.todaysenglishforch.connection.LastModifiedDateOfImranColumnListPageHttpGetAsyncTask;
import com.image.corp.todaysenglishforch.connection.LatestInformationDateHttpGetAsyncTask;
import com.image.corp.todaysenglishforch.connection.OneDayOneWordDataListCountHttpGetAsyncTask;
import com.image.corp.todaysenglishforch.utils.Constant;
import com.image.corp.todaysenglishforch.utils.EnglishConversationDBSQLiteOpenHelper;
import com.image.corp.todaysenglishforch.utils.EnglishConversationPreferenceManager;
import com.image.corp.todaysenglishforch.utils.L;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * トップ画面用Presenter
 */
public class TopMenuPresenter extends BasePresenter implements EnglishConversationHttpGetAsyncTask.AsyncTaskCallback {

	/**
	 * Each result adds 1 or -1 to the list; 3 is both the number of results awaited and the sum
	 * when all of them succeed.
	 */
	protected static final int HTTP_GET_ASYNC_TASK_NG = -1;
	protected static final int HTTP_GET_ASYNC_TASK_OK = 1;
	protected static final int HTTP_GET_ASYNC_TASK_ALL_OK = 3;
	
	protected LatestInformationDateHttpGetAsyncTask latestInformationDateHttpGetAsyncTask;
	protected OneDayOneWordDataListCountHttpGetAsyncTask oneDayOneWordDataListCountHttpGetAsyncTask;
	protected LastModifiedDateOfImranColumnListPageHttpGetAsyncTask lastModifiedDateOfImranColumnListPageHttpGetAsyncTask;
	protected ImranColumnCountHttpGetAsyncTask imranColumnCountHttpGetAsyncTask;
	
	/**
	 * Server dates are held here until showInformation or
	 * updateLastModofiedDateOfImranColumnListPage saves them; an empty string means there is
	 * nothing new to save.
	 */
	protected String informationLatestUpdateDate;
	protected String lastModifiedDateOfImranColumnListPage;
	
	// 全てのHttpGetAsyncTaskの結果リスト
	protected ArrayList<Integer> checkHttpGetAsyncTaskResultList;
	
	// TopMenuPresenterCallback
	public interface TopMenuPresenterCallback {
		void onOneDayOneWordDataListCount(int count);
		void onImranColumnListCount(int count);
	}
	
	/**
	 * Receives the counts worked out from the server responses.
	 */
	protected TopMenuPresenterCallback callback;
	
	public TopMenuPresenter(Context context, TopMenuPresenterCallback callback) {
		super(context);

		this.callback = callback;
	}

	@Override
	public void onPreExecute(AsyncTask<String, Integer, String> task) {
		
		// When offline, the task is cancelled before it runs, and each such task shows its own
		// network dialog.
		if (false == isNetworkConnected()) {
			task.cancel(true);
			showYesOnlyAlertDialog(context.getString(R.string.dialog_message_network_connect_error), R.string.dialog_button_yes, null);
		}
	}

	@Override
	public void onPostExecute(AsyncTask<String, Integer, String> task, String res) {
		
		if (latestInformationDateHttpGetAsyncTask == task) {
			getLatestInformationDateResult(res);
			// Each task field is cleared only after its handler runs, because the one-day-one-word
			// handler still uses its task to parse the response.
			latestInformationDateHttpGetAsyncTask = null;
		}
		else if (oneDayOneWordDataListCountHttpGetAsyncTask == task) {
			getOneDayOneWordDataListCountResult(res);
			oneDayOneWordDataListCountHttpGetAsyncTask = null;
		}
		else if (lastModifiedDateOfImranColumnListPageHttpGetAsyncTask == task) {
			getResulrForLastModifiedDateOfImranColumnListPage(res);
			lastModifiedDateOfImranColumnListPageHttpGetAsyncTask = null;
		}
	}

	@Override
	public void onProgressUpdate(AsyncTask<String, Integer, String> task, int progress) {
		
	}

	@Override
	public void onCancelled(AsyncTask<String, Integer, String> task) {
		
		// 全ての結果をチェックする準備のため
		checkHttpGetAsyncTaskResultList.add(HTTP_GET_ASYNC_TASK_OK); // 1が入っていてもOK
		// A cancellation counts as a success, so the list still reaches three entries and the
		// progress dialog is hidden without adding the communication-error dialog to the network
		// one.
		checkHttpGetAsyncTaskResult();
	}

	/**
	 * 最終情報変更日に対する結果を取得する。
	 *
	 * @param res
	 */
	protected void getLatestInformationDateResult(String res) {
		
		int ret = HTTP_GET_ASYNC_TASK_NG;
		informationLatestUpdateDate = "";
		// A null, empty or connection-error response leaves the result at -1 and the field empty.
		if (null != res && 0 < res.length() && Constant.CONNECTION_ERROR != res) {
			ret = HTTP_GET_ASYNC_TASK_OK;
			
			EnglishConversationPreferenceManager preference = new EnglishConversationPreferenceManager(context);
			String latest = preference.getLatestInformationDate();
			L.d("Information result:" + res + " latest:" + latest);

			// A date equal to the saved one means nothing is new; otherwise the date is kept for
			// showInformation to save and the menu gets its unread mark, which needs the context
			// to be a BaseActivity.
			if (null != latest && 0 < latest.length() && latest.equals(res)) {
				
			}
			else {
				informationLatestUpdateDate = res;

				// トップ画面の未読MENUにアイコンをセットする。
				((BaseActivity)context).updateMenuItemInformation(true);
			}
		}
		
		// 全ての結果をチェックする
		checkHttpGetAsyncTaskResultList.add(ret);
		checkHttpGetAsyncTaskResult();
	}

	/**
	 * １ＤＡＹ１ＷＯＲＤデータ数に対する結果を取得する。
	 *
	 * @param res
	 */
	protected void getOneDayOneWordDataListCountResult(String res) {

		int ret = HTTP_GET_ASYNC_TASK_NG;
		if (null != res && 0 < res.length() && Constant.CONNECTION_ERROR != res) {
			ret = HTTP_GET_ASYNC_TASK_OK;
			
			L.d("OneDayOneWordDataListCount result:" + res);
			
			try {
				JSONArray jsonArray = new JSONArray(res);
				int count = oneDayOneWordDataListCountHttpGetAsyncTask.convertJSONArray2OneDayOneWordDataListCount(jsonArray);
				
				EnglishConversationDBSQLiteOpenHelper helper = new EnglishConversationDBSQLiteOpenHelper(context);
				long dbCount = helper.getOneDayOneWordDatasCount();
				
				long firstStartDate = 0;
				
				EnglishConversationPreferenceManager preference = new EnglishConversationPreferenceManager(context);
				firstStartDate = preference.getFirstStartApplicationDate();
	    		
				long nowDate = System.currentTimeMillis();
				// Example: a first launch 3.5 days ago gives 3 whole days through integer
				// division, plus 1 for today, which makes 4.
				long diff = (nowDate - firstStartDate) / 1000;
		    	diff /= 60;
		    	diff /= 60;
		    	diff /= 24; // アプリを開始してからの日数
		    	diff += 1;  // 今日の分

		    	preference.setListCountOfOneDayOneWordOnServer(count);
		    	
				long getDataCount = 0;
				// The days so far are capped by the server count, and the database count is then
				// subtracted: with 4 days, 30 on the server and 2 stored, 2 is reported. The
				// result is not clamped, so it can be 0 or negative.
				if (diff < count) {
					getDataCount = diff - dbCount;
				}
				else {
					getDataCount = count - dbCount;
				}
				
				if (null != callback) {
					callback.onOneDayOneWordDataListCount((int)getDataCount);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse failure turns the result back to -1 even though it was set to 1 above.
				ret = HTTP_GET_ASYNC_TASK_NG;
			}
		}
		
		// 全ての結果をチェックする
		checkHttpGetAsyncTaskResultList.add(ret);
		checkHttpGetAsyncTaskResult();
	}

	/**
	 * コラムデータ数に対する結果を取得する。
	 *
	 * @param res
	 */
	protected void getImranColumnCountResult(String res) {
		
		int ret = HTTP_GET_ASYNC_TASK_NG;
		if (null != res && 0 < res.length() && Constant.CONNECTION_ERROR != res) {
			ret = HTTP_GET_ASYNC_TASK_OK;
			
			try {
				JSONArray jsonArray = new JSONArray(res);
				// Parses the server's column count and reports it through the callback; a parse
				// failure records -1.
				int count = imranColumnCountHttpGetAsyncTask.convertJSONArray2ImranColumnCount(jsonArray);
				
				callback.onImranColumnListCount(count);
			} catch (JSONException e) {
				e.printStackTrace();
				ret = HTTP_GET_ASYNC_TASK_NG;
			}
		}

		// 全ての結果をチェックする
		checkHttpGetAsyncTaskResultList.add(ret);
		checkHttpGetAsyncTaskResult();
	}

	/**
	 * 全てのASyncTaskの結果がOKだったかチェックする。
	 */
	protected void checkHttpGetAsyncTaskResult() {
		
		// Example: results of 1, 1 and -1 sum to 1, which is below 3, so the error dialog appears;
		// 1, 1 and 1 sum to 3, and only the progress dialog is hidden.
		if (HTTP_GET_ASYNC_TASK_ALL_OK <= checkHttpGetAsyncTaskResultList.size()) {
			int result = 0;
			for (Integer item : checkHttpGetAsyncTaskResultList) {
				result += item;
			}
			if (HTTP_GET_ASYNC_TASK_ALL_OK > result) {
				showYesOnlyAlertDialog(context.getString(R.string.dialog_message_imrancolumn_count_communication_error), R.string.dialog_button_yes, null);
			}
			
			hideProgressDialog();
		}
	}
	
	/**
	 * 復習テストの問題の数を学習数が０かどうかチェックする。
	 * @return
	 */
	public boolean isReviewTestQuestionNumZero() {
		
		// Shows the dialog when the check is true and returns the same value.
		boolean ret = Constant.isReviewTestQuestionNumZero(context);
		if (ret) {
			showYesOnlyAlertDialog(context.getString(R.string.dialog_message_not_review_test), R.string.dialog_button_yes, null);
		}
		return ret;
	}
	
	/**
	 * アクティビティを呼び出す。
	 *
	 * @param cls
	 */
	public void startActivity(Class<?> cls) {
		
		// A null class starts nothing.
		if (null != cls) {
			Intent intent = new Intent(context, cls);
			context.startActivity(intent);
		}
	}

	/**
	 * 最新のお知らせがあるかどうかチェックする。
	 */
	protected void checkLatestInformation() {
		
		latestInformationDateHttpGetAsyncTask = new LatestInformationDateHttpGetAsyncTask(context, this);
		latestInformationDateHttpGetAsyncTask.start();
	}
	
	/**
	 * お知らせを表示する。
	 */
	public void showInformation() {

		// Hands the information page to whatever app handles ACTION_VIEW for it.
		Uri uri = Uri.parse("https://www.vendor.example/information/index.html");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
		
		// Saving the date here marks the information as read, so the next check finds it equal and
		// sets no unread mark; the field is empty when nothing new was found.
		if (null != informationLatestUpdateDate && 0 < informationLatestUpdateDate.length()) {
			EnglishConversationPreferenceManager preference = new EnglishConversationPreferenceManager(context);
			preference.setLatestInformationDate(informationLatestUpdateDate);
		}
	}

	/**
	 * １ＤＡＹ１ＷＯＲＤデータ数を取得する。
	 */
	protected void checkOneDayOneWordDataListCount() {
		
		oneDayOneWordDataListCountHttpGetAsyncTask = new OneDayOneWordDataListCountHttpGetAsyncTask(context, this);
		oneDayOneWordDataListCountHttpGetAsyncTask.start();
	}

	/**
	 * コラムデータ数を取得する。
	 */
	protected void checkImranColumnCount() {

		EnglishConversationDBSQLiteOpenHelper helper = new EnglishConversationDBSQLiteOpenHelper(context);
		imranColumnCountHttpGetAsyncTask = new ImranColumnCountHttpGetAsyncTask(context, this);
		// The task starts from the latest column volume number held in the local database.
		imranColumnCountHttpGetAsyncTask.start(helper.getLatestImranColumnVolNo());
	}

	protected void checkLastModifiedDateOfImranColumnListPage() {

		lastModifiedDateOfImranColumnListPageHttpGetAsyncTask = new LastModifiedDateOfImranColumnListPageHttpGetAsyncTask(context, this);
		lastModifiedDateOfImranColumnListPageHttpGetAsyncTask.start();
	}
	
	/**
	 * コラム一覧ページのHTTPレスポンスヘッダーのLast-Modifiedの日付結果を取得する。
	 *
	 * @param res
	 */
	protected void getResulrForLastModifiedDateOfImranColumnListPage(String res) {

		int ret = HTTP_GET_ASYNC_TASK_NG;
		lastModifiedDateOfImranColumnListPage = "";
		if (null != res && 0 < res.length() && Constant.CONNECTION_ERROR != res) {
			ret = HTTP_GET_ASYNC_TASK_OK;
			
			EnglishConversationPreferenceManager preference = new EnglishConversationPreferenceManager(context);
			String lastModifiedDateInApp = preference.getLastModifiedDateOfImranColmunListPage();
			L.d("LastModifiedDateOfImranColumnListPage dateOnServer:" + res + " dateOnApp:" + lastModifiedDateInApp);

			int listCount = 0;
			if (null != lastModifiedDateInApp && 0 < lastModifiedDateInApp.length()) {
				// A compareTo result below 0 means the app's saved date is older than the
				// server's, so the page has changed.
				Date dateOnSerer = new Date(res);
				Date dateOnApp = new Date(lastModifiedDateInApp);

				// サーバーの日付が新しければ
				if (0 > dateOnApp.compareTo(dateOnSerer)) {
					listCount = 1;
					lastModifiedDateOfImranColumnListPage = res;
				}
			}
			else {
				// With no saved date, the page counts as changed.
				listCount = 1;
				lastModifiedDateOfImranColumnListPage = res;
			}
			
			// The count passed is 1 when the page changed since the saved date and 0 otherwise.
			callback.onImranColumnListCount(listCount);
		}
		
		// 全ての結果をチェックする
		checkHttpGetAsyncTaskResultList.add(ret);
		checkHttpGetAsyncTaskResult();
	}
	
	/**
	 * コラム一覧ページのHTTPレスポンスヘッダーのLast-Modifiedを保存する。
	 */
	public void updateLastModofiedDateOfImranColumnListPage() {
		
		// Nothing is saved unless the last check found a newer page date; the saved value is what
		// the next check compares against.
		if (null != lastModifiedDateOfImranColumnListPage && 0 < lastModifiedDateOfImranColumnListPage.length()) {
			EnglishConversationPreferenceManager preference = new EnglishConversationPreferenceManager(context);
			preference.setLastModifiedDateOfImranColumnListPage(lastModifiedDateOfImranColumnListPage);
		}
	}
			
	/**
	 * 各種データを取得する。
	 */
	public void checkData() {
		
		showProgressDialog();
		
		// The list is cleared on each call so that results from an earlier check do not count
		// toward the three.
		if (null == checkHttpGetAsyncTaskResultList) {
			checkHttpGetAsyncTaskResultList = new ArrayList<Integer>();
		}
		else {
			checkHttpGetAsyncTaskResultList.clear();
		}
		
		// The three tasks can finish in any order, since only the number and the sum of the
		// results are checked.
		checkLastModifiedDateOfImranColumnListPage();
		checkLatestInformation();
		checkOneDayOneWordDataListCount();
	}
}
