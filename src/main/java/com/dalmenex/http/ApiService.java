/*
 * Declares the Retrofit contract for the app's backend. Each abstract method maps one relative
 * path, resolved against the base URL of the Retrofit instance that implements it, to a GET or
 * POST request. Each returns an rx.Observable of a BaseObject envelope whose type argument names
 * the payload bean. Retrofit generates the implementation at runtime, so the interface holds no
 * state, and with the RxJava call adapter a request is sent only when the returned Observable is
 * subscribed. Authenticated calls carry the session as a token query parameter, and writes post a
 * caller-built okhttp3 RequestBody exactly as given. Endpoints group by path prefix: base user and
 * messages, wallet cards and funds, system config, live rooms, schemes and experts, market events
 * and betting, analysis under xxe, and mall goods and tickets.
 */
package com.dalmenex.http;

import com.dalmenex.mvp.bean.AccountBean;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.ArticleBean;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.BaseRespBean;
import com.dalmenex.mvp.bean.CardBean;
import com.dalmenex.mvp.bean.CategoryBean;
import com.dalmenex.mvp.bean.DataGetHistoryBean;
import com.dalmenex.mvp.bean.ExpertBean;
import com.dalmenex.mvp.bean.FractionBean;
import com.dalmenex.mvp.bean.FundInfoBean;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.GameTitleListBean;
import com.dalmenex.mvp.bean.GiftInfoBean;
import com.dalmenex.mvp.bean.GroupBean;
import com.dalmenex.mvp.bean.IntroBean;
import com.dalmenex.mvp.bean.LeagueBean;
import com.dalmenex.mvp.bean.LeagueListBean;
import com.dalmenex.mvp.bean.LiveVideoDataBean;
import com.dalmenex.mvp.bean.LoginBean;
import com.dalmenex.mvp.bean.LogisticsBean;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.LsEventListDataBean;
import com.dalmenex.mvp.bean.MessageBean;
import com.dalmenex.mvp.bean.MessageListBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.bean.PackageDetailsBean;
import com.dalmenex.mvp.bean.ParametersBean;
import com.dalmenex.mvp.bean.PayBean;
import com.dalmenex.mvp.bean.PayChannelBean;
import com.dalmenex.mvp.bean.RankBean;
import com.dalmenex.mvp.bean.RechargeBean;
import com.dalmenex.mvp.bean.RecordBean;
import com.dalmenex.mvp.bean.RedPackBean;
import com.dalmenex.mvp.bean.SLBean;
import com.dalmenex.mvp.bean.SaiChengBean;
import com.dalmenex.mvp.bean.SaiQianBean;
import com.dalmenex.mvp.bean.SchemeBean;
import com.dalmenex.mvp.bean.ShopBean;
import com.dalmenex.mvp.bean.ShopItemBean;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.bean.TeamBean;
import com.dalmenex.mvp.bean.TeamObjectBean;
import com.dalmenex.mvp.bean.TeamsBean;
import com.dalmenex.mvp.bean.TicketBean;
import com.dalmenex.mvp.bean.TicketGearBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.bean.VipBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Every method returns rx.Observable, so the Retrofit instance that creates this interface needs
 * an RxJava 1 call adapter registered, or the method fails when first invoked. Query parameters
 * are appended in declaration order, and a parameter passed as null is left out of the URL
 * entirely. That is how the many optional filters below get skipped: callers pass null for any
 * filter they do not want.
 */
public interface ApiService {

    /**
     * The login calls take no token argument and each yields a LoginBean. The request fields live
     * in a RequestBody the caller builds, so nothing here checks which fields the server expects.
     */
    @POST("base/user/Login")
    Observable<BaseObject<LoginBean>> login(@Body RequestBody body);

    @POST("base/user/GeeTestPhoneLogin")
    Observable<BaseObject<LoginBean>> getGeeTestPhone(@Body RequestBody body);

    @POST("base/user/GeeTestPhoneLoginInvite")
    Observable<BaseObject<LoginBean>> geeTestPhoneLoginInvite(@Body RequestBody body);

