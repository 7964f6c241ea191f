/*
 * Extends the Apache DefaultHttpClient so that HTTPS connections trust the certificates of a
 * keystore bundled as a raw resource. When the client first needs a connection manager,
 * createClientConnectionManager registers plain HTTP on port 80 and HTTPS on port 443, the latter
 * through createSSLSocketFactory. The context saved by the constructor supplies the resources the
 * keystore is read from.
 */
package com.image.corp.todaysenglishforch.utils;

import android.content.Context;
import android.content.res.Resources;

import com.image.corp.todaysenglishforch.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;

public class EnglishConversationHttpClient extends DefaultHttpClient {

	/**
	 * コンテキスト変数
	 */
	protected Context context;
	
	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	public EnglishConversationHttpClient( Context context ) {
		this.context = context;
	}
	
	/**
	 * The default set of schemes. http / https
	 * 
	 * @return ClientConnectionManager
	 */
	@Override
	protected ClientConnectionManager createClientConnectionManager() {
		SchemeRegistry registry = new SchemeRegistry();
		//HTTPのscheme登録
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		//HTTPSのscheme登録; 注意:443番ポート
		registry.register(new Scheme("https", createSSLSocketFactory(), 443));
		
		// SingleClientConnManager holds a single connection, so requests through this client must
		// not run concurrently.
		return new SingleClientConnManager(getParams(), registry);
	}

	/**
	 * ssl対応
	 * @return SSLSocketFactory
	 */
	protected SSLSocketFactory createSSLSocketFactory() {
		SSLSocketFactory ret = null;
		
		Resources r=context.getResources();
		
		if ( r != null ) {
			//rawリソースから証明書を取り出す
			InputStream in=r.openRawResource( R.raw.cert_2019 );
			//証明書を元に証明書enviromentを生成
			try {
				// The bundled keystore is read in BKS format and used as the trust store.
				// STRICT_HOSTNAME_VERIFIER requires the server's host name to match its
				// certificate.
				KeyStore trusted = KeyStore.getInstance("BKS");
				char trustPass[]="KEYSTORE_PASSWORD".toCharArray();
				try {
					trusted.load(in,trustPass);
					ret=new SSLSocketFactory(trusted);
					ret.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
				} catch(Exception e) {
					// If loading fails, the exception is printed and ret stays null.
					e.printStackTrace();
				}
			} catch (KeyStoreException e) {
				e.printStackTrace();
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}
		else ret=SSLSocketFactory.getSocketFactory();
				
		return ret;
	}
}
