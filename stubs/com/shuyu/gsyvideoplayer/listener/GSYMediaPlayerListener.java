// Stand-in for GSYVideoPlayer's GSYMediaPlayerListener (com.shuyu:gsyVideoPlayer-java is not served by any registry).
package com.shuyu.gsyvideoplayer.listener;

/** What a video view hears from the player manager it is attached to. */
public interface GSYMediaPlayerListener {

    void onPrepared();

    void onAutoCompletion();

    void onVideoResume();
}