    @POST("base/security/SMSSend")
    Observable<BaseObject<LoginBean>> smsSend(@Body RequestBody body);

    @POST("base/user/SmsLogin")
    Observable<BaseObject<LoginBean>> smsLogin(@Body RequestBody body);

    @POST("base/user/QuickLogin")
    Observable<BaseObject<LoginBean>> quickLogin(@Body RequestBody body);

    /**
     * From here most calls take the token as a query parameter, not a header, so it appears in the
     * request URL. A null token is simply dropped from the query string. Methods typed with raw
     * BaseObject give callers no typed payload, so only the envelope's own fields are usable
     * without a cast.
     */
    @POST("base/user/UpdatePassword")
    Observable<BaseObject> updatePassword(@Query("token") String token, @Body RequestBody body);

    /**
     * bindCard and addCard post to separate paths but decode into the same CardBean, so a change
     * to that bean affects both responses.
     */
    @POST("wallet/bankcard/Bind")
    Observable<BaseObject<CardBean>> bindCard(@Query("token") String token, @Body RequestBody body);

    @POST("wallet/bankcard/Add")
    Observable<BaseObject<CardBean>> addCard(@Query("token") String token, @Body RequestBody body);

    /**
     * getCardList and getBankList both decode to List<CardBean>, so one bean class must hold the
     * fields of either response.
     */
    @GET("wallet/bankcard/GetList")
    Observable<BaseObject<List<CardBean>>> getCardList(@Query("token") String token);

    @GET("wallet/bankcard/GetBankList")
    Observable<BaseObject<List<CardBean>>> getBankList(@Query("token") String token);

    /**
     * Card details are looked up by an id query parameter. SetDefault, UnSetDefault and unCardBind
     * below send the card they act on inside the request body instead.
     */
    @GET("wallet/bankcard/GetInfo")
    Observable<BaseObject<CardBean>> getCardInfo(@Query("token") String token, @Query("id") String id);

    @POST("wallet/bankcard/SetDefault")
    Observable<BaseObject> SetDefault(@Query("token") String token, @Body RequestBody body);

    @POST("wallet/bankcard/UnSetDefault")
    Observable<BaseObject> UnSetDefault(@Query("token") String token, @Body RequestBody body);

    @POST("wallet/bankcard/Unbind")
    Observable<BaseObject> unCardBind(@Query("token") String token, @Body RequestBody body);

    @POST("base/user/UpdateMobile")
    Observable<BaseObject> updateMobile(@Query("token") String token, @Body RequestBody body);

    @POST("base/user/UpdateAvatar")
    Observable<BaseObject> updateAvatar(@Query("token") String token, @Body RequestBody body);

    /**
     * Unlike updatePassword, resetPassword sends no token, so it can be called without a session.
     */
    @POST("base/user/ResetPassword")
    Observable<BaseObject> resetPassword(@Body RequestBody body);

    @POST("base/user/Update")
    Observable<BaseObject> update(@Query("token") String token, @Body RequestBody body);

    /**
     * With several plain String parameters, argument order is the only thing that decides which
     * value lands under which key. Here assort comes before token, and swapping them compiles but
     * sends the wrong query.
     */
    @GET("system/apps/GetNavigation")
    Observable<BaseObject<List<NavigationListBean>>> getNavigation(@Query("assort") String assort, @Query("token") String token);

    @GET("system/apps/GetInfo")
    Observable<BaseObject<PackageDetailsBean>> getSystemInfo(@Query("token") String token);

    /**
     * Sends platform and version as separate query keys and decodes into the same
     * PackageDetailsBean as getSystemInfo.
     */
    @GET("system/apps/GetStatus")
    Observable<BaseObject<PackageDetailsBean>> getStatus(@Query("platform") String platform, @Query("version") String version, @Query("token") String token);

    @GET("system/apps/GetAdvertList")
    Observable<BaseObject<List<AdvertBean>>> getAdvertList(@Query("position") String position, @Query("token") String token);

    @GET("system/commons/GetGlobalParam")
    Observable<BaseObject<ParametersBean>> getGlobalParam(@Query("token") String token);

