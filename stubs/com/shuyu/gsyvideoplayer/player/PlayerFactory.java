// Stand-in for GSYVideoPlayer's PlayerFactory (com.shuyu:gsyVideoPlayer-java is not served by any registry).
package com.shuyu.gsyvideoplayer.player;

/** Which player kernel new players get (ijkplayer unless set). */
public final class PlayerFactory {

    private static Class<? extends IPlayerManager> playManager = IjkPlayerManager.class;

    private PlayerFactory() {
    }

    public static synchronized void setPlayManager(Class<? extends IPlayerManager> manager) {
        playManager = manager;
    }

    /** A new kernel of the chosen kind. */
    public static synchronized IPlayerManager getPlayManager() {
        try {
            return playManager.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot make " + playManager.getName(), e);
        }
    }
}
