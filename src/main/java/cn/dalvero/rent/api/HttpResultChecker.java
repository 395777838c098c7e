/*
 * RxJava map function that returns true for an HttpResult whose ok flag is set. Otherwise it
 * throws ApiException with the server message, so the stream errors instead.
 */
package cn.dalvero.rent.api;

import cn.dalvero.rent.model.HttpResult;

class HttpResultChecker implements rx.functions.Func1 {
    final RentApi client;

    HttpResultChecker(RentApi client) {
        this.client = client;
    }

    /**
     * 检查HttpResult的ok值，为false时抛ApiException异常。
     */
    public Boolean checkOk(HttpResult result){
        if(!result.isOk()){
            throw new ApiException(result.getMsg());
        }

        return result.isOk();
    }

    @Override
    public Object call(Object result) {
        return checkOk((HttpResult) result);
    }
}