    @GET("system/apps/GetParam")
    Observable<BaseObject<ParametersBean>> getSystemParam(@Query("token") String token);

    /**
     * assort and limit are Integer rather than String. Retrofit writes them via toString, so limit
     * 20 becomes limit=20, and null drops the key.
     */
    @GET("base/message/GetLatestList")
    Observable<BaseObject<MessageListBean>> getLatestList(@Query("token") String token, @Query("assort") Integer assort, @Query("limit") Integer limit);

    @GET("base/message/GetLatestUnread")
    Observable<BaseObject<MessageBean>> getLatestUnread(@Query("token") String token);

    /**
     * Pages through messages by a latest_id cursor rather than a page number. Passing null for
     * latestId omits that key from the request.
     */
    @GET("base/message/GetList")
    Observable<BaseObject<List<MessageBean>>> getMsgList(@Query("token") String token, @Query("assort") Integer assort, @Query("limit") Integer limit, @Query("latest_id") String latestId);

    @GET("base/message/GetInfo")
    Observable<BaseObject<MessageBean>> getMsgInfo(@Query("token") String token, @Query("id") String id);

    @GET("base/message/Delete")
    Observable<BaseObject> deleteMsg(@Query("token") String token, @Query("id") String id);

    @POST("base/feedback/Submit")
    Observable<BaseObject> feedBack(@Query("token") String token, @Body RequestBody body);

    /**
     * getVideoList is overloaded on two different paths. The one-argument form hits
     * market/event/GetVideoList by event_id, and the four-argument form hits media/video/GetList.
     * Java picks the overload by argument count, so adding or dropping an argument silently
     * changes the endpoint.
     */
    @GET("market/event/GetVideoList")
    Observable<BaseObject<List<VideoBean>>> getVideoList(@Query("event_id") String event_id);

    /**
     * Example: getVideoList("5", null, null, "10") requests
     * media/video/GetList?category_id=5&limit=10, because the two null filters are omitted.
     */
    @GET("media/video/GetList")
    Observable<BaseObject<List<VideoBean>>> getVideoList(@Query("category_id") String category_id, @Query("is_recommend") String is_recommend, @Query("latest_id") String latest_id, @Query("limit") String limit);

    /**
     * Takes no parameters, so the category list is requested without a token.
     */
    @GET("media/video/GetCategoryList")
    Observable<BaseObject<List<CategoryBean>>> getCategoryVideoList();

    /**
     * Live rooms page by page number and limit, both passed as strings.
     */
    @GET("live/room/GetList")
    Observable<BaseObject<List<LiveVideoDataBean>>> getLiveRoomList(@Query("token") String token, @Query("special_id") String special_id, @Query("limit") String limit, @Query("page") String page);

    @GET("live/room/GetInfo")
    Observable<BaseObject<LiveVideoDataBean>> getLiveInfo(@Query("token") String token, @Query("room_id") String room_id);

    @GET("live/special/GetList")
    Observable<BaseObject<List<GameTitleBean>>> getLiveSpecial(@Query("limit") String limit, @Query("page") String page);

    /**
     * quitLiveRoom and sendMsg post their room and message data in the body; only the token
     * travels in the query.
     */
    @POST("live/room/Quit")
    Observable<BaseObject> quitLiveRoom(@Query("token") String token, @Body RequestBody body);

    @POST("live/chat/Send")
    Observable<BaseObject> sendMsg(@Query("token") String token, @Body RequestBody body);

    @GET("scheme/expert/GetSchemeList")
    Observable<BaseObject<List<SchemeBean>>> getExpertSchemeList(@Query("id") String uid, @Query("limit") String limit, @Query("sale_status") String is_brought, @Query("page") String page);

    @GET("scheme/expert/GetRankingList")
    Observable<BaseObject<List<ExpertBean>>> getExpertRankingList(@Query("assort") String assort);

