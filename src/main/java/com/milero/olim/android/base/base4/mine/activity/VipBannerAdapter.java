/*
 * Binds each ContactInfo of the VIP banner to an image: the name field is the image URL, loaded
 * into the holder's ImageView with one placeholder for both loading and failure, after phone,
 * address and name are logged.
 */
package com.milero.olim.android.base.base4.mine.activity;

import com.milero.olim.android.R;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

import app.model3.ContactInfo;

import log.Logger;

import image.ImageLoader;

public class VipBannerAdapter extends VipActivity.BaseBannerAdapter<ContactInfo> {
    public final VipActivity activity;

    public VipBannerAdapter(VipActivity vipActivity, List<ContactInfo> contactInfoList) {
        // The base adapter is an inner class of VipActivity, so the outer instance must be
        // supplied through this qualified super call.
        vipActivity.super(contactInfoList);
        this.activity = vipActivity;
    }

    @Override
    public void onBindView(BannerImageHolder holder, ContactInfo data, int position, int size) {
        String imageUrl = data.name;
        Logger.log("imageUrl", "title:" + data.phone + ";" + data.address + ":type;" + data.name);

        ImageLoader.loadImage(activity, imageUrl, holder.imageView, R.mipmap.vip_banner_placeholder, R.mipmap.vip_banner_placeholder);
    }


}
