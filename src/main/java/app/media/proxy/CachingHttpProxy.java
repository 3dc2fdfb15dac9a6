package app.media.proxy;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.client.core.main.R;
import app.analytics.UserAgent;

import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.Md5Utils;
import com.dorletix.android.dorletixBase.helper.ToastHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.UnknownHostException;

/**
 * Local Proxy,Cache audio stream
 */
public class CachingHttpProxy {

    private static final String TAG = "HttpGetProxy";
    private static final String LOCAL_HOST = "127.0.0.1";
    private static final int PORT_HTTP = 80;
    private int port;
    /**
     * Starts true. startProxy clears it, and finishListener sets it again when it closes the
     * server socket, which ends the worker's loop.
     */
    private boolean stopped = true;
    private ServerSocket serverSocket = null;
    private Socket localSocket = null;
    private Socket remoteSocket = null;
    /**
     * Set by resolveLocalUrl only for a URL with an explicit port or an http scheme; otherwise it
     * keeps its earlier value, which is null on first use.
     */
    private SocketAddress remoteAddress;
    private String remoteHost;
    private String remoteUrl;
    private InputStream remoteInput;
    private OutputStream remoteOutput;
    private InputStream localInput;
    private OutputStream localOutput;
    private File cacheFile;
    private static int MESSAGE_URL_READY = 1;
    private FinishListener finishListener = new FinishListener() {
        @Override
        public void onFinish() {
            // Closes each stream and socket in turn. If one close throws an IOException, the
            // closes after it are skipped. Only the branch that closes the server socket sets
            // stopped.
            try {
                Logger.verbose("finishListener");
                if (localInput != null) {
                    localInput.close();
                }
                if (remoteOutput != null) {
                    remoteOutput.close();
                }
                if (remoteInput != null) {
                    remoteInput.close();
                }
                if (localOutput != null) {
                    localOutput.close();
                }
                if (localSocket != null) {
                    localSocket.close();
                    localSocket = null;
                }
                if (remoteSocket != null) {
                    remoteSocket.close();
                }
                if (serverSocket != null) {
                    serverSocket.close();
                    serverSocket = null;
                    stopped = true;
                }
                if (cacheInput != null) {
                    cacheInput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };
    UrlCallback urlCallback;
    InputStream cacheInput;
    Context context;
    LoadDataListener loadDataListener;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the proxy, and onUrlReady runs on that thread rather than on the resolver
     * thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            if (message.what == MESSAGE_URL_READY) {
                String localUrl = (String) message.obj;

                // Read when the message arrives, so a callback set after getLocalUrl but before
                // delivery is still used.
                UrlCallback urlCallback = getUrlCallback();

                if (null != urlCallback) {
                    urlCallback.onUrlReady(localUrl);
                }
            }
        }
    };

    /**
     * Get File from url
     *
     * @param context
     * @param url
     * @return
     */
    private File getCacheFile(Context context, String url) {
        // The file name depends only on the URL, so asking for the same URL again finds the bytes
        // cached earlier in the app's cache directory.
        String fileName = Md5Utils.md5Short(url);
        return new File(AppContextHolder.getContext().getCacheDir(), fileName);
    }

    public CachingHttpProxy(int port) {
        this.port = port;
    }

    private void openServerSocket(int port) {
        try {
            // Binds only when there is no socket or the old one was closed, so the calls from
            // getLocalUrl and from each worker pass reuse a socket that is still open.
            if (serverSocket == null || serverSocket.isClosed()) {
                Logger.verbose(TAG);
                serverSocket = new ServerSocket();
                // SO_REUSEADDR has to be set before bind; it lets the port be bound again while
                // connections from an earlier socket on it are still closing.
                serverSocket.setReuseAddress(true);
                serverSocket.bind(new InetSocketAddress(InetAddress.getByName(LOCAL_HOST), port));
            }
        } catch (UnknownHostException e) {
            // Errors are only printed. An unbound socket then makes accept in the worker throw,
            // and that pass ends through its finally block.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void resolveLocalUrl(final String url, final URI uri) {

        // The InetSocketAddress constructor resolves the host name; that work runs on this new
        // thread, and the result comes back through handler.
        new Thread() {
            String result;

            @Override
            public void run() {
                remoteHost = uri.getHost();
                if (uri.getPort() != -1) {
                    remoteAddress = new InetSocketAddress(remoteHost, uri.getPort());
                    result = url.replace(remoteHost + ":" + uri.getPort(), LOCAL_HOST + ":" + port);
                } else if (url.startsWith("http://")) {
                    remoteAddress = new InetSocketAddress(remoteHost, PORT_HTTP);
                    result = url.replace(remoteHost, LOCAL_HOST + ":" + port);
                } else {
                    // Any other URL, such as https without a port, is handed back unchanged and
                    // does not go through the proxy.
                    result = url;
                }
                Message message = handler.obtainMessage();
                message.what = MESSAGE_URL_READY;
                message.obj = result;
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Start server socket and get local url.
     *
     * @param context
     * @param url
     */
    public void getLocalUrl(Context context, String url) {

        // Binding here, before the rewritten URL is delivered, lets the player's connection wait
        // in the socket's backlog even if startProxy has not yet started the worker.
        openServerSocket(port);

        Logger.debug("getLocalURL = %s", url);

        remoteUrl = url;

        this.context = context.getApplicationContext();

        cacheFile = getCacheFile(context, url);

        try {
            // The file is created empty up front, so it exists from the first request.
            if (!cacheFile.exists()) {
                cacheFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // URI.create throws IllegalArgumentException on a malformed URL, and by then remoteUrl and
        // the cache file have already been set.
        URI uri = URI.create(url);// Uniform Resource Identifier
        resolveLocalUrl(url, uri);
    }

    public UrlCallback getUrlCallback() {
        return urlCallback;
    }

    public LoadDataListener getLoadDataListener() {
        return loadDataListener;
    }

    public boolean isStopped() {
        return stopped;
    }


    public interface UrlCallback {
        void onUrlReady(String localUrl);
    }

    public interface LoadDataListener {
        void onLoadData();

    }

    public void setUrlCallback(UrlCallback urlCallback) {
        this.urlCallback = urlCallback;
    }

    public void setLoadDataListener(LoadDataListener loadDataListener) {
        this.loadDataListener = loadDataListener;
    }


    /**
     * Passing false only changes the flag. Passing true also closes every socket and stream
     * through finishListener, and closing the server socket unblocks a worker waiting in accept.
     */
    public void setStopped(boolean stopped) {
        this.stopped = stopped;
        if (stopped) {
            finishListener.onFinish();
        }
    }

    private interface FinishListener {
        void onFinish();
    }

    /**
     * Working thread
     */
    private final class ProxyWorker extends Thread {

        /**
         * Matched bytes of the blank line that ends a response header; 4 once it is passed.
         */
        private int headerEndMatched;

        /**
         * Returns how many of the first length bytes still belong to the response header.
         */
        private int headerBytes(byte[] bytes, int length) {
            int start = 0;
            // The match count carries over between calls, so a terminator split across two buffers
            // is still found. For example, on the 22 bytes "HTTP/1.1 200 OK\r\n\r\nabc" starting
            // from 0, the count reaches 4 at index 18 and 19 is returned, leaving the 3 body
            // bytes.
            while (headerEndMatched < 4 && start < length) {
                byte b = bytes[start++];
                if (b == (headerEndMatched % 2 == 0 ? '\r' : '\n')) {
                    headerEndMatched++;
                } else {
                    // A byte that does not match restarts the match, at 1 when that byte is itself
                    // a carriage return, so \r\r\n\r\n still ends the header.
                    headerEndMatched = b == '\r' ? 1 : 0;
                }
            }
            // When the count is already 4 the loop does not run and 0 is returned, so the whole
            // buffer counts as body.
            return start;
        }

        /**
         * Copies the remote response to the local client and appends it to the cache file. After a
         * replay its header is left out of both, as the cached response's header was sent.
         */
        private void transferStream(byte[] buffer, FileOutputStream cfos, long from) throws IOException {

            int readBytes = 0;
            StringBuffer stringBuffer = new StringBuffer();
            // Loops until the server closes the stream. The 15-second socket timeout makes a
            // stalled read throw SocketTimeoutException, an IOException that the caller's catch
            // handles.
            while ((readBytes = remoteInput.read(buffer)) != -1) {
                byte[] carray = new byte[readBytes];
                System.arraycopy(buffer, 0, carray, 0, readBytes);
                String line = new String(carray);
                stringBuffer.append(line);
                int start = headerBytes(carray, readBytes);
                // On a fresh download headerEndMatched is 4, so start is 0 and the header and body
                // are both written. That is the layout a later replay reads back.
                localOutput.write(buffer, start, readBytes - start);
                localOutput.flush();
                cfos.write(carray, start, readBytes - start);
            }
        }

        @Override
        public void run() {
            byte[] buffer = new byte[1024];
            byte[] cache_buffer = new byte[1024];
            FileOutputStream cfos = null;
            // Each pass serves one accepted connection. When the server socket was set,
            // finishListener in the finally block sets stopped, so the loop ends after that
            // connection.
            while (!stopped) {
                {
                    try {
                        if (TextUtils.isEmpty(remoteUrl)) {
                            ToastHelper.showResToast(R.string.error_audio_url_empty);
                            break;
                        }
                        openServerSocket(port);
                        // Blocks until the player connects to the rewritten URL, or until
                        // setStopped(true) closes the server socket.
                        localSocket = serverSocket.accept();
                        if (cacheFile == null) {
                            Logger.debug("cacheFile is null for url: %s", (TextUtils.isEmpty(remoteUrl) ? "null" : remoteUrl));
                            cacheFile = getCacheFile(context, remoteUrl);
                        }

                        long cacheFileSize = cacheFile.length();

                        localInput = localSocket.getInputStream();
                        localOutput = localSocket.getOutputStream();
                        // With append false, the FileOutputStream constructor truncates the file
                        // to zero bytes, which throws away a partial download of 15360 bytes or
                        // less.
                        boolean append = cacheFile.exists() && cacheFileSize > 1024L * 15;
                        cfos = new FileOutputStream(cacheFile, append);
                        cacheInput = new FileInputStream(cacheFile);
                        Logger.debug("cache file length " + cacheFileSize);

                        // Cached data (the first response, header and body) is replayed only above
                        // 15 KiB (15360 bytes). Smaller partial files are truncated above and fetched
                        // again from the start.
                        long cachedHeaderLength = 0;
                        // A count of 4 turns the header search off, so when nothing is replayed
                        // the server's reply is passed through and cached with its header.
                        headerEndMatched = 4;
                        if (cacheFileSize > 1024L * 15) {
                            Logger.debug("file  = %s", cacheFile.getName());
                            int c = 0;
                            // Matching starts at 0 here to measure the header at the front of the
                            // cache file.
                            headerEndMatched = 0;
                            while ((c = cacheInput.read(cache_buffer)) != -1) {
                                // The sum ends as the header length, because headerBytes returns
                                // the whole buffer length until the terminator is seen and 0 once
                                // it is passed.
                                cachedHeaderLength += headerBytes(cache_buffer, c);
                                localOutput.write(cache_buffer, 0, c);
                                localOutput.flush();
                            }
                            // Reset after the replay so that transferStream strips the server's
                            // new header, since the client already got the cached one.
                            headerEndMatched = 0;
                        }

                        int readBytes = 0;
                        String str = "";
                        StringBuilder sb = new StringBuilder();
                        // Collects the player's request until it holds GET and the blank line. If
                        // the connection closes before that, sb stays empty.
                        while ((readBytes = localInput.read(buffer)) != -1) {
                            String localRequest = new String(buffer, 0, readBytes);
                            Logger.debug("localSocket----> %s", localRequest);
                            str += localRequest;
                            if (str.contains("GET") && str.contains("\r\n\r\n")) {
                                String[] array = str.split("\r\n");
                                // The request line is kept as sent; it already carries the remote
                                // path, because only the host and port were rewritten in the URL.
                                sb.append(array[0] + "\r\n");
                                sb.append("Host: " + remoteHost + "\r\n");
                                sb.append("Connection: close\r\n");
                                sb.append("User-Agent: " + UserAgent.buildUserAgent() + "\r\n");
                                // Asks the server for the bytes after the cached body. For example,
                                // a 20000-byte cache file with a 200-byte header sends "bytes=19800-".
                                sb.append("Range: bytes=" + (cacheFile.length() - cachedHeaderLength) + "-\r\n");

                                // split drops trailing empty strings, so the last element is the
                                // client's final header line, copied unchanged after the proxy's
                                // own headers.
                                sb.append(array[array.length - 1] + "\r\n\r\n");
                                break;
                            }
                        }
                        Logger.debug("remoteHttpHeader----> %s" + sb.toString());
                        Logger.debug("..........local finish receive..........");
                        remoteSocket = new Socket();
                        remoteSocket.connect(remoteAddress);
                        // The timeout applies to reads after the connect; the connect call itself
                        // has no timeout.
                        remoteSocket.setSoTimeout(1000 * 15);
                        Logger.debug("..........remote Server connected..........");
                        remoteInput = remoteSocket.getInputStream();
                        remoteOutput = remoteSocket.getOutputStream();
                        remoteOutput.write(sb.toString().getBytes());
                        remoteOutput.flush();

                        // cache_buffer is reused for the transfer. cfos appends after the replayed
                        // bytes, or writes into the truncated file.
                        transferStream(cache_buffer, cfos, 0L);
                        // Reached only when the whole reply was copied without an exception.
                        if (loadDataListener != null) {
                            loadDataListener.onLoadData();
                            Logger.debug("..........onLoadDataListener..........");
                        }

                        Logger.debug("..........over..........");


                    } catch (IOException e) {
                        Logger.errorThrowable(e, "remoteUrl=" + remoteUrl);
                    } finally {
                        try {
                            if (cfos != null) {
                                cfos.close();
                            }
                            if (remoteInput != null) {
                                remoteInput.close();
                            }
                            // Closes the remaining sockets and streams. When the server socket is
                            // set, this also sets stopped.
                            finishListener.onFinish();
                        } catch (IOException e) {
                            Logger.errorThrowable(e, "remoteUrl=" + remoteUrl);
                        }
                    }

                }
            }
        }
    }

    private Thread proxyThread = null;

    public void startProxy() throws IOException {
        Logger.debug("startProxy--url = %s", remoteUrl);
        // A new worker starts only when none exists yet or the proxy is stopped; otherwise the
        // running worker is kept.
        if (proxyThread == null || isStopped()) {
            proxyThread = new ProxyWorker();
            // Cleared before start, so the worker's first loop check cannot see the old value.
            stopped = false;
            proxyThread.start();
        }
        // Repeats the clear for the path that keeps the existing worker; setStopped(false) closes
        // nothing.
        setStopped(false);
    }
}
