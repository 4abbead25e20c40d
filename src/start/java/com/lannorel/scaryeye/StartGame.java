package com.lannorel.scaryeye;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start, host side only: launches PlayActivity as the launcher would under Robolectric, hands
 * its GameView a surface through GameView's own surface callbacks so that the GameThread runs,
 * sends the user's swipes to PlayActivity.onTouch as MotionEvents, and after the given seconds
 * writes the last frame to target/last-frame.png and prints life, bullets, score and highscore.
 *
 * mvn -q test -Dtest=StartGame -Dseconds=5 -Dsize=800x480 -Dswipes=jump@1.0,fire@2.5
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {

    @Test
    public void run() throws Exception {
        // Robolectric's MediaPlayer needs to know the media before MediaPlayer.create answers.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        String[] size = System.getProperty("size", "800x480").split("x");
        int width = Integer.parseInt(size[0]);
        int height = Integer.parseInt(size[1]);
        long millis = (long) (Double.parseDouble(System.getProperty("seconds", "5")) * 1000);
        String swipes = System.getProperty("swipes", "");

        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class).setup().get();
        GameView view = activity.getGameView();
        BitmapSurfaceHolder holder = new BitmapSurfaceHolder(width, height);
        view.surfaceChanged(holder, PixelFormat.RGBA_8888, width, height);

        long start = System.currentTimeMillis();
        for (String swipe : swipes.split(",")) {
            if (swipe.isEmpty()) continue;
            String[] parts = swipe.split("@");
            sleepUntil(start + (long) (Double.parseDouble(parts[1]) * 1000));
            swipe(view, parts[0], width, height);
        }
        sleepUntil(start + millis);
        view.surfaceDestroyed(holder);

        try (OutputStream out = new FileOutputStream("target/last-frame.png")) {
            holder.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.printf("frames=%d life=%d bullets=%d score=%d highscore=%d%nlast frame: target/last-frame.png%n",
                holder.postedFrames, view.mLife, view.mBullets, view.mScore, view.mHighscore);
    }

    /**
     * A quick upward swipe from the middle of the screen: to the right for "jump", to the left
     * for "fire". The finger is lifted after a few frames, as a hand would.
     */
    static void swipe(GameView view, String kind, int width, int height) throws InterruptedException {
        if (!kind.equals("jump") && !kind.equals("fire")) {
            throw new IllegalArgumentException("swipe must be jump or fire: " + kind);
        }
        float x = width / 2f;
        float y = height / 2f;
        float dx = kind.equals("jump") ? width / 5f : -width / 5f;
        touch(view, MotionEvent.ACTION_DOWN, 1000, x, y);
        touch(view, MotionEvent.ACTION_MOVE, 1040, x + dx / 2, y - height / 10f);
        touch(view, MotionEvent.ACTION_MOVE, 1080, x + dx, y - height / 5f);
        Thread.sleep(100);
        touch(view, MotionEvent.ACTION_UP, 1180, x + dx, y - height / 5f);
    }

    static void touch(GameView view, int action, long time, float x, float y) {
        MotionEvent event = MotionEvent.obtain(1000, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void sleepUntil(long time) throws InterruptedException {
        long wait = time - System.currentTimeMillis();
        if (wait > 0) Thread.sleep(wait);
    }
}
