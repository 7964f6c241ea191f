/*
 * Requests the word-entry count from word_count_v2.php on the current host and converts the JSON
 * array the callback receives into an int.
 */
package com.image.corp.todaysenglishforch.connection;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * １日１単語データリスト件数の非同期クラス(GET用)
 */
public class OneDayOneWordDataListCountHttpGetAsyncTask extends EnglishConversationHttpGetAsyncTask {
	/** サーバーURL */
	protected static final String SERVER_URL_PATH = "word_count_v2.php";

	public OneDayOneWordDataListCountHttpGetAsyncTask(Context context, AsyncTaskCallback callback) {
		super(context, callback);
	}

	/**
	 * 通信開始の命令
	 */
	public void start() {
		String strUrl = getHostName() + SERVER_URL_PATH;
		execute(strUrl);
	}

	/**
	 * JSONArrayを１日１単語データ件数に変換<br>
	 *
	 * @param jsonArray １日１単語データがJSONデータの配列
	 */
	public int convertJSONArray2OneDayOneWordDataListCount(JSONArray jsonArray) {
		int ret = 0;
		try {
			// Every element overwrites ret, so the last element's count wins:
			// [{count:5},{count:7}] gives 7. An empty array gives 0, and a JSONException stops the
			// loop while keeping the value read so far.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				ret = jsonObject.getInt("count");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
