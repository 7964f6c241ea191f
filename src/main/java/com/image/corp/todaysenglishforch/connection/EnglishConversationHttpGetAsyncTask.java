/*
 * Runs one HTTPS GET on a background thread and forwards each AsyncTask lifecycle hook to a
 * screen-side AsyncTaskCallback. doInBackground reads a stored flag from
 * EnglishConversationPreferenceManager and passes it to myCertificateConnection. That method
 * either uses the platform trust settings or a trust store built from a bundled certificate, and
 * tries once more with the other choice if the first attempt throws. On HTTP 200, checkResponse
 * reads the body and writes the flag that worked back to preferences, so the next task starts with
 * it. Subclasses build a URL from getHostName and call execute, and may override
 * myCertificateConnection or checkResponse to change what the result string holds.
 */
package com.image.corp.todaysenglishforch.connection;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.utils.Constant;
import com.image.corp.todaysenglishforch.utils.EnglishConversationPreferenceManager;
import com.image.corp.todaysenglishforch.utils.L;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

/**
 * アプリ内通信用の非同期クラス(Get用)
 */
public abstract class EnglishConversationHttpGetAsyncTask extends AsyncTask<String, Integer, String> implements HostnameVerifier {
	/** アプリ内通信用のコールバック */
	public interface AsyncTaskCallback {
		/**
		 * 非同期通信開始前にコールされます。
		 *
		 * @see android.os.AsyncTask#onPreExecute
		 */
		public void onPreExecute(AsyncTask<String, Integer, String> task);

		/**
		 * 非同期通信の中間通知の際に呼び出されます。
		 *
		 * @param progress 中間通知の値
		 * @see android.os.AsyncTask#onProgressUpdate
		 */
		public void onProgressUpdate(AsyncTask<String, Integer, String> task, int progress);

		/**
		 * 非同期通信完了後にコールされます。
		 *
		 * @param recv 非同期通信からの戻り値
		 * @see android.os.AsyncTask#onPostExecute
		 */
		public void onPostExecute(AsyncTask<String, Integer, String> task, String recv);

		/**
		 * 非同期通信がキャンセルされた時にコールされます。
		 */
		public void onCancelled(AsyncTask<String, Integer, String> task);
	}

	/** アプリケーションコンテキスト */
	protected Context context;

	/** 画面側のコールバック */
	protected AsyncTaskCallback callback;

	/** テストサーバー使用フラグ（true:テストサーバーを利用、false:本番サーバーを利用） */
	protected static final boolean TEST_SERVER_MODE = false;

	/** テストサーバーのホスト名 */
	protected static final String HOST_NAME_TEST = "https://app.test-host.example/test/";

	/** 本番サーバーのホスト名 */
	protected static final String HOST_NAME_IMAGE = "https://www.api-host.example/engconvers_v2/";

	/**
	 * コンストラクタ<br>
	 * 画面側がこのクラスをnewするイメージ <br>
	 * 同時にコールバック用のロケーションをもらうイメージ <br>
	 *
	 * @param context  アプリケーションコンテキスト
	 * @param callback 画面側のコールバック
	 */
	public EnglishConversationHttpGetAsyncTask(Context context, AsyncTaskCallback callback) {
		// Both fields are shared with subclasses: context feeds the preference manager and the raw
		// certificate resource, and callback is dereferenced by every forwarded lifecycle hook, so
		// it must not be null.
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		callback.onPreExecute(this);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);

