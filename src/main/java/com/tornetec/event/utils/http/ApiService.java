package com.tornetec.event.utils.http;

import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.FileBean;
import com.dalmenex.mvp.bean.PayBean;
import com.dalmenex.mvp.bean.VersionBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * API服务类
 */

public interface ApiService {

    /**
     * This returns the raw body, so the caller reads the JSON itself.
     */
    @GET("app/android/release/version.json")
    Call<ResponseBody> getVersionInfo();

    /**
     * phoneType becomes the single path segment after release/.
     */
    @GET("app/android/release/{phoneType}")
    Call<List<VersionBean>> create(@Path("phoneType") String phoneType);

    /**
     * The id argument is sent as the token query parameter, while the body carries the picture.
     */
    @POST("picture/upload")
    Call<FileBean> uploadPicture(@Query("token") String id, @Body RequestBody file);

    @GET("wallet/fund/GetUnifiedStatus")
    Call<BaseObject<PayBean>> getUnifiedStatus(@Query("token") String token, @Query("id") String id);

}
