// Stands in for xUtils 2.6 HttpRequest (com.lidroid.xutils.http.client): only its HttpMethod enum is used.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod { GET, POST }
}
