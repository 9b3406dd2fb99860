/*
 * Handles bank card operations for BankContract. Each method hands its token, id or okhttp3
 * RequestBody to the same-named mServiceManager method and returns its Observable unchanged, so
 * the request body must be built by the caller.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.CardBean;
import com.dalmenex.mvp.contract.BankContract;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public class BankModel extends BaseModel implements BankContract.Model {

    @Override
    public Observable<BaseObject> SetDefault(String accessToken, RequestBody param) {
        return mServiceManager.SetDefault(accessToken, param);
    }

    @Override
    public Observable<BaseObject> UnSetDefault(String accessToken, RequestBody param) {
        return mServiceManager.UnSetDefault(accessToken, param);
    }

    @Override
    public Observable<BaseObject<CardBean>> addCard(String accessToken, RequestBody param) {
        return mServiceManager.addCard(accessToken, param);
    }

    @Override
    public Observable<BaseObject<CardBean>> bindCard(String accessToken, RequestBody param) {
        return mServiceManager.bindCard(accessToken, param);
    }

    @Override
    public Observable<BaseObject<List<CardBean>>> getBankList(String accessToken) {
        return mServiceManager.getBankList(accessToken);
    }

    /**
     * The card id comes before the access token here, unlike the other calls in this class. Both
     * are plain Strings, so if this order is changed on one side only, a swapped pair still
     * compiles.
     */
    @Override
    public Observable<BaseObject<CardBean>> getCardInfo(String cardId, String accessToken) {
        return mServiceManager.getCardInfo(cardId, accessToken);
    }

    @Override
    public Observable<BaseObject<List<CardBean>>> getCardList(String accessToken) {
        return mServiceManager.getCardList(accessToken);
    }

    /**
     * Takes a card id and a body but no access token, and passes both straight through.
     */
    @Override
    public Observable<BaseObject> unCardBind(String cardId, RequestBody param) {
        return mServiceManager.unCardBind(cardId, param);
    }
}
