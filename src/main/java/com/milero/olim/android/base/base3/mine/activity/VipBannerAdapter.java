/*
 * Binds each VIP banner page by loading the item's name field as an image into the page's
 * ImageView, with the VIP banner placeholder passed for both drawable arguments.
 */
package com.milero.olim.android.base.base3.mine.activity;

import com.milero.olim.android.R;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

import logging.Logger;

import imaging.ImageLoader;

import app.model3.ContactInfo;

public class VipBannerAdapter extends VipActivity.BannerBaseAdapter<ContactInfo> {
    public final VipActivity vipActivity;

    public VipBannerAdapter(VipActivity vipActivity, List<ContactInfo> datas) {
        // BannerBaseAdapter is an inner class of VipActivity, so its constructor is called on the
        // given activity instance.
        vipActivity.super(datas);
        this.vipActivity = vipActivity;
    }

    @Override
    public void onBindView(BannerImageHolder holder, ContactInfo data, int position, int size) {
        // Logs the phone, address and name fields of every page as it is bound.
        Logger.log("imageUrl", "title:" + data.phone + ";" + data.address + ":type;" + data.name);
        ImageLoader.load(vipActivity,
                data.name,
                holder.imageView, R.mipmap.vip_banner_placeholder, R.mipmap.vip_banner_placeholder);
    }
}
