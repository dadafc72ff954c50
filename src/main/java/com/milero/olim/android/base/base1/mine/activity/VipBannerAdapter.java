/*
 * Binds each ContactInfo page of the VIP banner: its name field is loaded as the image URL into
 * the holder's ImageView, the banner placeholder fills both placeholder slots, and the item's
 * fields are logged.
 */
package com.milero.olim.android.base.base1.mine.activity;

import com.milero.olim.android.R;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

import log.Logger;

import image.ImageLoader;

import app.model3.ContactInfo;

public class VipBannerAdapter extends VipActivity.ImageBannerAdapter<ContactInfo> {
    public final VipActivity activity;

    public VipBannerAdapter(VipActivity activity, List<ContactInfo> strings) {
        // ImageBannerAdapter is an inner class of VipActivity, so its constructor must be invoked
        // on an enclosing VipActivity instance.
        activity.super(strings);
        this.activity = activity;
    }

    @Override
    public void onBindView(BannerImageHolder holder, ContactInfo data, int position, int size) {

        String imageUrl = data.name;
        Logger.debug("imageUrl", "title:" + data.phone + ";" +
                "" + data.address + ":type;" + data.name);
        ImageLoader.loadImage(activity, imageUrl, holder.imageView, R.mipmap.vip_banner_placeholder, R.mipmap.vip_banner_placeholder);

    }
}
