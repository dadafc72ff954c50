package com.milero.olim.android;

/** The app's styleable attribute sets, as the custom views read them. */
public final class AppStyleables {

    private AppStyleables() {
    }

    public static final class StyleableAttrs {
        /** The attributes of the video views: index 0 is milo_corner_radius. */
        public static final int[] MiloVideoPlayer = R.styleable.MiloVideoPlayer;

        private StyleableAttrs() {
        }
    }
}