    /**
     * Pages experts by latest_id cursor, with is_recommend and sort_field as optional filters that
     * are omitted when null.
     */
    @GET("scheme/expert/GetList")
    Observable<BaseObject<List<ExpertBean>>> getExpertList(@Query("token") String token, @Query("limit") String limit, @Query("latest_id") String latest_id, @Query("is_recommend") String is_recommend, @Query("sort_field") String sort_field);

    @GET("scheme/expert/GetInfo")
    Observable<BaseObject<ExpertBean>> getExpertInfo(@Query("token") String token, @Query("id") String id);

    @GET("system/commons/GetMemberLevels")
    Observable<BaseObject<List<VipBean>>> getMemberLevels(@Query("token") String token);

    @GET("market/event/GetRankList")
    Observable<BaseObject<List<RankBean>>> getRankList(@Query("assort") String assort, @Query("limit") String limit, @Query("latest_id") String latest_id);

    /**
     * All ten filters are optional strings sent in declaration order. Example: getSchemeList(null,
     * "20", "1", "1", null, null, null, null, null, null) yields ?limit=20&page=1&is_free=1.
     */
    @GET("scheme/scheme/GetList")
    Observable<BaseObject<List<SchemeBean>>> getSchemeList(@Query("is_top") String is_top, @Query("limit") String limit, @Query("page") String page, @Query("is_free") String is_free, @Query("game_id") String game_id, @Query("sort_field") String sort_field, @Query("sort_type") String sort_type, @Query("event_id") String event_id, @Query("sale_status") String sale_status, @Query("event_assort") String event_assort);

    @GET("scheme/scheme/GetCategoryList")
    Observable<BaseObject<List<GameTitleBean>>> getSchemeCategoryList();

    /**
     * The caller-facing name getMySchemeList maps to GetPurchasedList, paged by latest_id.
     */
    @GET("scheme/scheme/GetPurchasedList")
    Observable<BaseObject<List<SchemeBean>>> getMySchemeList(@Query("token") String token, @Query("limit") String limit, @Query("latest_id") String latest_id);

    @GET("scheme/scheme/GetInfo")
    Observable<BaseObject<SchemeBean>> getSchemeInfo(@Query("token") String token, @Query("id") String id);

    /**
     * Although the path sits under scheme/expert, the response decodes into List<SchemeBean>, not
     * ExpertBean.
     */
    @GET("scheme/expert/GetFollowList")
    Observable<BaseObject<List<SchemeBean>>> getFollowExpertList(@Query("token") String token, @Query("limit") String limit, @Query("latest_id") String latest_id);

    /**
     * Expert follow and unfollow; events have their own follow calls under market/event further
     * down.
     */
    @POST("scheme/expert/Follow")
    Observable<BaseObject> followExpert(@Query("token") String token, @Body RequestBody body);

    @POST("scheme/expert/Unfollow")
    Observable<BaseObject> unFollowExpert(@Query("token") String token, @Body RequestBody body);

    @POST("scheme/scheme/Buy")
    Observable<BaseObject> buyScheme(@Query("token") String token, @Body RequestBody body);

    /**
     * Returns one TimeBean per calendar entry, filtered by assort and is_guess.
     */
    @GET("market/event/GetEventCalendar")
    Observable<BaseObject<List<TimeBean>>> getEventCalendar(@Query("assort") String assort, @Query("is_guess") String is_guess);

    @GET("market/event/GetLatestList")
    Observable<BaseObject<LsEventListDataBean>> getEventLatestList(@Query("limit") String limit);

    /**
     * getGameList and getGameList2 hit different paths and decode different shapes: a bare list of
     * GameTitleBean versus a GameTitleListBean wrapper.
     */
    @GET("market/event/GetGameList")
    Observable<BaseObject<List<GameTitleBean>>> getGameList(@Query("token") String token, @Query("assort") String assort, @Query("is_finish") String is_finish);

    @GET("market/game/GetList")
    Observable<BaseObject<GameTitleListBean>> getGameList2(@Query("token") String token, @Query("assort") String assort);

