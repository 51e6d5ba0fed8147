/*
 * Declares the Retrofit endpoints; each takes the full request address through @Url, so one
 * interface serves every API path, and each response is converted into BaseBean.
 */
package com.belvonia.mall.request;

import com.belvonia.mall.base.BaseBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

interface OpickService {
    /**
     * Sends the map entries as form-encoded fields in the POST body.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseBean> onPost(@Url String key, @FieldMap Map<String, String> params);

    @GET
    Observable<BaseBean> onGet(@Url String key);

    @Multipart
    @POST
    Observable<BaseBean> uploadPic(@Url String url, @Part("type") RequestBody type,
                                   @Part MultipartBody.Part file, @Part("token") RequestBody token,
                                   @Part("platform") RequestBody platform, @Part("username") RequestBody username,
                                   @Part("branchNo") RequestBody branchNo, @Part("mobilePlatform") RequestBody mobilePlatform,
                                   @Part("version") RequestBody version);

}
