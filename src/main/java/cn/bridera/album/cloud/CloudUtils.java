package cn.bridera.album.cloud;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * 云端账号设置
 */
public class CloudUtils {

	/** the account's settings: islogin, user_information (JSON with numbers) */
	public static SharedPreferences getCloudSetting(Context context) {
		return context.getSharedPreferences("cloud", Context.MODE_PRIVATE);
	}

	public static SharedPreferences.Editor getCloudEditor(Context context) {
		return getCloudSetting(context).edit();
	}

	/**
	 * a client for the servers' HTTPS: the system's TLS and trust, checking the host name. (HttpClient's own TLS
	 * factory is not used: Android's copies of org.apache.http.conn.ssl, which it needs, differ from it.)
	 */
	public static HttpClient getNewHttpClient() {
		return HttpClients.custom().setSSLSocketFactory(new LayeredConnectionSocketFactory() {
			@Override
			public Socket createSocket(HttpContext context) {
				return new Socket();
			}

			@Override
			public Socket connectSocket(int timeout, Socket socket, HttpHost host, InetSocketAddress remote,
					InetSocketAddress local, HttpContext context) throws IOException {
				if (local != null) {
					socket.bind(local);
				}
				socket.connect(remote, timeout);
				return createLayeredSocket(socket, host.getHostName(), remote.getPort(), context);
			}

			@Override
			public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
					throws IOException {
				SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket,
						target, port, true);
				SSLParameters parameters = ssl.getSSLParameters();
				parameters.setEndpointIdentificationAlgorithm("HTTPS");
				ssl.setSSLParameters(parameters);
				ssl.startHandshake();
				return ssl;
			}
		}).build();
	}
}
