/*
 * Holds one flat set of configuration values read from a JSON object whose keys are dotted strings
 * such as "awt.web.host". Gson's @SerializedName binds each dotted key to a Java field, because a
 * dot can't appear in a Java identifier. Every field is a String and there are no setters or
 * constructor, so values arrive only through Gson's reflective filling and are read back through
 * the getters. A key missing from the JSON leaves its field null. Numeric values, ports and on/off
 * switches stay text, so the caller must parse or compare them. toString prints a subset of the
 * fields for logging.
 */
package com.dalmenex.mvp.bean;

import com.google.gson.annotations.SerializedName;

public class ParametersBean {

    /**
     * Gson matches the literal key string in the annotation, not the field name. A typo on either
     * side breaks the binding without an error and leaves the field null.
     */
    @SerializedName("awt.protocol.license")
    private String awtProtocolLicense;
    @SerializedName("awt.protocol.privacyagree")
    private String awtProtocolPrivacyagree;
    @SerializedName("awt.protocol.releasenotes")
    private String awtProtocolReleasenotes;
    /**
     * Phone numbers and name suffixes stay as raw text, so any leading zeros or plus signs in the
     * JSON are kept exactly as sent.
     */
    @SerializedName("awt.service.phone")
    private String awtServicePhone;
    @SerializedName("awt.sms.suffix.name")
    private String awtSmsSuffixName;

    /**
     * Host and URL values are stored as given; nothing here adds a scheme, trims a trailing slash
     * or checks the format.
     */
    @SerializedName("awt.web.host")
    private String awtWebHost;
    @SerializedName("awt.wetchat.url")
    private String awtWetchatUrl;

    /**
     * The rate and max values in this group are strings. Arithmetic needs a parse first, such as
     * Double.parseDouble(getAwtCoinRate()), which throws when the value is null or not numeric,
     * for example "1.5x".
     */
    @SerializedName("awt.coin.ico")
    private String awtCoinIco;
    @SerializedName("awt.coin.name")
    private String awtCoinName;
    @SerializedName("awt.coin.rate")
    private String awtCoinRate;
    @SerializedName("awt.guess.betting.comb.max")
    private String awtGuessBettingCombMax;
    @SerializedName("awt.guess.betting.single.max")
    private String awtGuessBettingSingleMax;
    @SerializedName("awt.integral.name")
    private String awtIntegralName;
    @SerializedName("awt.integral.rate")
    private String awtIntegralRate;

    /**
     * Review and registration switches arrive as strings, so callers decide what counts as on by
     * comparing text. A null from an absent key must be handled before calling equals on it.
     */
    @SerializedName("awt.user.avatar.review")
    private String awtUserAvatarReview;
    @SerializedName("awt.user.nickname.review")
    private String awtUserNicknameReview;
    @SerializedName("awt.user.reg")
    private String awtUserReg;
    @SerializedName("awt.user.reg.invite")
    private String awtUserRegInvite;
    @SerializedName("awt.user.reg.review")
    private String awtUserRegReview;

    /**
     * Kept apart from the registration group but bound the same way, from the single key
     * "awt.user.recharge.realname".
     */
    @SerializedName("awt.user.recharge.realname")
    private String awtUserRechargeRealname;

    @SerializedName("awt.cashprize.rule")
    private String awtCashprizeRule;
    @SerializedName("awt.cashprize.title")
    private String awtCashprizeTitle;

    /**
     * These three protocol keys hold one text value each, like the other awt.protocol entries near
     * the top.
     */
    @SerializedName("awt.protocol.creditcard.payment")
    private String awtProtocolCreditcardPayment;
    @SerializedName("awt.protocol.gold.exchange")
    private String awtProtocolGoldExchange;
    @SerializedName("awt.protocol.gold.repurchase")
    private String awtProtocolGoldRepurchase;

    /**
     * The switch is text, so a check such as "1".equals(getAwtAppMaintainSwitch()) returns false
     * for null instead of throwing, whereas calling equals on the getter's result would throw.
     */
    @SerializedName("awt.app.maintain.switch")
    private String awtAppMaintainSwitch;
    @SerializedName("awt.app.maintain.tips")
    private String awtAppMaintainTips;

