/*
 * Declares an HTTP request that executes itself and returns an IHttpResponse wrapper.
 */
package com.syvivex.kuaixiao.http;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 代表一个Http请求
 */
public interface IHttpRequest {

    /**
     * 发起请求,返回IHttpResponse包装对象
     */
    public IHttpResponse request() throws Exception;

    /**
     * 获取请求URL
     */
    public String getRequestURL();

    /**
     * Exposes the underlying Apache request object.
     */
    public HttpUriRequest getHttpRequest();
}
