/*
 * Fetches column entries from get_column.php, with no parameter, with since_no or with max_no, and
 * converts the JSON array the callback receives into ImranColumnData objects. Each start variant
 * only builds a URL and calls execute, so one instance can run only one of them.
 */
package com.image.corp.todaysenglishforch.connection;

import android.content.Context;

import com.image.corp.todaysenglishforch.utils.ImranColumnData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * コラムリストの非同期クラス(GET用)
 */
public class ImranColumnListHttpGetAsyncTask extends EnglishConversationHttpGetAsyncTask {
	/** サーバーURL */
	protected static final String SERVER_URL_PATH = "get_column.php";

	public ImranColumnListHttpGetAsyncTask(Context context, AsyncTaskCallback callback) {
		super(context, callback);
	}

	/**
	 * 通信開始の命令<br>
	 * latestDBVolに指定したボリューム番号を起点にコラムデータを取得する
	 *
	 * @param latestDBVol DBに登録されている最新volNo
	 */
	public void startLatest(int latestDBVol) {
		String strUrl = getHostName() +  SERVER_URL_PATH;
		// For example, startLatest(40) requests get_column.php?since_no=40; the value is appended
		// even when it is 0 or negative.
		strUrl += "?since_no=" + latestDBVol;
		execute(strUrl);
	}

	/**
	 * 通信開始の命令
	 */
	public void start() {
		String strUrl = getHostName() +  SERVER_URL_PATH;
		execute(strUrl);
	}

	/**
	 * 通信開始の命令<br>
	 * oldDBVol以前のコラムデータを取得する<br>
	 *
	 * @param oldDBVol DBに登録されている最も古いvolNo
	 */
	public void startOld(int oldDBVol) {
		String strUrl = getHostName() + SERVER_URL_PATH;
		strUrl += "?max_no=" + oldDBVol;
		execute(strUrl);
	}

	/**
	 * JSONArrayをコラムデータリストに変換<br>
	 *
	 * @return コラムデータ
	 */
	public ImranColumnData[] convertJSONArray2ImranColumnData(JSONArray jsonArray) {
		ArrayList<ImranColumnData> imranColumnDatas = new ArrayList<>();
		// postdate must match the pattern yyyy/MM/dd, or parse throws ParseException for that
		// element.
		SimpleDateFormat s = new SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN);
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				// A failing element, whether from a missing field or an unparsable postdate, is
				// skipped on its own while the rest are still converted, so the returned array can
				// be shorter than the input but keeps its order.
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				imranColumnDatas.add(
						new ImranColumnData(
								jsonObject.getInt("vol"),
								s.parse(jsonObject.getString("postdate")),
								jsonObject.getString("title"),
								jsonObject.getString("body"),
								0));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return imranColumnDatas.toArray(new ImranColumnData[0]);
	}
}
