/*
 * Draws the game room on a surface with its own render thread, which lives from surfaceCreated to
 * surfaceDestroyed. Each loop pass advances the shared GameRoom by the elapsed seconds, then locks
 * the canvas, draws and posts it. Surface size changes are passed to the application, and finger
 * lifts are forwarded as UI click messages.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.modules.graphics.GameRoom;
import com.syvitia.pokerdeluxe.uimsg.UiMessageMgr;
import com.syvitia.pokerdeluxe.uimsg.UiMsgMouseEvent;

public class GameRoomSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    /**
     * Volatile because the UI thread clears it while the render thread reads it on each pass.
     */
    private volatile boolean bRunning = false;
    private Thread thread = null;
    private SurfaceHolder surfaceHolder = null;

    public GameRoomSurfaceView(Context context) {
        super(context);
        surfaceHolder = this.getHolder();
        surfaceHolder.addCallback(this);
    }

    public GameRoomSurfaceView(Context context, AttributeSet attr) {
        super(context, attr);
        surfaceHolder = this.getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    public void run() {
        // Milliseconds taken from nanoTime, which is monotonic, unlike wall-clock time. Passes 16
        // ms apart give a delta of 0.016 s, and the first pass gives about 0.
        long lastTime = System.nanoTime() / 1000000L;
        long currTime = 0L;
        float fSecondsPerFrame = 0.0f;

        while (bRunning) {
            currTime = System.nanoTime() / 1000000L;
            fSecondsPerFrame = (float) (currTime - lastTime) / 1000.0F;
            lastTime = currTime;

            // Update
            GameRoom.getInstance().doUpdate(fSecondsPerFrame);
            // Draw
            synchronized (surfaceHolder) {
                // lockCanvas returns null once the surface is no longer valid; the loop then ends
                // instead of spinning.
                Canvas canvas = surfaceHolder.lockCanvas();
                if (canvas != null) {
                    canvas.save();
                    GameRoom.getInstance().doDraw(canvas);
                    canvas.restore();
                    try {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    break;
                }
            }

        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag is set before start so the new thread enters its loop.
        bRunning = true;
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        MyApplication.getInstance().setWinSize(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag and joining makes the render thread finish its current frame before
        // the surface is released; an interrupt during join skips the wait, but the thread
        // reference is still dropped.
        bRunning = false;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        thread = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch released
        if (MotionEvent.ACTION_UP == event.getAction()) {
            UiMessageMgr.getInstance().sendUiMessage(new UiMsgMouseEvent(event.getX(), event.getY()));
        }
        return true;
    }

}
