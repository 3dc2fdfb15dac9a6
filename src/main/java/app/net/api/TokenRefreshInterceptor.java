/*
 * Retries a request once after a 401 or 403 by refreshing the OAuth token and resending it with
 * the current auth header. The first thread to see such a code takes tokenLock, blocks until the
 * refresh callback fires, then retries. Threads arriving while it holds the lock wait for its
 * release and retry without refreshing again. Requests to the token endpoint itself are passed
 * through unchanged, so a failing refresh call is not retried here.
 */
package app.net.api;

import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.renlebex.base.Header;
import com.dorletix.android.renlebex.base.ResponseHeaders;

import app.auth.session.OauthChecker;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * token保活拦截器
 * 检测是否返回401,403,如果是则刷新token后重新访问接口
 */
public class TokenRefreshInterceptor implements Interceptor {
    /**
     * One lock per interceptor instance, so only calls through the same instance share a single
     * refresh.
     */
    private Lock tokenLock = new ReentrantLock();

    public TokenRefreshInterceptor() {
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        int code = response.code();
        Logger.debug("refresh token url " + request.url().toString());

        boolean isTokenRefresh = request.url().toString().contains("/oauth/token/");

        if (!isTokenRefresh && (code == 401 || code == 403)) {
            if (tokenLock.tryLock()) {
                Logger.debug("refresh token thread holds the lock");
                try {
                    refreshTokenBlocking();
                    //使用新的token重试请求
                    Request retryRequest = retryWithFreshToken(chain);
                    response.close();
                    return chain.proceed(retryRequest);
                } catch (Exception e) {
                    // 重试失败时返回原响应
                } finally {
                    Logger.debug("refresh token finished. release lock");
                    tokenLock.unlock();
                }
            } else {
                Logger.debug("refresh token wait for token to be refreshed");
                // Locking and at once unlocking only waits for the refreshing thread to finish.
                // The retry follows whether that refresh succeeded or not.
                tokenLock.lock();
                tokenLock.unlock();
                //等待刷新token后重试

                Logger.debug("refresh token refreshed. retry request");
                response.close();
                return chain.proceed(retryWithFreshToken(chain));
            }
        }
        return response;
    }

    private Request retryWithFreshToken(Interceptor.Chain chain) {
        Header freshAccessToken = ApiClient.getInstance().getAuthHeader();
        Logger.debug("refresh token [freshAccessToken] obtained");
        Headers headers = ResponseHeaders.toHeaders
                (freshAccessToken);
        // headers() replaces the whole header set, so the resent request carries only the headers
        // built from the auth header.
        return chain.request().newBuilder().headers(headers).build();
    }

    private void refreshTokenBlocking() {
        final CountDownLatch latch = new CountDownLatch(1);
        // Both callbacks count the latch down, so the wait ends on success or failure. await has
        // no timeout, and an interrupt ends the wait early.
        OauthChecker.getInstance().refreshToken(AppContextHolder.getContext(), new OauthChecker.AuthCallback() {
            @Override
            public void onSuccess() {
                Logger.debug("refresh token SJBApplication refreshAccessToken Success");
                latch.countDown();
            }

            @Override
            public void onFailure(Throwable throwable, String errorMsg) {
                Logger.debug("refresh token SJBApplication refreshAccessToken onCheckError  " + errorMsg);

                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