    /**
     * The price and the two ratios below are text. A ratio such as "0.95" has to go through
     * Double.parseDouble before it can scale an amount.
     */
    @SerializedName("awt.gold.loss.price")
    private String awtGoldLossPrice;

    @SerializedName("awt.gold.discount.ratio")
    private String awtGoldDiscountRatio;
    @SerializedName("awt.repayment.discount.ratio")
    private String awtRepaymentDiscountRatio;

    /**
     * These four values together describe a single MQTT connection. The port is a String, so
     * Integer.parseInt turns "1883" into 1883 and throws NumberFormatException on null or empty
     * text.
     */
    @SerializedName("awt.live.mqtt.host")
    private String awtLiveMqttHost;
    @SerializedName("awt.live.mqtt.port")
    private String awtLiveMqttPort;
    @SerializedName("awt.live.mqtt.username")
    private String awtLiveMqttUsername;
    @SerializedName("awt.live.mqtt.password")
    private String awtLiveMqttPassword;

    /**
     * The enabled flag and the two titles are read independently; nothing here enforces that a
     * title exists when the module is enabled.
     */
    @SerializedName("awt.module.live.enabled")
    private String awtModuleLiveEnabled;
    @SerializedName("awt.module.live.title")
    private String awtModuleLiveTitle;
    @SerializedName("awt.module.live.lite_title")
    private String awtModuleLiveLiteTitle;

    /**
     * The amount is a string like the other numeric settings, so comparisons against it need a
     * parse first.
     */
    @SerializedName("awt.live.special.effect.amount")
    private String awtLiveSpecialEffectAmount;

    @SerializedName("awt.protocol.ticket")
    private String awtProtocolTicket;
    @SerializedName("awt.faq.article.category")
    private String awtFaqArticleCategory;
    @SerializedName("awt.ticket.notice.article")
    private String awtTicketNoticeArticle;

    /**
     * The key contains an underscore inside a dotted segment; the annotation must reproduce it
     * exactly for the binding to work.
     */
    @SerializedName("awt.module.quick_login.enabled")
    private String awtModuleQuickLoginEnabled;

    @SerializedName("awt.bank.fund.supervise.article")
    private String awtBankFundSuperviseArticle;

    /**
     * The version stays text, so comparing "10" with "9" as strings orders them by character, not
     * by number.
     */
    @SerializedName("awt.h5.version")
    private String awtH5Version;

    /**
     * This key and the navigation keys below are bound like the rest. toString leaves them out,
     * though, so a logged instance won't show them.
     */
    @SerializedName("awt.recharge.module.key")
    private String awtRechargeModuleKey;

    @SerializedName("awt.nav.personal.bankcard")
    private String awtNavPersonalBankcard;
    @SerializedName("awt.nav.personal.address")
    private String awtNavPersonalAddress;

    @SerializedName("awt.personal.nav.title")
    private String awtPersonalNavTitle;

    /**
     * Stored exactly as received, so any consumer gets the raw JSON text for this key.
     */
    @SerializedName("awt.geetest.appid")
    private String awtGeetestAppid;

    @SerializedName("awt.module.edit_mobile.enabled")
    private String awtModuleEditMobileEnabled;

    /**
     * Every getter returns the stored reference directly, which is null whenever the matching key
     * was absent from the parsed JSON.
     */
    public String getAwtAppMaintainSwitch() {
        return awtAppMaintainSwitch;
    }

    public String getAwtAppMaintainTips() {
        return awtAppMaintainTips;
    }

    public String getAwtBankFundSuperviseArticle() {
        return awtBankFundSuperviseArticle;
    }

    public String getAwtCashprizeRule() {
        return awtCashprizeRule;
    }

    public String getAwtCashprizeTitle() {
        return awtCashprizeTitle;
    }

    public String getAwtCoinIco() {
        return awtCoinIco;
    }

    public String getAwtCoinName() {
        return awtCoinName;
    }

    public String getAwtCoinRate() {
        return awtCoinRate;
    }

    public String getAwtFaqArticleCategory() {
        return awtFaqArticleCategory;
    }

