/*
 * Checks PlayActivity's life cycle around GameView. A started GameThread posts frames, and the
 * Pause button or the back key freezes the game and starts OptionsActivity for a result. Each way
 * out of the options (Resume, back, Reset data, Main menu) is handed back and checked against the
 * view's fields, the music player and the saved preferences. openOptions and answer play the two
 * halves of that round trip in a device's order: click, pause, start, answer, then resume.
 */
package com.lannorel.scaryeye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

public class PlayActivityTest extends GameTestBase {

    @Test
    public void gameStartsAndDrawsFrames() throws InterruptedException {
        // launch left its GameThread unstarted, so the surface is destroyed and handed over again.
        // The test then waits up to five seconds for GameView's own thread to post five frames,
        // and a fresh game shows life 100 and no bullets.
        view.surfaceDestroyed(holder);
        holder = new BitmapSurfaceHolder(800, 480);
        view.surfaceChanged(holder, PixelFormat.RGBA_8888, 800, 480);
        long end = System.currentTimeMillis() + 5000;
        while (holder.postedFrames < 5 && System.currentTimeMillis() < end) Thread.sleep(20);
        view.surfaceDestroyed(holder);
        assertTrue(holder.postedFrames >= 5);
        assertEquals(100, view.mState.lifeCount);
        assertEquals(0, view.mState.bulletCount);
    }

    /** Opens the options as the Pause button does, and returns the running OptionsActivity. */
    OptionsActivity openOptions() {
        activity.findViewById(R.id.b_pause).performClick();
        // The options show as a dialog, so the activity is paused behind them; the started intent
        // carries the music and sound extras that they read.
        controller.pause();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(OptionsActivity.class, intent).setup().get();
    }

    /** Clicks a button of the options and hands its answer back to PlayActivity. */
    void answer(OptionsActivity options, int button) {
        options.findViewById(button).performClick();
        ShadowActivity shadow = shadowOf(options);
        assertTrue(options.isFinishing());
        // receiveResult hands the result code and data to PlayActivity. Resume follows only when
        // the answer has not finished the activity, which Main menu does.
        shadowOf(activity).receiveResult(new Intent(activity, OptionsActivity.class),
                shadow.getResultCode(), shadow.getResultIntent());
        if (!activity.isFinishing()) controller.resume();
    }

    @Test
    public void pauseButtonAndBackKeyFreezeTheGameAndOpenTheOptions() throws Exception {
        // The music setting is expected to travel as the mMusic extra, and the click sets
        // mDoNothing until the next resume.
        view.mMusic = false;
        activity.findViewById(R.id.b_pause).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OptionsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(4950345, started.requestCode);
        assertFalse(started.intent.getBooleanExtra("mMusic", true));
        assertTrue(started.intent.getBooleanExtra("mSound", false));
        assertTrue(view.mDoNothing);

        controller.resume();
        assertFalse(view.mDoNothing);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Down and up of the back key open the options with the same request code as the button,
        // and the activity does not finish.
        assertEquals(4950345, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertFalse(activity.isFinishing());

        // The running game thread draws idle: nothing moves while the options are open.
        view.surfaceDestroyed(holder);
        view.surfaceChanged(holder, PixelFormat.RGBA_8888, 800, 480);
        Thread.sleep(200);
        // Frames keep being posted over the next 300 ms while the skeleton's x stays put, because
        // no resume has followed the back key.
        int skeletonX = view.mSkeletonWalk.offsetX;
        int frames = holder.postedFrames;
        Thread.sleep(300);
        assertTrue(holder.postedFrames > frames);
        assertEquals(skeletonX, view.mSkeletonWalk.offsetX);
        view.surfaceDestroyed(holder);

        // The options show as a dialog, so the game is only paused behind them.
        assertEquals(android.R.style.Theme_Dialog, activity.getPackageManager().getActivityInfo(
                new ComponentName(activity, OptionsActivity.class), 0).theme);
    }

    @Test
    public void resumeAppliesMusicAndSound() {
        OptionsActivity options = openOptions();
        // The options start with music on, and after Resume with both off, the player stops and a
        // bats effect makes no sound.
        assertTrue(options.musicToggle.isChecked());
        options.musicToggle.setChecked(false);
        options.soundToggle.setChecked(false);
        answer(options, R.id.b_resume);
        assertFalse(view.mMusicSound.music.isPlaying());
        assertFalse(view.mSound);
        view.mBatsEffect.looping = true;
        frames(1);
        assertFalse(sounds().wasResourcePlayed(R.raw.bats));

        options = openOptions();
        // The second opening shows music off, so the setting made its way back into the extras;
        // turning it on again restarts the player.
        assertFalse(options.musicToggle.isChecked());
        options.musicToggle.setChecked(true);
        answer(options, R.id.b_resume);
        assertTrue(view.mMusicSound.music.isPlaying());
    }

    @Test
    public void backKeyOfTheOptionsLeavesTheGameAsItIs() {
        view.mScore = 30;
        OptionsActivity options = openOptions();
        options.musicToggle.setChecked(false);
        // onBackPressed answers RESULT_CANCELED, so the toggle change is dropped: music stays on
        // and the score stays at 30.
        options.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(options).getResultCode());
        shadowOf(activity).receiveResult(new Intent(activity, OptionsActivity.class),
                Activity.RESULT_CANCELED, shadowOf(options).getResultIntent());
        controller.resume();
        assertTrue(view.mMusic);
        assertTrue(view.mMusicSound.music.isPlaying());
        assertEquals(30, view.mScore);
    }

