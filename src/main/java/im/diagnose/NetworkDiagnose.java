/*
 * Runs a network diagnosis and streams its results to a listener. diagnose resets the shared
 * static listener, counter and log buffer, then starts ten checks. The network-state and TCP
 * checks run synchronously, the four HTTP checks report through client callbacks, and the three
 * pings and the DNS lookup run on their own threads. Each check hands its text to appendLog, which
 * passes every entry to onLog and fires onSummary with the joined log once the counter reaches
 * MAX_LOG_COUNT.
 */
package im.diagnose;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.im.client.SocketClient;
import app.im.config.ServerConfig;

import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.renlebex.base.ResponseHeaders;
import com.dorletix.android.renlebex.base.ShortTimeoutHttpClient;
import com.dorletix.android.renlebex.base.TextResponseHandler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NetworkDiagnose {

	public interface DiagnoseListener {
		/**
		 * 日志来一条，显示一条
		 */
		void onLog(String log, boolean success);

		/**
		 * 所有日志聚合在一起
		 *
		 * @param summary 日志之间使用\n分隔
		 */
		void onSummary(String summary);
	}

	private static final String MS_URL = "https://main.chat-service.example/";
	private static final String PING_URL = "https://ping.chat-service.example/ping/";
	private static final String BAIDU_HOST = "baidu.com";
	private static final String MYIP_URL = "http://myip.ipip.net";
	private static final String GOOGLE_204_URL = "http://www.google.cn/generate_204";
	private static final String IMCS_HOST = "cs.chat-service.example";
	private static Context appContext;

	/**
	 * Shared by all runs. A new diagnose replaces it together with log and logCount, so results
	 * still arriving from an earlier run land in the newest run's buffer and listener.
	 */
	private static DiagnoseListener listener;

	/**
	 * Zero at start, so the first call is never throttled.
	 */
	private static volatile long lastRunTime;

	/**
	 * Counts appendLog calls since the last reset. Because the test is >=, onSummary fires on the
	 * tenth entry and again on any later one.
	 */
	private static int logCount;
	private static final int MAX_LOG_COUNT = 10;
	private static StringBuilder log;

	/**
	 * Synchronized because ping and DNS threads and HTTP callbacks append at the same time. The
	 * summary check comes after the append, so the tenth entry is part of the summary.
	 */
	private static synchronized void appendLog(String msg, boolean success) {
		logCount++;
		log.append(msg);
		if (listener != null) {
			listener.onLog(msg, success);
		}
		if (logCount >= MAX_LOG_COUNT && listener != null) {
			listener.onSummary(log.toString());
		}
	}


	/**
	 * 网络诊断
	 * 固定异步并发
	 */
	public static void diagnose(final DiagnoseListener listener) {
		try {
			// Offline and throttled calls answer the given listener directly and leave the shared
			// state untouched, so a run already in progress keeps its listener and buffer.
			if (!NetworkUtils.isNetworkAvailable(appContext)) {
				//无网络使用特殊模式
				listener.onLog("未连接网络", false);
				listener.onSummary("[ " + currentTime() + ", ---------网络诊断----------- ]\n"
						+ "[ " + currentTime() + ", ---------未连接网络----------- ]\n");
				return;
			}
			//简单限流 10秒
			if (System.currentTimeMillis() - lastRunTime <= 10000) {
				listener.onLog("请求频繁,请稍后再试", true);
				listener.onSummary("[ " + currentTime() + ", ---------网络诊断----------- ]\n"
						+ "[ " + currentTime() + ", -------请求频繁,请稍后再试--------- ]\n");
				return;
			}
			lastRunTime = System.currentTimeMillis();

			// All three are reset before any check starts, because checks begin appending at once
			// and the counter must start from zero for the summary to fire after ten entries.
			NetworkDiagnose.listener = listener;
			NetworkDiagnose.logCount = 0;
			NetworkDiagnose.log = new StringBuilder();
			// The header goes straight into the buffer, so it shows in the summary but is neither
			// counted nor passed to onLog.
			log.append("[ " + currentTime() + ", " + "---------网络诊断----------- ]\n");

			//网络状态
			checkNetworkState();
			//TCP 连接状态
			checkTcp();
			//Http调用
			checkHttpWithOk(MS_URL);
			checkHttp(GOOGLE_204_URL);
			checkHttp(MYIP_URL);
			checkHttp(PING_URL);
			//Ping 测试
			ping(BAIDU_HOST);
			ping(MS_URL);
			ping(IMCS_HOST);
			//DNS 测试
			lookupDns(IMCS_HOST);
		} catch (Exception e) {
		}
	}

	/**
	 * 查询DNS
	 */
	private static void lookupDns(final String host) {
		new Thread(
				new Runnable() {
					@Override
					public void run() {
						try {
							StringBuilder sb = new StringBuilder();
							// getByName gives the first address and getAllByName gives all of
							// them, so the first address appears twice. Each entry is closed with
							// " ]" and the next one opened with a timestamp.
							InetAddress iAddress = InetAddress.getByName(host);
							InetAddress[] iAddressList = InetAddress.getAllByName(host);

							sb.append(iAddress.toString() + " ]\n[ " + currentTime() + ", ");
							for (InetAddress i : iAddressList) {
								sb.append(i.toString() + " ]\n[ " + currentTime() + ", ");
							}
							appendLog("[ " + currentTime() + ", DNS:" + host + " ]\n"
									+ "[ " + currentTime() + ", " + sb.toString() + " ]\n", true);
						} catch (Exception e) {
							appendLog("[ " + currentTime() + ", DNS error:" + host + " ]\n", true);
						}

					}
				}).start();
	}

	/**
	 * 格式化时间
	 */
	private static String currentTime() {
		Date now = Calendar.getInstance().getTime();
		// A new formatter is made per call, since SimpleDateFormat is not thread-safe and this
		// runs on several threads at once.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		return format.format(now);
	}

	/**
	 * 执行http
	 */
	private static void checkHttp(final String url) {
		try {
			ShortTimeoutHttpClient client = new ShortTimeoutHttpClient();
			// Both callbacks pass success true, so these URLs only record the status and a
			// truncated body.
			client.getWithUrl(url, null, null, "IO", new TextResponseHandler() {
				@Override
				public void onFailure(int statusCode, ResponseHeaders headers, String responseString, Throwable throwable) {
					appendLog(
							"[ " + currentTime() + ", HTTP:" + url + " ]\n" +
									"[ " + currentTime() + ", " + "StatusCode:" + statusCode + " ]\n" +
									"[ " + currentTime() + ", " + "Result:" + truncate(responseString) + " : " + throwable.getMessage() + " ]\n", true);
				}

				@Override
				public void onSuccess(int statusCode, ResponseHeaders headers, String responseString) {
					String result = responseString == null ? "" : responseString;
					appendLog(
							"[ " + currentTime() + ", HTTP:" + url + " ]\n" +
									"[ " + currentTime() + ", " + "StatusCode:" + statusCode + " ]\n" +
									"[ " + currentTime() + ", " + "Result:" + truncate(result) + " ]\n", true);
				}
			});
		} catch (Exception e) {
			appendLog("[ " + currentTime() + ", HTTP:" + url + " ]\n" +
					"[ " + currentTime() + ", " + "Result:" + e.getMessage() + " ]\n", true);
		}

	}

	/**
	 * 执行http
	 */
	private static void checkHttpWithOk(final String url) {
		try {
			ShortTimeoutHttpClient client = new ShortTimeoutHttpClient();
			client.getWithUrl(url, null, null, "IO", new TextResponseHandler() {
				@Override
				public void onFailure(int statusCode, ResponseHeaders headers, String responseString, Throwable throwable) {
					appendLog(
							"[ " + currentTime() + ", HTTP:" + url + " ]\n" +
									"[ " + currentTime() + ", " + "StatusCode:" + statusCode + " ]\n" +
									"[ " + currentTime() + ", " + "Result:" + truncate(responseString) + " : " + throwable.getMessage() + " ]\n", false);
				}

				@Override
				public void onSuccess(int statusCode, ResponseHeaders headers, String responseString) {
					String result = responseString == null ? "" : responseString;
					String msg = "[ " + currentTime() + ", HTTP:" + url + " ]\n" +
							"[ " + currentTime() + ", " + "StatusCode:" + statusCode + " ]\n" +
							"[ " + currentTime() + ", " + "Result:" + truncate(result) + " ]\n";
					// The check passes only when the trimmed body is exactly ok; a body of OK or
					// an error page is logged as a failure.
					if (result.trim().equals("ok")) {
						appendLog(msg, true);
					} else {
						appendLog(msg, false);
					}
				}
			});
		} catch (Exception e) {
			appendLog("[ " + currentTime() + ", HTTP:" + url + " ]\n" +
					"[ " + currentTime() + ", " + "Result:" + e.getMessage() + " ]\n", false);
		}

	}

	/**
	 * 执行tcp
	 */
	private static void checkTcp() {
		String host = ServerConfig.getHost();
		// Reads the current socket state without trying to connect, and the entry's success flag
		// is that connected value.
		boolean connected = SocketClient.getInstance().isConnected();
		appendLog("[ " + currentTime() + ", TCP:" + host + " ,Connected:" + connected + " ]\n", connected);
	}

	/**
	 * 检查网络连接
	 */
	private static void checkNetworkState() {
		try {
			boolean netResult = false;
			StringBuilder netLog = new StringBuilder();
			if (NetInfoUtils.isConnected(appContext)) {
				netResult = true;
				netLog.append("[ " + currentTime() + ", " + "当前是否联网:已联网");
				netLog.append(", ");
			} else {
				netLog.append("[ " + currentTime() + ", " + "当前是否联网:未联网");
				netLog.append(", ");
			}
			String networkType = NetInfoUtils.getNetworkType(appContext);
			//联网 才检测 IP
			netLog.append("当前联网类型:" + networkType + " ]");
			netLog.append("\n");

			String ip = null;
			String gateway = null;
			// Only a connected device looks up an address. On WIFI it reads the Wi-Fi IP and
			// gateway, on other types the local IP, and offline it writes a fixed loopback
			// placeholder.
			if (netResult) {
				if ("WIFI".equals(networkType)) {
					ip = NetInfoUtils.getWifiIp(appContext);
					gateway = NetInfoUtils.getWifiGateway(appContext);
					netLog.append("[ " + currentTime() + ", 本地IP:" + ip + ", ");
				} else {
					ip = NetInfoUtils.getLocalIp();
					netLog.append("[ " + currentTime() + ", 本地IP:" + ip + ", ");
				}
			} else {
				netLog.append("[ " + currentTime() + ", 本地IP:127.0.0.1, ");
			}
			if (gateway != null) {
				netLog.append("本地网关:" + gateway + ", ");
			}
			if (netResult) {
				netLog.append("本地DNS:" + NetInfoUtils.getSystemProperty("dns1") + "," + NetInfoUtils.getSystemProperty("dns2") + " ]");
				netLog.append("\n");
			} else {
				netLog.append("本地DNS:0.0.0.0,0.0.0.0 ]");
				netLog.append("\n");
			}

			appendLog(netLog.toString(), netResult);

		} catch (Exception e) {
			// An exception still produces one entry, which keeps the count towards the summary.
			appendLog(e.getMessage(), true);
		}
	}

	@NonNull
	private static String truncate(String result) {
		// Example: null or empty gives "", a 26-character body keeps its first 20 characters, and
		// a 12-character body is returned unchanged.
		if (TextUtils.isEmpty(result)) {
			return "";
		}
		if (result.length() > 20) {
			return result.substring(0, 20);
		}
		return result;
	}

	private static void ping(final String host) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String hostString = host;
				// Strips the scheme and then every slash, so MS_URL is pinged by its bare host
				// name; plain host names pass through unchanged.
				if (hostString.startsWith("http://")) {
					hostString = hostString.replace("http://", "");
				}
				if (hostString.startsWith("https://")) {
					hostString = hostString.replace("https://", "");
				}
				if (hostString.endsWith("/")) {
					hostString = hostString.replace("/", "");
				}
				BufferedReader in = null;
				try {
					Runtime run = Runtime.getRuntime();
					// Sends three echo requests with the system ping binary and reads its standard
					// output line by line, giving each line a fresh timestamp.
					Process proc = run.exec("/system/bin/ping -c 3 " + hostString);
					in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
					String line = null;
					StringBuilder sb = new StringBuilder();
					while ((line = in.readLine()) != null) {
						sb.append(line + " ]\n[ " + currentTime() + ", ");
					}
					appendLog("[ " + currentTime() + ", PING:" + hostString + " ]\n" +
							"[ " + currentTime() + ", " + sb.toString() + " ]\n", true);
				} catch (Exception e) {
					// An exception while starting or reading the process is still counted, with
					// success true.
					appendLog("[ " + currentTime() + ", PING error:" + hostString + " ]\n", true);
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}

	public static void setContext(Context context) {
		NetworkDiagnose.appContext = context;
	}
}