    /**
     * Fifteen filters, all optional. page alone is Integer, so it is written via toString and
     * dropped when null, like the String filters.
     */
    @GET("market/event/GetList")
    Observable<BaseObject<List<LsEventListBean>>> getEventList(@Query("assort") String assort,
                                                               @Query("begin_time") String begin_time,
                                                               @Query("end_time") String end_time,
                                                               @Query("league_id") String league_id,
                                                               @Query("league_name") String league_name,
                                                               @Query("game_id") String game_id,
                                                               @Query("event_id") String event_id,
                                                               @Query("is_finish") String is_finish,
                                                               @Query("betting_assort") String betting_assort,
                                                               @Query("is_follow") String is_follow,
                                                               @Query("is_hot") String is_hot,
                                                               @Query("is_guess") String is_guess,
                                                               @Query("token") String token,
                                                               @Query("limit") String limit,
                                                               @Query("page") Integer page);

    @GET("market/event/GetLeagueList")
    Observable<BaseObject<List<LeagueBean>>> getLeagueList(@Query("assort") String assort, @Query("game_id") String game_id);

    @POST("market/event/Follow")
    Observable<BaseObject> follow(@Query("token") String token, @Body RequestBody body);

    @POST("market/event/Unfollow")
    Observable<BaseObject> unfollow(@Query("token") String token, @Body RequestBody body);

    /**
     * Takes id before token, the reverse of most other getters here.
     */
    @GET("market/event/GetInfo")
    Observable<BaseObject<LsEventListBean>> getInfoDetails(@Query("id") String id, @Query("token") String token);

    /**
     * getOrderList is overloaded on two paths. The five-argument form, with status, hits
     * market/betting/GetOrderList. The four-argument form hits wallet/cocogc/GetOrderList and
     * returns RecordBean.
     */
    @GET("market/betting/GetOrderList")
    Observable<BaseObject<List<LsEventListBean>>> getOrderList(@Query("token") String token, @Query("assort") String assort, @Query("status") String status, @Query("limit") String limit, @Query("latest_id") String latest_id);

    /**
     * The betting payload is posted in the body, and the response is an untyped BaseObject.
     */
    @POST("market/betting/Pre")
    Observable<BaseObject> pre(@Query("token") String token, @Body RequestBody body);

    /**
     * Takes no parameters and returns a single event.
     */
    @GET("market/event/GetBest")
    Observable<BaseObject<LsEventListBean>> getBest();

    /**
     * Lives under a webapi/utils prefix unlike the other paths, takes an event_id and decodes into
     * List<TeamsBean>.
     */
    @GET("webapi/utils/setting/CheckVersion")
    Observable<BaseObject<List<TeamsBean>>> CheckVersion(@Query("event_id") String event_id);

    @GET("market/event/GetIntro")
    Observable<BaseObject<IntroBean>> getEventIntro(@Query("id") String id);

    /**
     * getOrderInfo and getOrderStatus take the same token and id and decode into the same
     * LsEventListBean, but they hit separate paths.
     */
    @GET("market/betting/GetOrderInfo")
    Observable<BaseObject<LsEventListBean>> getOrderInfo(@Query("token") String token, @Query("id") String id);

    @GET("market/betting/GetOrderStatus")
    Observable<BaseObject<LsEventListBean>> getOrderStatus(@Query("token") String token, @Query("id") String id);

    /**
     * The xxe/analyze calls from here are keyed by event_id alone and send no token.
     */
    @GET("xxe/analyze/GetHistory")
    Observable<BaseObject<DataGetHistoryBean>> getDataGetHistory(@Query("event_id") String event_id);

    @GET("xxe/analyze/GetRecent")
    Observable<BaseObject<List<TeamsBean>>> getDataGetRecent(@Query("event_id") String event_id);

    @GET("xxe/analyze/GetFuture")
    Observable<BaseObject<List<TeamsBean>>> getDataGetFuture(@Query("event_id") String event_id);

    @GET("xxe/analyze/GetPlayer")
    Observable<BaseObject<List<TeamsBean>>> getDataPlayer(@Query("event_id") String event_id);

    @GET("xxe/analyze/GetTeamRank")
    Observable<BaseObject<List<TeamsBean>>> getDataGetTeamRank(@Query("event_id") String event_id);

