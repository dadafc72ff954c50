package app.network3;

import fm.l_2;

import pq.o_2;

import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model2.OrderModel;

import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;

import pq.a_2;

public interface UserApi {

    @o_2("")
    l_2<ResponseWrapper> getUserInfo(@a_2 OrderModel payModel2);


    @o_2("")
    l_2<ResponseWrapper<ArticleDetailBean>> getUserStatus(
        @a_2 OrderModel  payModel2);

    @o_2("")
    l_2<ResponseWrapper<ArticleDetailBean>> getVipInfo(
        @a_2 AddressModel vipModel);


    @o_2("")
    l_2<ResponseWrapper<ArticleDetailBean>> getPayStatus(
        @a_2 EmailModel payDiamondModel);
}
