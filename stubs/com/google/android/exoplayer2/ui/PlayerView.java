// Stand-in for ExoPlayer's PlayerView (exoplayer-ui is not served by any registry): it inflates its
// layout, exo_player_view, which an app may override in its own resources as with the real library.
// Without ExoPlayer no player is ever attached.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

/** A view showing a Player. */
public class PlayerView extends FrameLayout {

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.exo_player_view, this);
    }

    /** The player shown: none, as no player exists without ExoPlayer. */
    public Player getPlayer() {
        return null;
    }
}