    /**
     * getDataEvent filters by special_id, name and id, and returns List<SaiChengBean>, the same
     * type as the xxe/statistics recent and future lists.
     */
    @GET("xxe/analyze/GetEvent")
    Observable<BaseObject<List<SaiChengBean>>> getDataEvent(@Query("special_id") String special_id, @Query("name") String name, @Query("id") String id);

    /**
     * The parameter named event_id is sent under the key special_id, here and in getDataGroup.
     */
    @GET("xxe/analyze/GetFraction")
    Observable<BaseObject<List<FractionBean>>> getDataFraction(@Query("special_id") String event_id);

    @GET("xxe/analyze/GetGroup")
    Observable<BaseObject<List<GroupBean>>> getDataGroup(@Query("special_id") String event_id);

    @GET("xxe/analyze/GetInfo")
    Observable<BaseObject<List<SaiQianBean>>> getDataGetInfo(@Query("event_id") String event_id);

    /**
     * game_ids is one String, sent as a single query value.
     */
    @GET("xxe/analyze/GetLeague")
    Observable<BaseObject<List<LeagueListBean>>> getDataLeague(@Query("game_ids") String game_ids);

    @GET("xxe/statistics/GetRecent")
    Observable<BaseObject<List<SaiChengBean>>> getStatisticsRecent(@Query("id") String id);

    @GET("xxe/statistics/GetFuture")
    Observable<BaseObject<List<SaiChengBean>>> getStatisticsFuture(@Query("id") String id);

    /**
     * Returns a TeamObjectBean wrapper rather than a bare list, sorted by sort_field and paged by
     * page number.
     */
    @GET("xxe/statistics/GetTeamList")
    Observable<BaseObject<TeamObjectBean>> getTeamList(@Query("sort_field") String sort_field, @Query("limit") String limit, @Query("page") String page);

    @GET("xxe/statistics/GetTeamInfo")
    Observable<BaseObject<TeamBean>> getTeamInfo(@Query("id") String id);

    /**
     * getShopList pages by latest_id, while the mall order list further down pages by page number.
     */
    @GET("mall/goods/GetList")
    Observable<BaseObject<List<ShopBean>>> getShopList(@Query("assort") String assort, @Query("category_id") String category_id, @Query("limit") String limit, @Query("latest_id") String latest_id);

    @GET("mall/goods/GetAllList")
    Observable<BaseObject<List<RechargeBean>>> getAllCouponList(@Query("token") String token, @Query("category_id") String category_id);

    @GET("live/gift/GetList")
    Observable<BaseObject<List<GiftInfoBean>>> getGiftList();

    @POST("live/gift/Buy")
    Observable<BaseObject<GiftInfoBean>> buyGift(@Query("token") String token, @Body RequestBody body);

    /**
     * getUsableOrderNum and couponUnifiedOrder decode into BaseRespBean rather than a domain bean.
     */
    @GET("mall/goods/GetUsableOrderNum")
    Observable<BaseObject<BaseRespBean>> getUsableOrderNum(@Query("token") String token, @Query("category_id") String category_id);

    /**
     * Under wallet/fund but decodes into RankBean, filtered by pay_channel.
     */
    @GET("wallet/fund/GetFortuneList")
    Observable<BaseObject<List<RankBean>>> getFortuneList(@Query("pay_channel") String pay_channel, @Query("limit") String limit, @Query("page") String page);

    @GET("mall/goods/GetInfo")
    Observable<BaseObject<ShopBean>> getShopInfo(@Query("id") String id);

    @POST("mall/goods/Buy")
    Observable<BaseObject> buyShop(@Query("token") String token, @Body RequestBody body);

    /**
     * Two ordering paths: couponUnifiedOrder under mall/goods and unifiedOrder under wallet/fund.
     * Only unifiedOrder shares the PayBean type with getUnifiedStatus.
     */
    @POST("mall/goods/CouponUnifiedOrder")
    Observable<BaseObject<BaseRespBean>> couponUnifiedOrder(@Query("token") String token, @Body RequestBody body);

