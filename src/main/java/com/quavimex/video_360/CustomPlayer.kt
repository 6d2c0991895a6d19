/*
 * Wraps a player view so that video goes to a GL-rendered texture view found in its own layout.
 * Every constructor runs init after the superclass constructor, so the layout is already inflated
 * when init looks the view up. Once the GL surface exists, that view is handed to whatever player
 * is set at that moment.
 */
package com.quavimex.video_360

import android.content.Context
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.util.Log
import android.view.Surface
import com.google.android.exoplayer2.ui.PlayerView
import com.quavimex.video_360.custom.GLTextureView
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class CustomPlayer : PlayerView {

    private var updateSurface = false
    private var surface: Surface? = null
    private lateinit var surfaceView: GLTextureView

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        surfaceView = findViewById(R.id.player_surface_view)
        surfaceView.setEGLContextClientVersion(2)
        // Requests 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer, in GLSurfaceView's argument order.
        surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        surfaceView.setRenderer(object : GLTextureView.Renderer {
            override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
                // The callback comes from the renderer, so the hand-off is posted to this view's
                // thread. If no player is set yet, nothing is attached.
                post {
                    player?.setVideoTextureView(surfaceView)
                }
                Log.e("customPlayer", "created")
            }

            override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
                Log.e("customPlayer", width.toString())
                Log.e("customPlayer", height.toString())
            }

            override fun onDrawFrame(gl: GL10) {
                synchronized(this) {
                }
            }
        })
        // Reuses GLSurfaceView's constant, so frames are drawn over and over rather than only on
        // request.
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY)
    }
}
