/*
 * Sends IM error reports to ErrorHelper. The HTTP, socket and ANR reports first run
 * NetworkDiagnose.diagnose and report only from its onSummary callback: they join a header built
 * from the request or message with LogBuffer's dump of the summary, and send nothing when that
 * dump is empty. reportError sends its message at once, with no diagnosis.
 */
package im.diagnose;

import android.os.Looper;
import android.text.TextUtils;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.renlebex.error.ErrorHelper;
import com.dorletix.im.packets.SJBRequest;
import com.dorletix.messaging.protocol.channel.Type;

public class ImErrorReporter {

	/**
	 * onSummary may run on a diagnosis worker thread, or straight on the caller's thread when the
	 * run is offline or throttled, so the header records whether it ran on the main looper.
	 */
	public static void reportAnr(final String message) {
		NetworkDiagnose.diagnose(new NetworkDiagnose.DiagnoseListener() {
			@Override
			public void onLog(String log, boolean success) {
			}

			@Override
			public void onSummary(String summary) {
				String threadTag = Looper.myLooper() == Looper.getMainLooper() ? "UI" : "非UI";
				String format = LogBuffer.getInstance().dumpWithExtra(summary);
				if (!TextUtils.isEmpty(format)) {
					String head = "[ anr：" + threadTag + " " + message + "]\n";
					Logger.error("IMLOG\n" + head + format);
					ErrorHelper.reportIMError("SJBErrorTypeIM",
							"SJBErrorMoudleIM", null, 600004, head + format, null);
				}
			}
		});
	}

	public static void reportHttpError(final SJBRequest request, final String id, final String httpCode) {
		reportHttpErrorWithCause(request, id, httpCode, null);
	}

	public static void reportHttpErrorWithCause(final SJBRequest request, final String id,
	                                            final String httpCode, final Throwable tx) {
		// SYNC and LOGIN requests return before diagnose is called, so they neither reach
		// ErrorHelper nor use up the diagnosis's 10-second window.
		if (request.type == Type.SYNC) {
			//同步消息不通知
			return;
		}
		if (request.type == Type.LOGIN) {
			//登录消息不通知
			return;
		}
		NetworkDiagnose.diagnose(new NetworkDiagnose.DiagnoseListener() {
			@Override
			public void onLog(String log, boolean success) {
			}

			@Override
			public void onSummary(String summary) {
				String format = LogBuffer.getInstance().dumpWithExtra(summary);
				if (!TextUtils.isEmpty(format)) {
					String head = "[ --消息内容：type:" + request.type + " -- " + httpCode + "]\n";
					// The third argument tags the report as HTTP_<type>_<id>; tx is null when this
					// is reached through reportHttpError.
					ErrorHelper.reportIMError("SJBErrorTypeIM",
							"SJBErrorMoudleIM", "HTTP_" + request.type + "_" + id,
							600005, head + format, tx);
				}

			}
		});
	}

	public static void reportSocketError(final SJBRequest request, final String id, final String socketCode) {
		reportSocketErrorWithCause(request, id, socketCode, null);
	}

	public static void reportSocketErrorWithCause(final SJBRequest request, final String id,
	                                              final String socketCode, final Throwable tx) {
		if (request.type == Type.SYNC) {
			//同步消息不通知
			return;
		}
		if (request.type == Type.LOGIN) {
			//登录消息不通知
			return;
		}
		NetworkDiagnose.diagnose(new NetworkDiagnose.DiagnoseListener() {
			@Override
			public void onLog(String log, boolean success) {
			}

			@Override
			public void onSummary(String summary) {
				String format = LogBuffer.getInstance().dumpWithExtra(summary);
				if (!TextUtils.isEmpty(format)) {
					String head;
					// If imSendMessage or its message is null, building this header throws. The
					// catch then falls back to the request type and imSendMessage itself, which
					// string concatenation prints as null.
					try {
						head = "[ --消息内容：chatId:" + request.imSendMessage.chatId
								+ " " + request.imSendMessage.message.content + "--"
								+ " " + socketCode + "]\n";
					} catch (Exception ex) {
						head = "[ --消息内容：" + request.type + " " +
								request.imSendMessage + "-- " + socketCode + "]\n";
					}

					ErrorHelper.reportIMError("SJBErrorTypeIM",
							"SJBErrorMoudleIM", "SOCKET_" + request.type + "_" + id,
							600006, head + format, tx);
				}

			}
		});
	}

	/**
	 * Reports right away on the caller's thread, with no diagnosis and no LogBuffer dump.
	 */
	public static void reportError(String message) {
		ErrorHelper.reportIMError("SJBErrorTypeIM", "SJBErrorMoudleIM",
				null, 600003, message, null);
	}
}
