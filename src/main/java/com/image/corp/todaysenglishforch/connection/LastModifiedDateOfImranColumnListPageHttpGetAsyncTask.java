/*
 * Reads the last-modified response header of a fixed column page instead of a body. It overrides
 * myCertificateConnection, so checkResponse is never called here and no flag is saved to
 * preferences. Both branches open the connection with default trust settings and differ only in
 * the declared connection type.
 */
package com.image.corp.todaysenglishforch.connection;

import android.content.Context;

import com.image.corp.todaysenglishforch.utils.Constant;
import com.image.corp.todaysenglishforch.utils.L;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * コラムページの更新日付の非同期クラス(GET用)
 */
public class LastModifiedDateOfImranColumnListPageHttpGetAsyncTask extends EnglishConversationHttpGetAsyncTask {
	/** コラムページURL */
	public static final String URL_LAST_MODIFIED_DATE_OF_IMRAN_COLUMN_LIST_PAGE = "https://www.column-site.example/index.php";

	public LastModifiedDateOfImranColumnListPageHttpGetAsyncTask(Context context, AsyncTaskCallback callback) {
		super(context, callback);
	}

	/**
	 * 実証明書、オレオレ証明書を意識しないようにする統一メソッド<br>
	 * 初回のみオレオレ証明書と実証明書を交互に接続してチェックを行う<br>
	 *
	 * @param strUrl HTTP通信先URL
	 * @param oreoreFlg オレオレかそうでないかのフラグ
	 * @param checkCnt 初回チェック時の実証明書・オレオレ証明書の使用をチェックする回数(0は実・オレオレのチェックは完了し、1では実・オレオレのチェックを2回行うという意味）
	 */
	@Override
	protected String myCertificateConnection(String strUrl, boolean oreoreFlg, int checkCnt) {
		L.d("connection start [" + (oreoreFlg ? "old" : "new") + "]");
		String result = null;
		try {
			URL url = new URL(strUrl);
			if (oreoreFlg) {
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("GET");
				urlConnection.setDoInput(true);

				// A non-200 status throws nothing here, so result stays null, no retry is made,
				// and the callback receives null.
				final int statusCode = urlConnection.getResponseCode();
				if (HttpURLConnection.HTTP_OK == statusCode) {
					// getHeaderField returns null when the page sends no last-modified header,
					// which the callback also receives as null.
					result = urlConnection.getHeaderField("last-modified");
				}
			} else {
				HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
				urlConnection.setRequestMethod("GET");
				urlConnection.setDoInput(true);

				final int statusCode = urlConnection.getResponseCode();
				if (HttpURLConnection.HTTP_OK == statusCode) {
					result = urlConnection.getHeaderField("last-modified");
				}
			}
		} catch (Exception e) {
			// Only exceptions, such as a network or TLS failure, lead to the retry with the flag
			// flipped; with checkCnt 1 there are at most two attempts before
			// Constant.CONNECTION_ERROR is returned.
			if (0 != checkCnt) {
				// 実証明書、オレオレ証明書チェック未終了の場合は対称をかえて、チェックの回数をデクリメントして
				// もう一回チェックする
				result = myCertificateConnection(strUrl, !oreoreFlg, checkCnt - 1);
			} else {
				result = Constant.CONNECTION_ERROR;
				L.e("HTTP connection error.", e);
			}
		}
		return result;
	}

	/**
	 * 通信開始の命令
	 */
	public void start() {
		// The URL is fixed rather than built from getHostName, so TEST_SERVER_MODE has no effect
		// on it.
		execute(URL_LAST_MODIFIED_DATE_OF_IMRAN_COLUMN_LIST_PAGE);
	}
}
