package com.syvivex.kuaixiao.http;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.ParseException;

/**
 * 包装一个Http响应
 */
public interface IHttpResponse {

    /**
     * 取得响应代码
     */
    public int statusCode();

    /**
     * 取得响应内容流
     */
    public InputStream getResponseBody() throws IllegalStateException, IOException;

    /**
     * 取得响应内容byte数组
     */
    public byte[] getResponseBodyAsByte() throws IOException;

    /**
     * 取得响应内容字符串
     */
    public String getResonseBodyAsString() throws ParseException, IOException;
}
