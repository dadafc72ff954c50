/*
 * Binds each banner page by loading the image URL in a ContactInfo's name field into the holder's
 * ImageView, with the same placeholder while loading and on failure. The VipActivity passed in
 * serves as the enclosing instance for the base class and as the context for loading.
 */
package com.milero.olim.android.base.base2.mine.activity;

import app.model3.ContactInfo;

import com.milero.olim.android.R;
import com.youth.banner.holder.BannerImageHolder;

import image.ImageLoader;

import java.util.List;

import log.Logger;

public class VipBannerAdapter extends VipActivity.VipBannerAdapterBase<ContactInfo> {

    private final VipActivity vipActivity;

    public VipBannerAdapter(VipActivity vipActivity, List<ContactInfo> data) {
        // The qualified super call supplies the enclosing VipActivity that the inner base class
        // requires.
        vipActivity.super(data);
        this.vipActivity = vipActivity;
    }

    @Override
    public void onBindView(BannerImageHolder holder, ContactInfo data, int position, int size) {
        Logger.debug("imageUrl", "title:" + data.phone + ";"
                + data.address + ":type;" + data.name);

        ImageLoader.load(vipActivity, data.name, holder.imageView, R.mipmap.vip_banner_placeholder, R.mipmap.vip_banner_placeholder);
    }

}
