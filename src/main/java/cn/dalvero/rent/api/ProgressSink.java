/*
 * Okio forwarding sink that passes each write to the delegate and then reports the running byte
 * count with the body's total length. For example, writes of 8192 and then 1808 bytes report 8192
 * and then 10000.
 */
package cn.dalvero.rent.api;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

public final class ProgressSink extends ForwardingSink {

    // 当前写入字节数
    private long bytesWritten = 0L;
    // 所属的请求体，用于获取总长度和进度回调
    final ProgressRequestBody requestBody;

    public ProgressSink(ProgressRequestBody requestBody, Sink delegate) {
        super(delegate);
        this.requestBody = requestBody;
    }

    @Override
    public void write(Buffer source, long byteCount)
            throws IOException {
        super.write(source, byteCount);
        // 统计当前写入进度
        bytesWritten += byteCount;
        // 回调接口
        requestBody.listener.onProgress(bytesWritten, requestBody.contentLength());
    }

}
