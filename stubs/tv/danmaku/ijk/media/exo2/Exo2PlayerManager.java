// Stand-in for GSYVideoPlayer's Exo2PlayerManager (com.shuyu:gsyVideoPlayer-exo2 is not served by any
// registry). Without ExoPlayer it wraps the same non-decoding player stand-in as IjkPlayerManager.
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;

/** The ExoPlayer kernel. */
public class Exo2PlayerManager extends IjkPlayerManager {
}
