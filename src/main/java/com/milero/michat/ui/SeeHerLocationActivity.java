/*
 * start turns the user into JSON and passes the message's content as the location text; onCreate
 * parses both back. The location text is shown first, so it appears even when no user came
 * through. Then the name, an avatar with a placeholder by gender, and the flag are filled in.
 */
package com.milero.michat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milero.olim.android.R;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.recommend.RecommendItem;
import image.ImageLoader;

/**
 * Where the chat partner is, opened (for VIP users) from her location message: her picture, name
 * and country flag, and the place the message names.
 */
public class SeeHerLocationActivity extends BaseActivity {

    public static final String EXTRA_USER = "user";
    public static final String EXTRA_LOCATION = "location";

    public static void start(Context context, RecommendItem user, IMMessage message) {
        Intent intent = new Intent(context, SeeHerLocationActivity.class);
        intent.putExtra(EXTRA_USER, new Gson().toJson(user));
        // Without a message the location extra is null.
        intent.putExtra(EXTRA_LOCATION, message != null ? message.getContent() : null);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_her_location);
        // A missing user extra makes Gson return null, which stops the screen after the location
        // text.
        RecommendItem user = new Gson().fromJson(getIntent().getStringExtra(EXTRA_USER), RecommendItem.class);
        ((TextView) findViewById(R.id.tv_location_text)).setText(getIntent().getStringExtra(EXTRA_LOCATION));
        if (user == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_location_name)).setText(user.nickname);
        // Gender "1" gets the male placeholder, any other value the female one; it is used while
        // loading and on failure.
        int holder = "1".equals(user.gender) ? R.drawable.header_img_male_registration_act : R.drawable.header_img_female_registration_act;
        ImageLoader.loadAvatar(this, (ImageView) findViewById(R.id.iv_location_avatar), user.avatarUrl, holder, holder);
        ImageLoader.loadFlag(this, user.flagUrl, (ImageView) findViewById(R.id.iv_location_flag));
    }
}
