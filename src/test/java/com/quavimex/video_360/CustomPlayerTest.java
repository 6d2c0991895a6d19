package com.quavimex.video_360;

import static org.junit.Assert.assertTrue;

import com.quavimex.video_360.custom.GLTextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomPlayerTest {

    @Test
    public void drawsThroughItsGlSurface() {
        CustomPlayer player = new CustomPlayer(RuntimeEnvironment.getApplication());

        assertTrue(player.findViewById(R.id.player_surface_view) instanceof GLTextureView);
    }
}
