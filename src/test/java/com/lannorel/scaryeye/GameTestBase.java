package com.lannorel.scaryeye;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.MotionEvent;

import game.GameState;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Launches PlayActivity and lays its GameView out on an 800 x 480 surface through
 * surfaceChanged. The GameThread is created but not started, so each test draws the frames
 * itself, 16 ms apart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestBase {
    ActivityController<PlayActivity> controller;
    PlayActivity activity;
    GameView view;
    GameView.GameThread thread;
    BitmapSurfaceHolder holder;
    Canvas canvas;

    @Before
    public void launch() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // GameState's flags are static and outlive a test.
        GameState.resetSounds();
        GameState.eyeWalking = true;
        GameState.skeletonWalking = true;
        controller = Robolectric.buildActivity(PlayActivity.class).setup();
        activity = controller.get();
        view = activity.getGameView();
        layOut(800, 480);
    }

    void layOut(int width, int height) {
        thread = view.new GameThread();
        view.mGameThread = thread;
        holder = new BitmapSurfaceHolder(width, height);
        view.surfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
        canvas = new Canvas(holder.bitmap);
    }

    @After
    public void stopThread() {
        if (view.mGameThread != null && view.mGameThread != thread) view.surfaceDestroyed(holder);
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            view.mLastTime = System.currentTimeMillis() - 16;
            thread.drawGame(canvas);
        }
    }

    /** A touch moving dx right and dy up within the given milliseconds. */
    void swipe(float dx, float dy, long millis) {
        StartGame.touch(view, MotionEvent.ACTION_DOWN, 1000, 400, 300);
        StartGame.touch(view, MotionEvent.ACTION_MOVE, 1000 + millis, 400 + dx, 300 - dy);
    }

    ShadowSoundPool sounds() {
        return shadowOf(view.mMusicSound.soundPool);
    }
}
