/*
 * Declares Retrofit calls whose responses come wrapped in BaseObject, some typed with a payload
 * bean or list. The GET endpoints pass every argument as a URL query parameter. The POST endpoints
 * send a prebuilt RequestBody unchanged as the request body, and most of them also put the token
 * in the query.
 */
package com.dalmenex.http.http_client.fileload;

import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LoginBean;
import com.dalmenex.mvp.bean.PackageDetailsBean;
import com.dalmenex.mvp.bean.PayBean;
import com.dalmenex.mvp.bean.PayChannelBean;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.bean.UserBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import okhttp3.RequestBody;

public interface IFileLoad {

    @GET("base/user/Profile")
    Call<BaseObject<UserBean>> profile(@Query("token") String token);

    /**
     * Takes no token; only the platform and version strings go in the query.
     */
    @GET("system/apps/GetStatus")
    Call<BaseObject<PackageDetailsBean>> getStatus(@Query("platform") String platform, @Query("version") String version);


    /**
     * send and quit declare a raw BaseObject, so no payload type is bound to their responses.
     */
    @POST("live/chat/Send")
    Call<BaseObject> send(@Query("token") String token, @Body RequestBody json);

    /**
     * The only POST without a token parameter; every login field travels in the body.
     */
    @POST("base/user/GeeTestPhoneLogin")
    Call<BaseObject<LoginBean>> getGeeTestPhoneLogin(@Body RequestBody httpParams);

    @POST("live/room/Quit")
    Call<BaseObject> quit(@Query("token") String token, @Body RequestBody json);

    /**
     * Each of the seven string filters becomes a query parameter. Retrofit leaves out a query
     * parameter whose argument is null, so callers can pass null for filters they do not use.
     */
    @GET("mall/goods/GetOrderList")
    Call<BaseObject<List<ShopOrderBean>>> getTicketCouponOrderList(@Query("token") String token,
                                                                     @Query("category_id") String category_id,
                                                                     @Query("order_type") String order_type,
                                                                     @Query("sub_status") String sub_status,
                                                                     @Query("ticket_id") String ticket_id,
                                                                     @Query("ticket_type") String ticket_type,
                                                                     @Query("gear_id") String gear_id);

    @POST("wallet/koi/UnifiedOrder")
    Call<BaseObject<PayBean>> unifiedOrder(@Query("token") String token, @Body RequestBody httpParams);

    /**
     * limit_amount is a string, so the caller must format the amount before the call.
     */
    @GET("wallet/koi/GetPayChannelList")
    Call<BaseObject<List<PayChannelBean>>> getPayChannelList(@Query("token") String token,
                                                               @Query("terminal_type") String terminal_type,
                                                               @Query("version") String version,
                                                               @Query("limit_amount") String limit_amount);

}
