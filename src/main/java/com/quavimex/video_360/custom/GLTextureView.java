/*
 * Renders OpenGL ES into a TextureView from a dedicated render thread. The UI thread only posts
 * state under lock (the SurfaceTexture and its size from the listener callbacks, the render mode,
 * an exit request) and notifies. The render thread waits on the same lock. When it first has a
 * texture it creates EGL objects on it, then calls the renderer's onSurfaceCreated,
 * onSurfaceChanged and onDrawFrame and swaps buffers. setRenderer starts the thread; detaching
 * stops and joins it, and re-attaching starts a new one. When the texture is destroyed, the UI
 * thread blocks until the render thread has released its EGL objects.
 */
package com.quavimex.video_360.custom;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.TextureView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * A TextureView that renders with OpenGL ES the way GLSurfaceView does: one render thread per view
 * owns the EGL display, context and window surface (made on this view's SurfaceTexture) and drives
 * a {@link Renderer}.
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * EGL10 lacks these EGL 1.4 names for the context client version attribute and the ES 2
     * renderable bit, so they are declared here.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    /** Guards the state shared by the UI thread and the render thread. */
    private final Object lock = new Object();
    /**
     * With 0, no context attribute list is passed. With 2, the config request also asks for ES 2
     * rendering.
     */
    private int clientVersion;
    /** Red, green, blue, alpha, depth and stencil sizes; GLSurfaceView's default is RGB888 with a 16-bit depth. */
    private int[] configSizes = {8, 8, 8, 0, 16, 0};
    private Renderer renderer;
    private RenderThread renderThread;
    /**
     * In continuous mode frames are drawn back to back. In RENDERMODE_WHEN_DIRTY a frame is drawn
     * only after EGL creation or a size change, since nothing else marks the view dirty.
     */
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private SurfaceTexture surfaceTexture;
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Each size callback sets this, and the render thread clears it once it has read the new size.
     */
    private boolean sizeChanged;
    /** True while the render thread has (or is making) EGL objects on the current SurfaceTexture. */
    private boolean holdsSurface;

    public GLTextureView(Context context) {
        super(context);
        // The view listens to its own SurfaceTexture.
        setSurfaceTextureListener(this);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /** Sets the OpenGL ES version of the context to create; call before {@link #setRenderer}. */
    public void setEGLContextClientVersion(int version) {
        clientVersion = version;
    }

    /** Asks for a config with these component sizes in bits; call before {@link #setRenderer}. */
    public void setEGLConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
        configSizes = new int[]{red, green, blue, alpha, depth, stencil};
    }

    /** Sets the renderer (once per view) and starts the render thread. */
    public void setRenderer(Renderer renderer) {
        if (this.renderer != null) {
            // Only one renderer, and so one render thread, is allowed per view.
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
        this.renderer = renderer;
        startRenderThread();
    }

    /** {@link GLSurfaceView#RENDERMODE_CONTINUOUSLY} or {@link GLSurfaceView#RENDERMODE_WHEN_DIRTY}. */
    public void setRenderMode(int renderMode) {
        synchronized (lock) {
            this.renderMode = renderMode;
            // The notify wakes a render thread idling in when-dirty mode, so a switch to
            // continuous takes effect at once.
            lock.notifyAll();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Before setRenderer, attaching starts nothing. After a detach has cleared renderThread,
        // attaching starts a fresh thread.
        if (renderer != null && renderThread == null) {
            startRenderThread();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RenderThread thread = renderThread;
        if (thread == null) {
            return;
        }
        synchronized (lock) {
            // The render loop checks exiting only at the top of its wait loop, so a frame in
            // progress finishes first. join then waits for run's finally block to release EGL.
            thread.exiting = true;
            lock.notifyAll();
        }
        try {
            thread.join();
        } catch (InterruptedException e) {
            // The interrupt status is restored for callers up the stack.
            Thread.currentThread().interrupt();
        }
        renderThread = null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A new texture is treated as a size change; the render thread sees it holds no surface
        // and creates EGL on it.
        onSurfaceTextureSizeChanged(surface, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        synchronized (lock) {
            surfaceTexture = surface;
            surfaceWidth = width;
            surfaceHeight = height;
            sizeChanged = true;
            lock.notifyAll();
        }
    }

    /** Stops drawing and waits until the render thread has released its EGL objects. */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        synchronized (lock) {
            // A null texture tells the render loop to release its EGL objects.
            surfaceTexture = null;
            lock.notifyAll();
            // The wait ends once the surface is released. It also ends if there is no thread or it
            // has died, since nothing would then clear holdsSurface.
            while (holdsSurface && renderThread != null && renderThread.isAlive()) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        // Returning true lets TextureView release the SurfaceTexture, which is fine only because
        // EGL was released above.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private void startRenderThread() {
        renderThread = new RenderThread();
        renderThread.start();
    }

    /** The rendering callbacks, called on the render thread with the context current. */
    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl);
    }

    private class RenderThread extends Thread {
        /** Guarded by lock. */
        boolean exiting;
        private EGL10 egl;
        private EGLDisplay display;
        private EGLConfig config;
        private EGLContext context;
        private EGLSurface surface;
        private GL10 gl;

        RenderThread() {
            super("GLTextureView");
        }

        @Override
        public void run() {
            try {
                render();
            } catch (InterruptedException ignored) {
                // the view is going away: release below
            } finally {
                // This runs whether render returned on exit, was interrupted or threw from fail.
                // Doing it under lock wakes a UI thread waiting in onSurfaceTextureDestroyed.
                synchronized (lock) {
                    releaseEgl();
                    holdsSurface = false;
                    lock.notifyAll();
                }
            }
        }

        private void render() throws InterruptedException {
            while (true) {
                SurfaceTexture texture;
                int width;
                int height;
                boolean create;
                boolean changed;
                synchronized (lock) {
                    // The loop returns when exiting. With no texture, it releases any EGL it holds
                    // and waits. It breaks out when the texture needs EGL creation, a resize or a
                    // continuous frame. Otherwise it waits.
                    while (true) {
                        if (exiting) {
                            return;
                        }
                        if (surfaceTexture == null) {
                            if (holdsSurface) {
                                releaseEgl();
                                holdsSurface = false;
                                lock.notifyAll();
                            }
                        } else if (!holdsSurface || sizeChanged
                                || renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
                            break;
                        }
                        lock.wait();
                    }
                    // Values are copied under lock so the GL work below runs without holding it,
                    // leaving the UI thread's callbacks free to proceed.
                    texture = surfaceTexture;
                    width = surfaceWidth;
                    height = surfaceHeight;
                    create = !holdsSurface;
                    // Creation always counts as a change, so the renderer gets the size right
                    // after onSurfaceCreated.
                    changed = sizeChanged || create;
                    sizeChanged = false;
                    // Setting this before createEgl makes a destroy that arrives during creation
                    // wait for the release.
                    holdsSurface = true;
                }
                if (create) {
                    createEgl(texture);
                    renderer.onSurfaceCreated(gl, config);
                }
                if (changed) {
                    renderer.onSurfaceChanged(gl, width, height);
                }
                renderer.onDrawFrame(gl);
                // The swap posts the frame to the SurfaceTexture. In continuous mode the loop then
                // goes straight to the next frame.
                egl.eglSwapBuffers(display, surface);
            }
        }

        private void createEgl(SurfaceTexture texture) {
            egl = (EGL10) EGLContext.getEGL();
            display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            // eglInitialize writes the major and minor EGL version into the two-element array.
            if (display == EGL10.EGL_NO_DISPLAY || !egl.eglInitialize(display, new int[2])) {
                fail("eglInitialize");
            }
            int[] s = configSizes;
            // The three trailing EGL_NONE entries leave room for one more pair. For ES 2, slots 12
            // and 13 become EGL_RENDERABLE_TYPE and the ES 2 bit, and slot 14 stays as the
            // terminator.
            int[] attribs = {EGL10.EGL_RED_SIZE, s[0], EGL10.EGL_GREEN_SIZE, s[1], EGL10.EGL_BLUE_SIZE, s[2],
                    EGL10.EGL_ALPHA_SIZE, s[3], EGL10.EGL_DEPTH_SIZE, s[4], EGL10.EGL_STENCIL_SIZE, s[5],
                    EGL10.EGL_NONE, EGL10.EGL_NONE, EGL10.EGL_NONE};
            if (clientVersion == 2) {
                attribs[12] = EGL10.EGL_RENDERABLE_TYPE;
                attribs[13] = EGL_OPENGL_ES2_BIT;
            }
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            // Only one config is requested; a count of 0 means nothing matched the sizes.
            if (!egl.eglChooseConfig(display, attribs, configs, 1, count) || count[0] == 0) {
                fail("eglChooseConfig");
            }
            config = configs[0];
            // Client version 0 passes no attribute list, so the context's ES version is left to
            // EGL's default.
            int[] contextAttribs = clientVersion == 0 ? null
                    : new int[]{EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL10.EGL_NONE};
            context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttribs);
            if (context == null || context == EGL10.EGL_NO_CONTEXT) {
                fail("eglCreateContext");
            }
            surface = egl.eglCreateWindowSurface(display, config, texture, null);
            if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
                fail("eglCreateWindowSurface");
            }
            // Making the context current on this thread is why every renderer callback runs here.
            if (!egl.eglMakeCurrent(display, surface, surface, context)) {
                fail("eglMakeCurrent");
            }
            gl = (GL10) context.getGL();
        }

        /** Releases the surface, context and display, if any. */
        private void releaseEgl() {
            // A null display means nothing is held, so a second call, such as from run's finally
            // after the loop already released, does nothing.
            if (display == null) {
                return;
            }
            // The surface and context are unbound from the thread before they are destroyed.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            if (surface != null) {
                egl.eglDestroySurface(display, surface);
            }
            if (context != null) {
                egl.eglDestroyContext(display, context);
            }
            egl.eglTerminate(display);
            display = null;
            surface = null;
            context = null;
            gl = null;
        }

        private void fail(String call) {
            // The thrown exception ends run, whose finally block releases any partly created EGL
            // objects. The EGL error code appears in hex.
            throw new RuntimeException(call + " failed: 0x" + Integer.toHexString(egl.eglGetError()));
        }
    }
}
