/*
 * Binds each ContactInfo banner page by loading the image named by its name field into the
 * holder's ImageView. The vip_banner_placeholder resource fills both image slots.
 */
package com.milero.olim.android.mine.activity;

import com.milero.olim.android.R;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

import log.Logger;

import image.ImageLoader;

import app.model3.ContactInfo;

public class VipBannerAdapter extends VipActivity.BaseBannerAdapter<ContactInfo> {

    public final VipActivity activity;

    public VipBannerAdapter(VipActivity activity, List<ContactInfo> mData) {
        // The qualified super call supplies the enclosing VipActivity that the inner
        // BaseBannerAdapter requires.
        activity.super(mData);
        this.activity = activity;
    }

    @Override
    public void onBindView(BannerImageHolder holder, ContactInfo data, int position, int size) {
        Logger.log("imageUrl", "title:" + data.phone + ";" + data.address + ":type;" + data.name);
        ImageLoader.load(activity, data.name, holder.imageView, R.mipmap.vip_banner_placeholder, R.mipmap.vip_banner_placeholder);
    }
}