		// Only the first value of each progress update is passed on.
		callback.onProgressUpdate(this, progress[0]);
	}

	/**
	 * バックグラウンドで重い処理を行うメソッド<br>
	 *
	 * @param args 文字列を受け取るための配列が渡ってくるイメージ
	 */
	@Override
	protected String doInBackground(String... args) {
		// args[0] is the full URL built by a subclass start method; the stored flag picks the
		// first attempt, and a checkCnt of 1 allows exactly one retry with the flag flipped.
		EnglishConversationPreferenceManager p = new EnglishConversationPreferenceManager(context);
		return myCertificateConnection(args[0], p.getOreoreFlg(), 1);
	}

	/**
	 * メインスレッドのUIを表示する処理<br>
	 * 画面側にもどすにはコールバックを介さなければならない<br>
	 *
	 * @param recv 重い処理の戻り値
	 */
	@Override
	protected void onPostExecute(String recv) {
		super.onPostExecute(recv);

		// recv may be a response body, a file path, a header value, Constant.CONNECTION_ERROR or
		// null, depending on which subclass ran and how the request ended.
		callback.onPostExecute(this, recv);
	}

	/**
	 * キャンセル時のコールバック
	 */
	protected void onCancelled () {
		super.onCancelled();

		callback.onCancelled(this);
	}

	/**
	 * ホストチェック
	 *
	 * @param hostname ホスト名
	 * @param session SSL session
	 * @return true：成功、false：失敗
	 */
	@Override
	public boolean verify(String hostname, SSLSession session) {
		boolean verified = false;
		// Passes only when the server's certificate is issued for the requested host name, as the
		// platform's default check decides.
		if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)) {
			verified = false;
			L.d("Host check [" + verified + "]");
		} else {
			verified = true;
			L.d("Host check [" + verified + "]");
		}
		return verified;
	}

	/**
	 * オレオレ証明書・実証明書の違いをわからないようにする関数。<br>
	 * 初回のみオレオレ・実で接続テストを行います<br>
	 *
	 * @param strUrl URL(String)
	 * @param oreoreFlg オレオレフラグ（true:オレオレ証明書を使用する、false:実証明書を使用する）
	 * @param checkCnt 実証明書・オレオレ証明書の接続チェック回数（1の時は2回、つまり実・オレオレの両方で接続テストを行う。0の時は回数は終了
	 */
	protected String myCertificateConnection(String strUrl, boolean oreoreFlg, int checkCnt) {
		// Example with checkCnt 1 and a stored flag of false: the first call uses the default
		// trust settings; if it throws, for instance on a TLS failure or a non-200 status, the
		// catch calls again with true and 0, and if that also throws the result is
		// Constant.CONNECTION_ERROR.
		L.d("connection start [" + (oreoreFlg ? "old" : "new") + "]");
		String result = null;
		try {
			URL url = new URL(strUrl);
			SSLContext sslContext = null;
			// With the flag true, the trust managers come from the key store returned by
			// createKeyStore rather than from the platform defaults.
			if (oreoreFlg) {
				// 証明書の作成
				KeyStore keyStore = createKeyStore();

				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init(keyStore);

				// SSLSocketFactoryの取得
				sslContext = SSLContext.getInstance("TLS");
				sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());
			}

			// The cast only holds for https URLs; an http URL throws ClassCastException, which the
			// catch below handles like any other failure.
			HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
			if (oreoreFlg) {
				// sslContext is non-null here because it was built under the same flag;
				// connections made with the flag false keep the platform socket factory and
				// hostname check.
				urlConnection.setSSLSocketFactory(sslContext.getSocketFactory());
				// ホストチェックはこの接続だけに適用する
				urlConnection.setHostnameVerifier(this);
			}

			urlConnection.setRequestMethod("GET");
			urlConnection.setDoInput(true);

			// A non-200 status arrives as an IOException from checkResponse, so it takes the same
			// retry path as a handshake failure.
			result = checkResponse(urlConnection, oreoreFlg);

		} catch (Exception e) {
			if (0 != checkCnt) {
				// 実証明書、オレオレ証明書チェック未終了の場合は対称をかえて、チェックの回数をデクリメントして
				// もう一回チェックする
				result = myCertificateConnection(strUrl, !oreoreFlg, checkCnt - 1);
			} else {
				// 終了
				result = Constant.CONNECTION_ERROR;
				L.e("Http connection error.", e);
			}
		}
		return result;
	}

	/**
	 * HTTPレスポンスをチェックして処理を分ける
	 * @param urlConnection URL接続データ
	 * @param oreoreFlg     オレオレが有効（true）か無効（false）か
	 * @return 取得したデータ
	 * @throws IOException ストリーム処理にかかわるエラー
	 */
	protected String checkResponse(HttpsURLConnection urlConnection, boolean oreoreFlg) throws IOException {
		InputStream inputStream = null;
		try {
			// Any status other than 200 throws, so this method returns a value only for a
			// successful response.
			final int statusCode = urlConnection.getResponseCode();
			if (HttpURLConnection.HTTP_OK == statusCode) {
				// 結果取得
				inputStream = urlConnection.getInputStream();
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				StringBuilder stringBuilder = new StringBuilder();
				String sLine;
				// readLine strips line terminators, so a multi-line body comes back joined without
				// newlines; for example, the lines "[{" and "}]" become "[{}]".
				while (null != (sLine = bufferedReader.readLine())) {
					stringBuilder.append(sLine);
				}

				String recv = stringBuilder.toString();

				L.d(" ");
				L.d("** start ***");
				L.d(recv);
				L.d("** end ***");
				L.d(" ");

				// 証明書保存
				EnglishConversationPreferenceManager p = new EnglishConversationPreferenceManager(context);
				// Storing the flag that just succeeded lets the next doInBackground start with it.
				// When isOreoreFlg() is true, the value is written only if it changed; otherwise
				// it is always written.
				if (p.isOreoreFlg()) {
					if (oreoreFlg != p.getOreoreFlg()) {
						// 保存するのは異なる場合のみ
						L.d("Save oreoreFlg [" + (oreoreFlg ? "old" : "new") + "]");
						p.setOreoreFlg(oreoreFlg);
					}
				} else {
					L.d("Save oreoreFlg [" + (oreoreFlg ? "old" : "new") + "]");
					p.setOreoreFlg(oreoreFlg);
				}

				return recv;
			} else {
				final String msg = "HttpStatus : " + statusCode;
				throw new IOException(msg);
			}
		} finally {
			// inputStream stays null when the status was not 200, so only an opened stream is
			// closed; a close failure is caught so it cannot replace the returned body or the
			// status exception.
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					// ログだけ出力
					L.e("inputStream close error.", e);
				}
			}
		}
	}

	/**
	 * ホスト名をあげる。
	 * @return ホスト名
	 */
	protected String getHostName() {
		// TEST_SERVER_MODE is a compile-time constant, so one build always uses one host;
		// subclasses append their script path, e.g. HOST_NAME_IMAGE + "get_column.php".
		if (TEST_SERVER_MODE) {
			return HOST_NAME_TEST;
		} else {
			return HOST_NAME_IMAGE;
		}
	}

	/**
	 * 証明書環境の作成
	 * @return 証明書環境
	 * @throws CertificateException 例外
	 * @throws KeyStoreException 例外
	 * @throws IOException 例外
	 * @throws NoSuchAlgorithmException 例外
	 */
	protected KeyStore createKeyStore() throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException {
		// 証明書の作成
		CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
		// The certificate is read from the raw resource cert_2019 and stored under the alias "ca"
		// in an otherwise empty key store.
		Resources contextResources = context.getResources();
		if (null != contextResources) {
			InputStream in = contextResources.openRawResource(R.raw.cert_2019);
			Certificate ca;
			try {
				ca = certificateFactory.generateCertificate(in);
			} finally {
				if (null != in) {
					try {
						in.close();
					} catch (IOException e) {
						// ログだけ出力
						L.e("Close inputStream error.",e);
					}
				}
			}

			String keyStoreType = KeyStore.getDefaultType();
			KeyStore keyStore = KeyStore.getInstance(keyStoreType);
			// load(null, null) initialises an empty in-memory store, which must happen before
			// setCertificateEntry can be called.
			keyStore.load(null, null);
			keyStore.setCertificateEntry("ca", ca);
			return keyStore;
		}
		// Reached only when getResources() returns null, in which case the caller receives null
		// instead of a key store.
		return null;
	}
}