    @Test
    public void resetDataClearsScoresAndStopsEffects() {
        // Each value and effect starts away from a fresh game, so Reset data must clear each:
        // scores and bullets to 0, life and its HUD count to 100, effects stopped and the eye's
        // hit effect back at frame 0.
        view.mScore = 50;
        view.mHighscore = 70;
        view.mBullets = 4;
        view.mLife = 20;
        view.mEyeHitEffect.looping = true;
        view.mEyeHitEffect.frame = 2;
        view.mSkeletonDeadEffect.playing = true;
        view.mBatsEffect.looping = true;
        answer(openOptions(), R.id.b_reset_data);
        assertEquals(0, view.mScore);
        assertEquals(0, view.mHighscore);
        assertEquals(0, view.mBullets);
        assertEquals(100, view.mLife);
        assertEquals(100, view.mState.lifeCount);
        assertFalse(view.mEyeHitEffect.looping);
        assertEquals(0, view.mEyeHitEffect.frame);
        assertFalse(view.mSkeletonDeadEffect.playing);
        assertFalse(view.mBatsEffect.looping);
    }

    @Test
    public void homeAndBackLoadsTheSoundsAgain() {
        // EMULATE makes the shadow player go into its error state on a call made in the wrong
        // state, as a device's MediaPlayer does, so a player used after release would not report
        // playing.
        shadowOf(view.mMusicSound.music).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        controller.pause();
        view.surfaceDestroyed(holder);
        // Home, then back: restart() runs onRestart and onStart.
        controller.stop().restart().resume();
        // The surface is laid out again after resume, and the jump sound still plays, so the
        // sounds were loaded again.
        layOut(800, 480);
        assertTrue(view.mMusicSound.music.isPlaying());
        swipe(100, 100, 50);
        frames(1);
        assertTrue(sounds().wasResourcePlayed(R.raw.eye_jump));
    }

    @Test
    public void mainMenuSavesSettingsReleasesSoundsAndFinishes() {
        // With sound off, Main menu finishes the activity, saves mSound false and mMusic true to
        // the preferences, and leaves the player in END, the state after release.
        OptionsActivity options = openOptions();
        options.soundToggle.setChecked(false);
        answer(options, R.id.b_main_menu);
        assertTrue(activity.isFinishing());
        assertFalse(activity.getPreferences(0).getBoolean("mSound", true));
        assertTrue(activity.getPreferences(0).getBoolean("mMusic", false));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(view.mMusicSound.music).getState());
    }
}
