/*
 * Unchecked exception that carries a backend error message to Rx error handlers.
 */
package cn.dalvero.rent.api;

/**
 * API错误异常
 */
public class ApiException extends RuntimeException {

    public ApiException(String message) {
        super(message);
    }
}
