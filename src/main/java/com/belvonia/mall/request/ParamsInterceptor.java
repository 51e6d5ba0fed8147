/*
 * Logs each OkHttp exchange: the request line, the field names of form POSTs with values masked,
 * the response body and the elapsed milliseconds. Reading the body consumes it, so the response is
 * rebuilt from the buffered text before it is returned.
 */
package com.belvonia.mall.request;

import com.belvonia.mall.utils.system.LogUtils;

import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

class ParamsInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Elapsed time covers chain.proceed only, that is, the rest of the chain and the network
        // round trip.
        long t1 = System.currentTimeMillis();
        Response response = chain.proceed(chain.request());
        long t2 = System.currentTimeMillis();
        MediaType mediaType = response.body().contentType();
        // string() reads the whole body into memory and closes it, which is why a new body is
        // built from content at the end.
        String content = response.body().string();
        LogUtils.d("Request", "----------请求开始----------------");

        LogUtils.d("Request", URLDecoder.decode(request.toString(), "UTF-8"));
        if ("POST".equals(request.method())) {
            StringBuilder sb = new StringBuilder();
            // Only FormBody POSTs list their fields; multipart uploads log just the request line.
            // Example: fields a and b log as a=***&b=***.
            if (request.body() instanceof FormBody) {
                FormBody body = (FormBody) request.body();
                if (body != null) {
                    for (int i = 0; i < body.size(); i++) {
                        // Names are still URL-encoded here and are decoded before logging;
                        // values are not written to the log.
                        sb.append(body.encodedName(i)).append("=").append("***");
                        if (i < body.size() - 1) {
                            sb.append("&");
                        }
                    }
                    LogUtils.d("Request", URLDecoder.decode(sb.toString(), "utf-8"));
                }
            }
        }
        //打印json
        LogUtils.d("Request", content);
        LogUtils.d("Request", "----------请求结束，用时:" + (t2 - t1) + "----------");

        //根据返回流以及mediaType构建新的response
        return response.newBuilder().body(ResponseBody.create(mediaType, content)).build();

    }

}
