/*
 * Downloads only the word entries the local database is missing, based on how many days have
 * passed since the recorded first start, then converts the JSON array the callback receives into
 * OneDayOneWordData objects. start compares the row count from the SQLite helper with that day
 * count and either executes the request or reports cancellation straight to the callback. In the
 * second case execute never runs, so the callback's onPreExecute is not called before onCancelled.
 */
package com.image.corp.todaysenglishforch.connection;

import android.content.Context;

import com.image.corp.todaysenglishforch.utils.EnglishConversationDBSQLiteOpenHelper;
import com.image.corp.todaysenglishforch.utils.EnglishConversationPreferenceManager;
import com.image.corp.todaysenglishforch.utils.OneDayOneWordData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * １日１単語データの非同期クラス(GET用)
 */
public class OneDayOneWordDataListHttpGetAsyncTask extends EnglishConversationHttpGetAsyncTask {
	/** サーバーURL */
	protected static final String SERVER_URL_PATH = "get_word_v2.php";

	/** DB管理のヘルパークラス */
	protected EnglishConversationDBSQLiteOpenHelper openHelper;

	/** Preference読み込み */
	protected EnglishConversationPreferenceManager preference;

	public OneDayOneWordDataListHttpGetAsyncTask(Context context, AsyncTaskCallback callback) {
		super(context, callback);

		openHelper = new EnglishConversationDBSQLiteOpenHelper(context);
		preference = new EnglishConversationPreferenceManager(context);
	}

	/**
	 * 通信開始の命令
	 */
	public void start() {
		long recodeNum = openHelper.getOneDayOneWordDatasCount();
		long startTime = preference.getFirstStartApplicationDate();
		long currentTime = System.currentTimeMillis();
		// Whole elapsed days plus one, so the first day already needs one entry; for example, 3.5
		// elapsed days gives 3 + 1 = 4.
		long updateRangeDay = ((currentTime - startTime) / 1000 / 60 / 60 / 24) + 1;

		// データが不足している場合のみデータ通信する
		if (recodeNum < updateRangeDay) {
			// DBに登録されている続きの番号を割り出す
			long startNo = recodeNum + 1;

			// 足りない分のデータ件数を割り出す。
			long getNum = updateRangeDay - recodeNum;

			// For example, 2 stored rows and 4 days give startNo 3 and getNum 2, so the URL ends
			// in get_word_v2.php?since_no=3&count=2.
			String strUrl = getHostName() + SERVER_URL_PATH + "?since_no=" + startNo + "&count=" + getNum;
			execute(strUrl);
		} else {
			// データが足りている場合はコールバックをキャンセル扱いにしてメソッドを終了
			callback.onCancelled(this);
		}
	}

	/**
	 * JSONArrayを１日１単語データに変換<br>
	 *
	 * @param jsonArray １日１単語データがJSONデータの配列
	 */
	public OneDayOneWordData[] convertJSONArray2OneDayOneData(JSONArray jsonArray) {
		ArrayList<OneDayOneWordData> data = new ArrayList<>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				// Elements that fail to parse are skipped one by one, so the result keeps input
				// order but may be shorter; the two trailing zeros are passed for every entry.
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				data.add(
						new OneDayOneWordData(
								jsonObject.getInt("question_no"),
								jsonObject.getString("question_body"),
								jsonObject.getString("question_desc"),
								jsonObject.getString("answer"),
								jsonObject.getString("answer_phonetic"),
								jsonObject.getString("voice_file"),
								jsonObject.getString("youtube_id"),
								jsonObject.getString("explanation"),
								0,
								0));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data.toArray(new OneDayOneWordData[0]);
	}
}