    /**
     * This getter reads awtFaqUrl, which is declared near the end of the class. Declaration order
     * affects neither field access nor Gson's binding.
     */
    public String getAwtFaqUrl() {
        return awtFaqUrl;
    }

    public String getAwtGeetestAppid() {
        return awtGeetestAppid;
    }

    public String getAwtGoldDiscountRatio() {
        return awtGoldDiscountRatio;
    }

    public String getAwtGoldLossPrice() {
        return awtGoldLossPrice;
    }

    public String getAwtGuessBettingCombMax() {
        return awtGuessBettingCombMax;
    }

    public String getAwtGuessBettingSingleMax() {
        return awtGuessBettingSingleMax;
    }

    public String getAwtH5Version() {
        return awtH5Version;
    }

    public String getAwtIntegralName() {
        return awtIntegralName;
    }

    public String getAwtIntegralRate() {
        return awtIntegralRate;
    }

    public String getAwtLiveMqttHost() {
        return awtLiveMqttHost;
    }

    public String getAwtLiveMqttPassword() {
        return awtLiveMqttPassword;
    }

    public String getAwtLiveMqttPort() {
        return awtLiveMqttPort;
    }

    public String getAwtLiveMqttUsername() {
        return awtLiveMqttUsername;
    }

    public String getAwtLiveSpecialEffectAmount() {
        return awtLiveSpecialEffectAmount;
    }

    public String getAwtModuleEditMobileEnabled() {
        return awtModuleEditMobileEnabled;
    }

    public String getAwtModuleLiveEnabled() {
        return awtModuleLiveEnabled;
    }

    public String getAwtModuleLiveLiteTitle() {
        return awtModuleLiveLiteTitle;
    }

    public String getAwtModuleLiveTitle() {
        return awtModuleLiveTitle;
    }

    public String getAwtModuleQuickLoginEnabled() {
        return awtModuleQuickLoginEnabled;
    }

    public String getAwtNavPersonalAddress() {
        return awtNavPersonalAddress;
    }

    public String getAwtNavPersonalBankcard() {
        return awtNavPersonalBankcard;
    }

    public String getAwtPersonalNavTitle() {
        return awtPersonalNavTitle;
    }

    public String getAwtProtocolCreditcardPayment() {
        return awtProtocolCreditcardPayment;
    }

    public String getAwtProtocolGoldExchange() {
        return awtProtocolGoldExchange;
    }

    public String getAwtProtocolGoldRepurchase() {
        return awtProtocolGoldRepurchase;
    }

    public String getAwtProtocolLicense() {
        return awtProtocolLicense;
    }

    public String getAwtProtocolPrivacyagree() {
        return awtProtocolPrivacyagree;
    }

    public String getAwtProtocolReleasenotes() {
        return awtProtocolReleasenotes;
    }

    public String getAwtProtocolTicket() {
        return awtProtocolTicket;
    }

    public String getAwtRechargeModuleKey() {
        return awtRechargeModuleKey;
    }

    public String getAwtRepaymentDiscountRatio() {
        return awtRepaymentDiscountRatio;
    }

    public String getAwtServicePhone() {
        return awtServicePhone;
    }

    public String getAwtSmsSuffixName() {
        return awtSmsSuffixName;
    }

    public String getAwtTicketNoticeArticle() {
        return awtTicketNoticeArticle;
    }

    public String getAwtUserAvatarReview() {
        return awtUserAvatarReview;
    }

    public String getAwtUserNicknameReview() {
        return awtUserNicknameReview;
    }

    public String getAwtUserRechargeRealname() {
        return awtUserRechargeRealname;
    }

    public String getAwtUserReg() {
        return awtUserReg;
    }

    public String getAwtUserRegInvite() {
        return awtUserRegInvite;
    }

    public String getAwtUserRegReview() {
        return awtUserRegReview;
    }

    public String getAwtWebHost() {
        return awtWebHost;
    }

    public String getAwtWetchatUrl() {
        return awtWetchatUrl;
    }

    /**
     * Bound to "awt.faq.url" like the other fields, even though it is declared after the getters.
     */
    @SerializedName("awt.faq.url")
    private String awtFaqUrl;


