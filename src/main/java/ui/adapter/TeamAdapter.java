/*
 * Binds article rows: a relative time label, an optional image, a headline and a subtitle with
 * link markup, and a link line that opens a target on tap. Each of these views is hidden with GONE
 * when its source field is empty, and the static time helpers work without an adapter instance.
 */
package ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import androidx.annotation.NonNull;

import link.ExternalLinkRouter;
import link.LinkParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.binding.TeamItemBinding;

import app.model3.ArticleBean;

import image.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class TeamAdapter extends BaseQuickAdapter<ArticleBean, BaseViewHolder> {

    public TeamAdapter() {
        super(R.layout.item_team);
    }

    /**
     * 友好时间
     */
    public static String formatRelativeTime(Context context, long time) {

        Date now = new Date();

        long difference = now.getTime() - time;

        // Today's midnight comes from zeroing the clock fields of the current time, and
        // yesterday's from stepping the calendar back one day, which keeps year ends and
        // daylight-saving shifts right.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long startOfToday = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        long startOfYesterday = calendar.getTimeInMillis();

        // At 09:00, a time of 08:30 today gives the Today string with "08:30", a time of 23:10
        // yesterday gives the Yesterday string with "23:10", and anything older gets the full
        // year-month-day form.
        if (difference < 0 || time >= startOfToday) { // 今天零点之后
            return context.getString(R.string.Today_time, formatDate("HH:mm", time));
        } else if (time >= startOfYesterday) {
            return context.getString(R.string.Yesterday_time, formatDate("HH:mm", time));
        } else {
            return formatDate("yyyy-MM-dd HH:mm", time);
        }
    }

    /**
     * Uses the default locale and time zone, and builds a new formatter on each call so no
     * formatter is shared.
     */
    public static String formatDate(String pattern, long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(time));
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, ArticleBean itemEntry) {
        TeamItemBinding binding = TeamItemBinding.bind(baseViewHolder.itemView);
        // viewCount is the field passed in as the timestamp for the relative label.
        baseViewHolder.setText(R.id.tv_time, formatRelativeTime(getContext(), itemEntry.viewCount));
        // The context is cast to Activity, so the adapter must be attached where getContext
        // returns one or the cast throws.
        ImageLoader.load(((Activity) getContext()), itemEntry.thumbnail, binding.ivImage);
        binding.tvHeadline.setText(LinkParser.parse(itemEntry.headline, new LinkParser.LinkClickListener() {
            @Override
            public void onLinkClick(String pattern) {

            }
        }));
        binding.tvHeadline.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvSubtitle.setText(LinkParser.parse(itemEntry.subtitle, new LinkParser.LinkClickListener() {
            @Override
            public void onLinkClick(String pattern) {

            }
        }));
        binding.tvSubtitle.setMovementMethod(LinkMovementMethod.getInstance());
        // The handler captures this row's item, so every rebind replaces it with one for the
        // current item.
        binding.tvLink.setOnClickListener(v->{
            openExternalLink(itemEntry, v);
        });
        binding.tvLink.setText(itemEntry.dateText);
        binding.ivImage.setVisibility(TextUtils.isEmpty(itemEntry.thumbnail) ? View.GONE : View.VISIBLE);
        binding.tvHeadline.setVisibility(TextUtils.isEmpty(itemEntry.headline) ? View.GONE : View.VISIBLE);
        binding.tvSubtitle.setVisibility(TextUtils.isEmpty(itemEntry.subtitle) ? View.GONE : View.VISIBLE);
        // Visibility follows sourceName, the value opened on click, not the dateText that the view
        // shows.
        binding.tvLink.setVisibility(TextUtils.isEmpty(itemEntry.sourceName) ? View.GONE : View.VISIBLE);

    }

    /**
     * Opens sourceName as the link and requests an external open only when linkUrl equals
     * "external" exactly; TextUtils.equals counts null and "external" as different.
     */
    private void openExternalLink(ArticleBean itemEntry, View v) {
        String link = itemEntry.sourceName;
        boolean external = TextUtils.equals("external", itemEntry.linkUrl);
        ExternalLinkRouter.open(getContext(), link,external);
    }
}
