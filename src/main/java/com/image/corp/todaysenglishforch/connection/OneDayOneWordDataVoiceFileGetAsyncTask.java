/*
 * Downloads one voice file using the base class's trust and retry logic, saves it in the app cache
 * directory, and passes the saved path to the callback. Only checkResponse is replaced; unlike the
 * base version, it does not store the flag in preferences, and a non-200 status returns null
 * instead of throwing.
 */
package com.image.corp.todaysenglishforch.connection;

import android.content.Context;

import com.image.corp.todaysenglishforch.utils.L;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * １日１単語データ音声の非同期クラス(GET用)
 */
public class OneDayOneWordDataVoiceFileGetAsyncTask extends EnglishConversationHttpGetAsyncTask {
	/** 音声ファイル名 */
	public static final String VOICE_FILE_NAME = "voice.m4a";

	/** 音声ファイルベースURL */
	protected static final String VOICE_URL_BASE = "https://203.0.113.10/QgRT9eEtCJ/x4aH3cbPc2/";

	public OneDayOneWordDataVoiceFileGetAsyncTask(Context context, AsyncTaskCallback callback) {
		super(context, callback);
	}

	/**
	 * HTTPレスポンスをチェックして音声ファイルをキャッシュに保存する
	 * @param urlConnection URL接続データ
	 * @param oreoreFlg     オレオレが有効（true）か無効（false）か
	 * @return 保存したファイルのパス
	 * @throws IOException ストリーム処理にかかわるエラー
	 */
	@Override
	protected String checkResponse(HttpsURLConnection urlConnection, boolean oreoreFlg) throws IOException {
		String recv = null;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		BufferedOutputStream bufferedOutputStream = null;
		try {
			final int statusCode = urlConnection.getResponseCode();
			// Any status other than 200 returns null without throwing, so no retry happens and the
			// callback receives null.
			if (HttpURLConnection.HTTP_OK == statusCode) {
				inputStream = urlConnection.getInputStream();

				// Every download writes to the same file name, so a later download overwrites the
				// earlier file.
				String fileName = context.getCacheDir() + "/" + VOICE_FILE_NAME;
				L.d("voice file create = " + fileName);
				outputStream = new FileOutputStream(
						new File(
								fileName));
				bufferedOutputStream = new BufferedOutputStream(outputStream);

				int readSize;
				byte[] buffer = new byte[1024];
				// Copies in chunks of up to 1024 bytes; read returns -1 only at the end of the
				// stream.
				while (-1 != (readSize = inputStream.read(buffer))) {
					bufferedOutputStream.write(buffer, 0, readSize);
				}
				bufferedOutputStream.flush();

				recv = fileName;
			}
		} finally {
			// The buffered stream is closed first so any remaining bytes reach outputStream;
			// closing the already-closed FileOutputStream again afterwards has no further effect.
			if (null != bufferedOutputStream) {
				try {
					bufferedOutputStream.close();
				} catch (IOException e) {
					L.e("bufferedOutputStream close error.", e);
				}
			}
			if (null != outputStream) {
				try {
					outputStream.close();
				} catch (IOException e) {
					L.e("outputStream close error.", e);
				}
			}
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					L.e("inputStream close error.", e);
				}
			}
		}
		return recv;
	}

	/**
	 * 通信開始の命令
	 *
	 * @param voiceFileName 取得対象音声ファイル名
	 */
	public void start(String voiceFileName) {
		// voiceFileName is appended unchanged to the fixed base URL, so it must already form a
		// valid path segment.
		String strUrl = VOICE_URL_BASE + voiceFileName;
		execute(strUrl);
	}
}
