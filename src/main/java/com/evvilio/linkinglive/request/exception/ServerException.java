/*
 * Pairs a server error code with the exception message; both are fixed at construction and only
 * read afterwards.
 */
package com.evvilio.linkinglive.request.exception;

/**
 * @describe 服务器返回的错误
 */
public class ServerException extends RuntimeException {

    private final int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
