package image;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/** Glide request options shared by the screens. */
public class ImageTransforms {

    private ImageTransforms() {
    }

    /** The given options, center-cropped with corners rounded by {@code radiusPx} pixels. */
    public static RequestOptions roundedCorners(int radiusPx, RequestOptions options) {
        return options.transform(new CenterCrop(), new RoundedCorners(radiusPx));
    }
}