    @GET("wallet/fund/GetRechargeList")
    Observable<BaseObject<List<RechargeBean>>> getRechargeList(@Query("token") String token, @Query("funds_type") String funds_type);

    @GET("marketing/redEnvelop/GetNewUserActivity")
    Observable<BaseObject<RedPackBean>> getSingleRedPack(@Query("token") String token);

    @POST("marketing/redEnvelop/Receive")
    Observable<BaseObject> receiveRedPack(@Query("token") String token, @Body RequestBody body);

    /**
     * Channel filters are terminal_type, version and limit_amount, all optional strings.
     */
    @GET("wallet/fund/GetPayChannelList")
    Observable<BaseObject<List<PayChannelBean>>> getPayChannelList(@Query("token") String token, @Query("terminal_type") String terminal_type, @Query("version") String version, @Query("limit_amount") String limit_amount);

    @POST("wallet/fund/UnifiedOrder")
    Observable<BaseObject<PayBean>> unifiedOrder(@Query("token") String token, @Body RequestBody body);

    /**
     * Takes an id query and returns the same PayBean shape as unifiedOrder.
     */
    @GET("wallet/fund/GetUnifiedStatus")
    Observable<BaseObject<PayBean>> getUnifiedStatus(@Query("token") String token, @Query("id") String id);

    @POST("wallet/fund/CreditToFund")
    Observable<BaseObject> creditToFund(@Query("token") String token, @Body RequestBody body);

    @GET("wallet/fund/GetFundInfo")
    Observable<BaseObject<FundInfoBean>> getFundInfo(@Query("token") String token);

    /**
     * Pages capital records by latest_id, filtered by fund_type.
     */
    @GET("wallet/fund/GetCapitalList")
    Observable<BaseObject<List<AccountBean>>> getCapitalList(@Query("token") String token, @Query("fund_type") String fund_type, @Query("limit") String limit, @Query("latest_id") String latest_id);

    @GET("mall/goods/GetOrderTrack")
    Observable<BaseObject<List<LogisticsBean>>> getShopOrderTrack(@Query("token") String token, @Query("order_id") String order_id);

    /**
     * This path is also used by getTicketCouponOrderList with a different set of filters. Both
     * decode into List<ShopOrderBean>, so that bean must hold the fields of either response.
     */
    @GET("mall/goods/GetOrderList")
    Observable<BaseObject<List<ShopOrderBean>>> getShopOrderList(@Query("token") String token, @Query("assort") String assort, @Query("category_id") String category_id, @Query("status") String status, @Query("order_type") String order_type, @Query("limit") String limit, @Query("page") String page);

    @GET("mall/goods/GetCategoryList")
    Observable<BaseObject<List<ShopItemBean>>> getShopCategoryList(@Query("assort") String assort);

    @GET("mall/goods/GetOrderInfo")
    Observable<BaseObject<ShopOrderBean>> getShopOrderInfo(@Query("token") String token, @Query("order_id") String order_id);

    /**
     * getShopCardPass and getShopOrderInfo take the same token and order_id and decode into
     * ShopOrderBean, but hit separate paths.
     */
    @GET("mall/goods/GetCardPass")
    Observable<BaseObject<ShopOrderBean>> getShopCardPass(@Query("token") String token, @Query("order_id") String order_id);

    @GET("wallet/cocogc/GetOrderList")
    Observable<BaseObject<List<RecordBean>>> getOrderList(@Query("token") String token, @Query("assort") String assort, @Query("limit") String limit, @Query("latest_id") String latest_id);

    /**
     * exchangeGold and repayment post their amounts in the body. getGoldPrice and getTaxRate
     * return their figures in SLBean.
     */
    @POST("wallet/cocogc/ExchangeGold")
    Observable<BaseObject> exchangeGold(@Query("token") String token, @Body RequestBody body);

    @GET("wallet/cocogc/GetGoldPrice")
    Observable<BaseObject<SLBean>> getGoldPrice(@Query("token") String token, @Query("type") String type);

