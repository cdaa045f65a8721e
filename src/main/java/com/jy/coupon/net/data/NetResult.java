package com.jy.coupon.net.data;

/**
 * The server's envelope: a status (200 when the request succeeded), a message and the data.
 */
public class NetResult<T> {

    private int status;
    private String message;
    private T data;

    public T getData() {
        return data;
    }
}
