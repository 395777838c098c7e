/*
 * RequestBody decorator that takes its content type, length and bytes from a wrapped body. It
 * routes each write through a ProgressSink, which calls the listener after every chunk. writeTo
 * creates a new sink on each call, so a repeated write restarts its count at zero.
 */
package cn.dalvero.rent.api;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;

public class ProgressRequestBody extends RequestBody {
    // ProgressSink，用于监听写入过程，以便能够实时更新写入进度。
    private ProgressSink sink;
    //实际的待包装请求体
    private RequestBody body;
    //进度回调接口
    ProgressListener listener;

    /**
     * 构造函数，赋值
     *
     * @param body     待包装的请求体
     * @param listener 进度回调接口
     */
    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    /**
     * 重写调用实际的请求体的contentType
     *
     * @return MediaType
     */
    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    /**
     * 重写调用实际的请求体的contentLength
     *
     * @return contentLength
     * @throws IOException 异常
     */
    @Override
    public long contentLength() throws IOException {
        // -1 is OkHttp's value for an unknown length. It is also returned when the wrapped body's
        // length lookup throws, so listeners must accept a negative total.
        long contentLength = -1;
        try {
            contentLength = body.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return contentLength;
    }

    /**
     * 重写写入，以便可以监听写入过程
     *
     * @param bufferedSink BufferedSink
     * @throws IOException 异常
     */
    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        // 包装完成的BufferedSink
        sink = new ProgressSink(this, bufferedSink);
        // 开始写
        BufferedSink buffered = Okio.buffer(sink);
        body.writeTo(buffered);
        // 必须调用flush，否则最后一部分数据可能不会被写入
        buffered.flush();
    }

}