    /**
     * Only the fields from awtProtocolLicense through awtBankFundSuperviseArticle are printed.
     * awtH5Version, awtRechargeModuleKey, the two nav keys, awtPersonalNavTitle, awtGeetestAppid,
     * awtModuleEditMobileEnabled and awtFaqUrl don't appear.
     */
    @Override
    public String toString() {
        // String concatenation renders a null field as the text null, so an absent web host shows
        // as awtWebHost='null', indistinguishable from a server value of "null".
        return "ParametersBean{" +
                "awtProtocolLicense='" + awtProtocolLicense + '\'' +
                ", awtProtocolPrivacyagree='" + awtProtocolPrivacyagree + '\'' +
                ", awtProtocolReleasenotes='" + awtProtocolReleasenotes + '\'' +
                ", awtServicePhone='" + awtServicePhone + '\'' +
                ", awtSmsSuffixName='" + awtSmsSuffixName + '\'' +
                ", awtWebHost='" + awtWebHost + '\'' +
                ", awtWetchatUrl='" + awtWetchatUrl + '\'' +
                ", awtCoinIco='" + awtCoinIco + '\'' +
                ", awtCoinName='" + awtCoinName + '\'' +
                ", awtCoinRate='" + awtCoinRate + '\'' +
                ", awtGuessBettingCombMax='" + awtGuessBettingCombMax + '\'' +
                ", awtGuessBettingSingleMax='" + awtGuessBettingSingleMax + '\'' +
                ", awtIntegralName='" + awtIntegralName + '\'' +
                ", awtIntegralRate='" + awtIntegralRate + '\'' +
                ", awtUserAvatarReview='" + awtUserAvatarReview + '\'' +
                ", awtUserNicknameReview='" + awtUserNicknameReview + '\'' +
                ", awtUserReg='" + awtUserReg + '\'' +
                ", awtUserRegInvite='" + awtUserRegInvite + '\'' +
                ", awtUserRegReview='" + awtUserRegReview + '\'' +
                ", awtUserRechargeRealname='" + awtUserRechargeRealname + '\'' +
                ", awtCashprizeTitle='" + awtCashprizeTitle + '\'' +
                ", awtCashprizeRule='" + awtCashprizeRule + '\'' +
                ", awtProtocolCreditcardPayment='" + awtProtocolCreditcardPayment + '\'' +
                ", awtProtocolGoldExchange='" + awtProtocolGoldExchange + '\'' +
                ", awtProtocolGoldRepurchase='" + awtProtocolGoldRepurchase + '\'' +
                ", awtAppMaintainSwitch='" + awtAppMaintainSwitch + '\'' +
                ", awtAppMaintainTips='" + awtAppMaintainTips + '\'' +
                ", awtGoldDiscountRatio='" + awtGoldDiscountRatio + '\'' +
                ", awtRepaymentDiscountRatio='" + awtRepaymentDiscountRatio + '\'' +
                ", awtGoldLossPrice='" + awtGoldLossPrice + '\'' +
                ", awtLiveMqttHost='" + awtLiveMqttHost + '\'' +
                ", awtLiveMqttPort='" + awtLiveMqttPort + '\'' +
                ", awtLiveMqttUsername='" + awtLiveMqttUsername + '\'' +
                ", awtLiveMqttPassword='" + awtLiveMqttPassword + '\'' +
                ", awtModuleLiveEnabled='" + awtModuleLiveEnabled + '\'' +
                ", awtModuleLiveTitle='" + awtModuleLiveTitle + '\'' +
                ", awtModuleLiveLiteTitle='" + awtModuleLiveLiteTitle + '\'' +
                ", awtLiveSpecialEffectAmount='" + awtLiveSpecialEffectAmount + '\'' +
                ", awtProtocolTicket='" + awtProtocolTicket + '\'' +
                ", awtFaqArticleCategory='" + awtFaqArticleCategory + '\'' +
                ", awtTicketNoticeArticle='" + awtTicketNoticeArticle + '\'' +
                ", awtModuleQuickLoginEnabled='" + awtModuleQuickLoginEnabled + '\'' +
                ", awtBankFundSuperviseArticle='" + awtBankFundSuperviseArticle + '\'' +
                '}';
    }
}
