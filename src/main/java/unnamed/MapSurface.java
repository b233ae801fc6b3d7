/*
 * Describes the surface a map draws on, combining GL render control (mode, renderer,
 * requestRender, queueEvent) with view-style posting, size, visibility, and render and touch
 * listener registration.
 */
package unnamed;

import android.opengl.GLSurfaceView;

public interface MapSurface {
   int getRenderMode();

   void setRenderMode(int mode);

   void refreshView();

   void addRenderListener(RenderListener listener);

   void queueEvent(Runnable runnable);

   boolean isEnabled();

   void addTouchListener(TouchListener listener);

   int getWidth();

   int getHeight();

   void requestRender();

   boolean postDelayed(Runnable action, long delayMillis);

   void setRenderer(GLSurfaceView.Renderer renderer);

   void setVisibility(int visibility);

   boolean post(Runnable action);
}
