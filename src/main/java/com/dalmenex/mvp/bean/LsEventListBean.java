/*
 * Models one sports event row that also carries fields for a bet order placed on it. The event
 * side covers the teams, league, game title, start times, status codes and in-play support; the
 * order side covers the order number, stake, return amount and settlement result. It also holds an
 * open flag and a headerId that are kept on the client. Most members are plain accessors. The
 * exception is the odds payload sp, held as an untyped Object because it may arrive as a list or
 * as a single object; getSp and getSp2 serialize it back to JSON with Gson and parse that into
 * SpBean form, so the caller must use the method that matches the shape actually received.
 * toString lists most fields, including the raw sp value.
 */
package com.dalmenex.mvp.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LsEventListBean extends BaseRefreshEntity implements Serializable {

    // 赔率，可能是列表，也可能是单个对象
    private Object sp;
    /**
     * odds is a boxed Double kept apart from any odds inside sp, and it is null when the value is
     * omitted.
     */
    private Double odds; //	赔率
    private GameTitleBean game;
    private HomeTeamBean home_team;
    private AwayTeamBean away_team;
    private LeagueBean league;

    /**
     * Because is_follow is boxed, an absent value is null, which is different from the -1 or 1
     * codes.
     */
    private Integer is_follow;  //是否收藏(-1-删除, 1-正常)
    private Integer is_hot;
    /**
     * open defaults to false when it is not set, so a row starts with its details hidden.
     */
    private boolean open; //	是否显示详情
    /**
     * As a primitive, status reads 0 when the value is missing, and 0 is the "not started" code,
     * so a missing status looks like an upcoming event.
     */
    private int status; //	(-1删除 ,   0-待开赛 ,  1-赛事取消,    2-走地中 ,  3-完场 ,  4-赛事延迟, 状态不为0,  投注单不可以取消)
    /**
     * headerId reads 0 until setHeaderId assigns a value.
     */
    private long headerId; //本地添加，判断排序
    private long start_time; //开赛时间
    private int assort; //	排序
    /**
     * When the value is absent, is_inplay_support reads 0, which means in-play betting is not
     * supported.
     */
    private int is_inplay_support; //	是否支持走地投注，0- 不支持， 1-支持
    private String order_assort;

    private String order_number;   //	订单号
    private String event_id;   //	赛事id
    private String event_name;   //	赛事名称
    /**
     * The Long and Integer fields in this block are boxed, so each may be null and must be checked
     * before it is unboxed into a long or int.
     */
    private Long create_time;   //	下注时间
    /**
     * -1 and 0 both mean unsettled, so an "is settled" check must exclude both values, and also
     * null.
     */
    private Long lottery_result;   //	-1/0-未结算，1-中奖，2-未中奖，3-赢一半，4-输一半 5-和， 6-取消
    private String sp_name;   //	赔率名称
    private String odds_name;   //	玩法名称
    private String prize_odds_name;   //	玩法名称
    private Long amount;   //	下注金额
    private Long return_amount;   //	返水金额
    /**
     * support_mode separates single bets (1) from parlays (2); it is a boxed Long, so compare it
     * with equals or longValue rather than ==.
     */
    private Long support_mode;   //	订单类型  // 1:单关订单 2:过关订单
    private String result;   //	结算的比分
    private Long event_assort;   //	排序
    private Long dimension;
    private String desc;
    private int is_finish;

    private String _id;
    private String begin_time_str;    //	开始时间字符串
    private Integer event_status;
    private String event_status_str; //赛事状态， 显示用
    private Integer bet_status;
    private String bet_status_str; //	赛事赔率状态， 显示用
    private String league_name;

    private Long bet_total;   //	接注数量
    /**
     * -1 means no limit, so a limit check must handle -1 first; otherwise a stake of 100 compared
     * against -1 would look over the limit.
     */
    private int bet_limit; //	单注限制 -1 无限制
    private String status_str; //	显示用

    /**
     * limit_customer is a primitive long stored separately from bet_limit, and neither value is
     * derived from the other.
     */
    private long limit_customer;   //	单注限制

    /**
     * begin_time, start_time and begin_time_str are three independent fields, and the class never
     * computes one from another.
     */
    private Long begin_time;   //	开始时间， 时间戳
    private Integer bo;   //	BO
    private Integer is_live;   //	是否有走地
    private Integer event_mode;   //	赛事模型（0-普通赛事不带冠军和准前四， 1-冠军赛事带准前四）
    private Integer refresh_time;   //	走地投注刷新时间
    /**
     * special_mode is a primitive, so an absent value reads 0, which means an ordinary event.
     */
    private int special_mode; //	专题赛事  1专题赛事， 0 普通赛事


    public Long getAmount() {
        return amount;
    }

    public int getAssort() {
        return assort;
    }

    public AwayTeamBean getAway_team() {
        return away_team;
    }

    public Long getBegin_time() {
        return begin_time;
    }

    public String getBegin_time_str() {
        return begin_time_str;
    }

    public int getBet_limit() {
        return bet_limit;
    }

    public Integer getBet_status() {
        return bet_status;
    }

    public String getBet_status_str() {
        return bet_status_str;
    }

    public Long getBet_total() {
        return bet_total;
    }

    public Integer getBo() {
        return bo;
    }

    public Long getCreate_time() {
        return create_time;
    }

    public String getDesc() {
        return desc;
    }

    public Long getDimension() {
        return dimension;
    }


    public Long getEvent_assort() {
        return event_assort;
    }

    public String getEvent_id() {
        return event_id;
    }

    public Integer getEvent_mode() {
        return event_mode;
    }

    public String getEvent_name() {
        return event_name;
    }

    public Integer getEvent_status() {
        return event_status;
    }

    public String getEvent_status_str() {
        return event_status_str;
    }

    public GameTitleBean getGame() {
        return game;
    }

    public long getHeaderId() {
        return headerId;
    }

    public HomeTeamBean getHome_team() {
        return home_team;
    }

    public int getIs_finish() {
        return is_finish;
    }

    public Integer getIs_follow() {
        return is_follow;
    }

    public Integer getIs_hot() {
        return is_hot;
    }

    public int getIs_inplay_support() {
        return is_inplay_support;
    }

    public Integer getIs_live() {
        return is_live;
    }

    public LeagueBean getLeague() {
        return league;
    }

    public String getLeague_name() {
        return league_name;
    }

    public long getLimit_customer() {
        return limit_customer;
    }

    public Long getLottery_result() {
        return lottery_result;
    }

    public Double getOdds() {
        return odds;
    }

    public String getOdds_name() {
        return odds_name;
    }

    public String getOrder_assort() {
        return order_assort;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getPrize_odds_name() {
        return prize_odds_name;
    }

    public Integer getRefresh_time() {
        return refresh_time;
    }

    public String getResult() {
        return result;
    }

    public Long getReturn_amount() {
        return return_amount;
    }


    // 通过 JSON 往返转换把 sp 解析为列表
    public List<SpBean> getSp() {
        // When Gson fills an Object field it produces generic maps and lists, so sp is written
        // back to JSON text first; for example, two odds entries received as an array come back as
        // a list of two SpBean items, and a null sp becomes "null" and yields null.
        String jsonString = new Gson().toJson(sp);
        // The anonymous TypeToken subclass captures ArrayList<SpBean> so that Gson knows the
        // element type; if sp holds a single JSON object, this parse throws JsonSyntaxException.
        // Each call builds new objects, so editing the returned list never changes sp.
        return new Gson().fromJson(jsonString, new TypeToken<ArrayList<SpBean>>() {
        }.getType());
    }

    // 通过 JSON 往返转换把 sp 解析为单个对象
    public SpBean getSp2() {
        // This is the single-object counterpart: if sp holds an array, for example after setSp,
        // the JSON starts with '[' and parsing it as one SpBean throws.
        String jsonString = new Gson().toJson(sp);
        return new Gson().fromJson(jsonString, SpBean.class);
    }

    public String getSp_name() {
        return sp_name;
    }

    public int getSpecial_mode() {
        return special_mode;
    }

    public long getStart_time() {
        return start_time;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_str() {
        return status_str;
    }

    public Long getSupport_mode() {
        return support_mode;
    }

    public String get_id() {
        return _id;
    }

    /**
     * isOpen reads the open flag; it uses the "is" prefix because the field is a boolean.
     */
    public boolean isOpen() {
        return open;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setAssort(int assort) {
        this.assort = assort;
    }

    public void setAway_team(AwayTeamBean away_team) {
        this.away_team = away_team;
    }

    public void setBegin_time(Long begin_time) {
        this.begin_time = begin_time;
    }

    public void setBegin_time_str(String begin_time_str) {
        this.begin_time_str = begin_time_str;
    }

    public void setBet_status(Integer bet_status) {
        this.bet_status = bet_status;
    }

    public void setBet_status_str(String bet_status_str) {
        this.bet_status_str = bet_status_str;
    }

    public void setBet_total(Long bet_total) {
        this.bet_total = bet_total;
    }

    public void setBo(Integer bo) {
        this.bo = bo;
    }

    public void setCreate_time(Long create_time) {
        this.create_time = create_time;
    }

    public void setDimension(Long dimension) {
        this.dimension = dimension;
    }

    public void setEvent_assort(Long event_assort) {
        this.event_assort = event_assort;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setEvent_mode(Integer event_mode) {
        this.event_mode = event_mode;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public void setEvent_status(Integer event_status) {
        this.event_status = event_status;
    }

    public void setEvent_status_str(String event_status_str) {
        this.event_status_str = event_status_str;
    }

    public void setGame(GameTitleBean game) {
        this.game = game;
    }

    public void setHeaderId(long headerId) {
        this.headerId = headerId;
    }

    public void setHome_team(HomeTeamBean home_team) {
        this.home_team = home_team;
    }

    public void setIs_follow(Integer is_follow) {
        this.is_follow = is_follow;
    }

    public void setIs_inplay_support(int is_inplay_support) {
        this.is_inplay_support = is_inplay_support;
    }

    public void setIs_live(Integer is_live) {
        this.is_live = is_live;
    }

    public void setLeague(LeagueBean league) {
        this.league = league;
    }

    public void setLeague_name(String league_name) {
        this.league_name = league_name;
    }

    public void setLottery_result(Long lottery_result) {
        this.lottery_result = lottery_result;
    }

    public void setOdds(Double odds) {
        this.odds = odds;
    }

    public void setOdds_name(String odds_name) {
        this.odds_name = odds_name;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setOrder_assort(String order_assort) {
        this.order_assort = order_assort;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public void setPrize_odds_name(String prize_odds_name) {
        this.prize_odds_name = prize_odds_name;
    }

    public void setRefresh_time(Integer refresh_time) {
        this.refresh_time = refresh_time;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setReturn_amount(Long return_amount) {
        this.return_amount = return_amount;
    }

    /**
     * Stores the list itself in the untyped sp field; later calls to getSp return a fresh copy
     * built from it, not this same list.
     */
    public void setSp(List<SpBean> sp) {
        this.sp = sp;
    }

    public void setSp_name(String sp_name) {
        this.sp_name = sp_name;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public void set_id(String _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        // sp is printed through its own toString, so data received from the server shows as raw
        // map or list text rather than as SpBean fields.
        return "LsEventListBean{" +
                "_id='" + _id + '\'' +
                ", begin_time=" + begin_time +
                ", begin_time_str='" + begin_time_str + '\'' +
                ", event_status=" + event_status +
                ", event_status_str='" + event_status_str + '\'' +
                ", bet_status=" + bet_status +
                ", bet_status_str='" + bet_status_str + '\'' +
                ", bet_total=" + bet_total +
                ", bo=" + bo +
                ", is_follow=" + is_follow +
                ", is_live=" + is_live +
                ", event_mode=" + event_mode +
                ", league_name='" + league_name + '\'' +
                ", refresh_time=" + refresh_time +
                ", game=" + game +
                ", home_team=" + home_team +
                ", away_team=" + away_team +
                ", league=" + league +
                ", sp=" + sp +
                ", open=" + open +
                ", status=" + status +
                ", headerId=" + headerId +
                ", start_time=" + start_time +
                ", assort=" + assort +
                ", is_inplay_support=" + is_inplay_support +
                ", order_assort='" + order_assort + '\'' +
                ", is_finish=" + is_finish +
                ", order_number='" + order_number + '\'' +
                ", event_id='" + event_id + '\'' +
                ", event_name='" + event_name + '\'' +
                ", create_time=" + create_time +
                ", lottery_result=" + lottery_result +
                ", sp_name='" + sp_name + '\'' +
                ", odds_name='" + odds_name + '\'' +
                ", prize_odds_name='" + prize_odds_name + '\'' +
                ", odds=" + odds +
                ", amount=" + amount +
                ", return_amount=" + return_amount +
                ", support_mode=" + support_mode +
                ", result='" + result + '\'' +
                ", event_assort=" + event_assort +
                ", dimension=" + dimension +
                ", desc='" + desc + '\'' +
                '}';
    }
}
