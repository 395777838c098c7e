/*
 * RxJava map function that unwraps an HttpResult to its data. It throws ApiException with the
 * server message when ok is false, so subscribers get onError rather than data.
 */
package cn.dalvero.rent.api;

import cn.dalvero.rent.model.HttpResult;

class HttpResultMapper<T> implements rx.functions.Func1 {
    final RentApi client;

    HttpResultMapper(RentApi client) {
        this.client = client;
    }

    /**
     * 提取HttpResult中data部分的数据。注意如果HttpResult中的ok值为false，则会抛ApiException异常。
     */
    public T extractData(HttpResult<T> result) {
        if (!result.isOk()) {
            throw new ApiException(result.getMsg());
        }
        return result.getData();
    }

    @Override
    public Object call(Object result) {
        return extractData((HttpResult<T>) result);
    }
}
