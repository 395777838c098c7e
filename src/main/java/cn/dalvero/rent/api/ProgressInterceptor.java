/*
 * OkHttp interceptor that replaces each request body with a ProgressRequestBody reporting to the
 * shared listener. Requests without a body, such as GETs, pass through unchanged. newBuilder keeps
 * the URL and headers.
 */
package cn.dalvero.rent.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class ProgressInterceptor implements Interceptor {

    private ProgressListener listener;

    public ProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (request.body() == null) {
            // 没有请求体了,无需继续包装了
            return chain.proceed(request);
        } else {
            // 使用补充的ProgressRequestBody替代原本的请求体
            Request.Builder progress = request.newBuilder().method(request.method(), new ProgressRequestBody(request.body(), listener));
            // 发送补充后的请求
            return chain.proceed(progress.build());
        }
    }
}
