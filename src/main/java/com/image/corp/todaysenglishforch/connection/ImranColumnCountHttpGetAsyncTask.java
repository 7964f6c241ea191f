/*
 * Requests the column count from column_count.php, optionally with a volume number, and converts
 * the JSON array the callback receives into an int.
 */
package com.image.corp.todaysenglishforch.connection;

import android.content.Context;

import com.image.corp.todaysenglishforch.utils.EnglishConversationDBSQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * コラムリスト件数の非同期クラス(GET用)
 */
public class ImranColumnCountHttpGetAsyncTask extends EnglishConversationHttpGetAsyncTask {
	/** サーバーURL */
	protected static final String SERVER_URL_PATH = "column_count.php";

	/** DB管理のヘルパークラス */
	protected EnglishConversationDBSQLiteOpenHelper openHelper;

	public ImranColumnCountHttpGetAsyncTask(Context context, AsyncTaskCallback callback) {
		super(context, callback);

		openHelper = new EnglishConversationDBSQLiteOpenHelper(context);
	}

	/**
	 * 通信開始の命令
	 */
	public void start() {
		start(0);
	}

	/**
	 * 通信開始の命令<br>
	 * volNoが0より大きい場合は、volNoをパラメータとして付与する。<br>
	 *
	 * @param volNo 基準ボリューム番号
	 */
	public void start(int volNo) {
		String strUrl = getHostName() +  SERVER_URL_PATH;
		// Only positive numbers add the query: start(12) requests column_count.php?no=12, while
		// start() or start(0) sends no parameter.
		if (0 < volNo) {
			strUrl += "?no=" + volNo;
		}
		execute(strUrl);
	}

	/**
	 * JSONArrayをコラム件数に変換<br>
	 *
	 * @return コラムデータ件数
	 */
	public int convertJSONArray2ImranColumnCount(JSONArray jsonArray) {
		int ret = 0;
		try {
			JSONObject jsonObject = jsonArray.getJSONObject(0);
			// Reads count from the first element only; an empty array, a missing key or a
			// non-numeric value throws JSONException and leaves ret at 0.
			ret = jsonObject.getInt("count");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