    /**
     * The tax-rate lookup sends amount as a query string, not in a body.
     */
    @GET("wallet/cocogc/GetTaxRate")
    Observable<BaseObject<SLBean>> getTaxRate(@Query("token") String token, @Query("assort") String assort, @Query("amount") String amount);

    @POST("wallet/cocogc/Repayment")
    Observable<BaseObject> repayment(@Query("token") String token, @Body RequestBody body);

    /**
     * Ticket list and detail calls send no token. Buying, cancelling and order queries below
     * require one.
     */
    @GET("mall/ticket/GetList")
    Observable<BaseObject<List<TicketBean>>> getTicketList(@Query("limit") String limit, @Query("latest_id") String latest_id);

    @GET("mall/ticket/GetInfo")
    Observable<BaseObject<TicketBean>> getTicketInfo(@Query("ticket_id") String ticket_id);
    /**
     * Gear options for a ticket are keyed by ticket_id, the same key used by getTicketInfo.
     */
    @GET("mall/ticket/GetGearList")
    Observable<BaseObject<List<TicketGearBean>>> getTicketGearList(@Query("ticket_id") String ticket_id);

    /**
     * buyTicket returns a typed TicketBean, while cancelTicket returns only the envelope.
     */
    @POST("mall/ticket/Buy")
    Observable<BaseObject<TicketBean>> buyTicket(@Query("token") String token, @Body RequestBody body);

    @POST("mall/ticket/CancelOrder")
    Observable<BaseObject> cancelTicket(@Query("token") String token, @Body RequestBody body);

    @GET("mall/ticket/GetOrderList")
    Observable<BaseObject<List<TicketBean>>> getTicketOrderList(@Query("token") String token, @Query("limit") String limit, @Query("latest_id") String latest_id);

    @GET("mall/ticket/GetOrderNum")
    Observable<BaseObject<TicketBean>> getTicketOrderNum(@Query("token") String token);

    @GET("mall/ticket/GetOrderInfo")
    Observable<BaseObject<TicketBean>> getTicketOrderInfo(@Query("token") String token, @Query("order_id") String order_id);

    /**
     * Shares mall/goods/GetOrderList with getShopOrderList and adds ticket-specific filters such
     * as sub_status, ticket_id, ticket_type and gear_id.
     */
    @GET("mall/goods/GetOrderList")
    Observable<BaseObject<List<ShopOrderBean>>> getTicketCouponOrderList(@Query("token") String token, @Query("category_id") String category_id, @Query("order_type") String order_type, @Query("sub_status") String sub_status, @Query("ticket_id") String ticket_id, @Query("ticket_type") String ticket_type, @Query("gear_id") String gear_id, @Query("limit") String limit, @Query("page") String page);

    @POST("media/video/UpdateCount")
    Observable<BaseObject> updateVideoCount(@Query("id") String video_id);

    @POST("base/user/IdCardVerify")
    Observable<BaseObject> idCardVerify(@Query("token") String token, @Body RequestBody body);

    /**
     * Returns the current user's UserBean for the given token.
     */
    @GET("base/user/Profile")
    Observable<BaseObject<UserBean>> profile(@Query("token") String token);

    @POST("market/game/UpdateGames")
    Observable<BaseObject> updateGames(@Query("token") String token, @Body RequestBody body);

    @GET("media/article/GetInfo")
    Observable<BaseObject<ArticleBean>> getMediaInfo(@Query("token") String token, @Query("id") String id);

    /**
     * Each filter, including keyword, is omitted when null. The leading commas only affect layout,
     * not parameter order.
     */
    @GET("media/article/GetList")
    Observable<BaseObject<List<ArticleBean>>> getMediaList(@Query("token") String token
            , @Query("category_id") String category_id
            , @Query("limit") String limit
            , @Query("latest_id") String latest_id
            , @Query("has_video") String has_video
            , @Query("has_link") String has_link
            , @Query("keyword") String keyword);

    /**
     * Returns raw BaseObject, unlike getCategoryVideoList and getSchemeCategoryList, so callers
     * must read or cast the payload themselves.
     */
    @GET("media/article/GetCategoryList")
    Observable<BaseObject> getCategoryList();
}
