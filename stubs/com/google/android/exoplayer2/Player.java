// Stand-in for ExoPlayer's Player interface (exoplayer-core is not served by any registry).
package com.google.android.exoplayer2;

import android.view.TextureView;

/** A player that can draw its video into a TextureView. */
public interface Player {

    void setVideoTextureView(TextureView textureView);
}
