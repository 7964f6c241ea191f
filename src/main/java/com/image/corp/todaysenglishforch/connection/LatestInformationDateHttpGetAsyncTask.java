/*
 * Fetches the information page's last-modified header and passes it to the callback as the result
 * string. It replaces myCertificateConnection, so neither the bundled certificate nor
 * checkResponse is used, and in this class the stored flag is only read, never written.
 */
package com.image.corp.todaysenglishforch.connection;

import android.content.Context;

import com.image.corp.todaysenglishforch.utils.Constant;
import com.image.corp.todaysenglishforch.utils.L;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 最新のお知らせページの更新日付を取得する非同期クラス(GET用)
 */
public class LatestInformationDateHttpGetAsyncTask extends EnglishConversationHttpGetAsyncTask {
	/** お知らせページURL */
	public static final String LATEST_INFORMATION_URL = "https://www.api-host.example/information/index.html";

	public LatestInformationDateHttpGetAsyncTask(Context context, AsyncTaskCallback callback) {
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

				// Any status other than 200 leaves result null without throwing, so no second
				// attempt is made for it.
				final int statusCode = urlConnection.getResponseCode();
				if (HttpURLConnection.HTTP_OK == statusCode) {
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
			// With the checkCnt of 1 from doInBackground, a thrown exception gives one more
			// attempt with the other flag, and a second failure gives Constant.CONNECTION_ERROR.
			if (0 != checkCnt) {
				// 実証明書、オレオレ証明書チェック未終了の場合は対称をかえて、チェックの回数をデクリメントして
				// もう一回チェックする
				result = myCertificateConnection(strUrl, !oreoreFlg, checkCnt - 1);
			} else {
				result = Constant.CONNECTION_ERROR;
				L.e("Http connection error.", e);
			}
		}
		return result;
	}

	/**
	 * 通信開始の命令
	 */
	public void start() {
		// LATEST_INFORMATION_URL is complete on its own, so getHostName and TEST_SERVER_MODE do
		// not apply.
		execute(LATEST_INFORMATION_URL);
	}
}
