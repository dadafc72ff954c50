/*
 * Shows apps from ResolveInfo entries, reading each app's label and icon through the
 * PackageManager at bind time, so nothing is cached between binds.
 */
package ui.adapter;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import androidx.annotation.NonNull;

import app.binding.UriUpiItemBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class UpiAdapter extends BaseQuickAdapter<ResolveInfo, BaseViewHolder> {

    public UpiAdapter() {
        super(R.layout.item_rv_uri_upi);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, ResolveInfo itemEntry) {
        UriUpiItemBinding binding = UriUpiItemBinding.bind(baseViewHolder.itemView);
        PackageManager packageManager = getContext().getPackageManager();
        // loadLabel returns a CharSequence, which is turned into a plain String before it is set.
        CharSequence appName = itemEntry.loadLabel(packageManager);
        binding.tvAppName.setText(appName.toString());
        binding.ivAppIcon.setImageDrawable(itemEntry.loadIcon(packageManager));
    }
}
