// Stands in for xUtils 2.6 ResponseInfo (com.lidroid.xutils.http): the reply body.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
