/*
 * Binds each ContactInfo banner page by loading the image at its name field into the holder's
 * ImageView, passing the VIP placeholder in both drawable slots.
 */
package com.milero.olim.android.base.base6.mine.activity;

import com.milero.olim.android.R;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

import app.image.ImageLoader;
import app.log.Logger;
import app.model3.ContactInfo;

public class VipBannerAdapter extends VipActivity.ImageBannerAdapter<ContactInfo> {
    public final VipActivity vipActivity;

    public VipBannerAdapter(VipActivity vipActivity, List<ContactInfo> datas) {
        // The base adapter is an inner class of VipActivity, so the outer instance is supplied
        // explicitly.
        vipActivity.super(datas);
        this.vipActivity = vipActivity;
    }

    @Override
    public void onBindView(BannerImageHolder holder, ContactInfo data, int position, int size) {
        Logger.log("imageUrl", "title:" + data.phone + ";" + data.address + ":type;" + data.name);
        ImageLoader.loadImage(vipActivity, data.name, holder.imageView, R.mipmap.vip_banner_placeholder, R.mipmap.vip_banner_placeholder);
    }
}
