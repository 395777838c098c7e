package cn.dalvero.rent.api;

/**
 * Called once per written chunk. contentLength is -1 when the total size is unknown.
 */
public interface ProgressListener {

    /**
     * 进度回调
     *
     * @param bytesWritten 当前写入字节长度
     * @param contentLength 写入总长度
     */
    void onProgress(long bytesWritten, long contentLength);
}
