// Stand-in for GalleryFinal's CoreConfig (cn.finalteam:galleryfinal is not served by any registry).
package cn.finalteam.galleryfinal;

import android.content.Context;

/**
 * GalleryFinal's set-up: the context picks start from. The app's loader, theme, defaults, scroll
 * listener and animation are taken but not kept: the platform's picker the stand-in uses needs none.
 */
public class CoreConfig {

    private final Context context;

    private CoreConfig(Builder builder) {
        this.context = builder.context;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context.getApplicationContext();
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            return this;
        }

        public Builder setPauseOnScrollListener(PauseOnScrollListener listener) {
            return this;
        }

        /** Screen animation resource; 0 for none. */
        public Builder setAnimation(int animation) {
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}
