/*
 * Robolectric tests check that game values set on the view come back after the PlayActivity is
 * rebuilt, once from a saved Bundle and once on a fresh launch with no Bundle. Each test sets
 * fields on view, tears down controller, builds a new activity, then fetches the new view and lays
 * it out at 800x480 before asserting. The fields controller and view and the helpers layOut and
 * frames come from GameTestBase.
 */
package com.lannorel.scaryeye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import game.GameState;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SavedStateTest extends GameTestBase {

    @Test
    public void gameSurvivesRecreation() {
        view.mScore = 30;
        view.mHighscore = 50;
        view.mLife = 60;
        view.mBullets = 4;
        view.mBulletsToHit = 2;
        view.mBulletsToHitCounter = 1;
        view.mSkeletonHitCounter = 1;
        view.mSound = false;
        view.mSkeletonWalk.offsetX = 400;
        view.mStrawberry.offsetX = 123;
        view.mBugWalk.posX = -500;
        view.mGun.shotIndex = 3;
        view.mBackground.offset1 = 250;
        view.mBackground.offset2 = -550;
        view.mBatsEffect.looping = true;
        view.mBatsEffect.frame = 2;
        // A static field, so it outlives the destroyed activity rather than going through the
        // Bundle with the view fields.
        GameState.batsEffectSound = false;

        Bundle bundle = new Bundle();
        // saveInstanceState fills the Bundle after pause and before stop and destroy, matching the
        // lifecycle order.
        controller.pause().saveInstanceState(bundle).stop().destroy();
        GameState.resetSounds();
        // setup(bundle) hands the Bundle to the new activity as its saved instance state.
        controller = Robolectric.buildActivity(PlayActivity.class).setup(bundle);
        view = controller.get().getGameView();
        layOut(800, 480);

        assertFalse(view.mIsSavedInstanceState);
        assertEquals(30, view.mScore);
        assertEquals(50, view.mHighscore);
        assertEquals(60, view.mLife);
        assertEquals(4, view.mBullets);
        assertEquals(2, view.mBulletsToHit);
        assertEquals(1, view.mBulletsToHitCounter);
        assertEquals(1, view.mSkeletonHitCounter);
        assertFalse(view.mSound);
        assertFalse(view.mDoNothing);
        assertEquals(60, view.mState.lifeCount);
        assertEquals(400, view.mSkeletonWalk.offsetX);
        assertEquals(GameState.skeletonY, view.mSkeletonWalk.baseY);
        assertEquals(123, view.mStrawberry.offsetX);
        assertEquals(-500, view.mBugWalk.posX);
        assertEquals(3, view.mGun.shotIndex);
        assertEquals(250, view.mBackground.offset1);
        assertEquals(-550, view.mBackground.offset2);
        assertTrue(view.mBatsEffect.looping);
        assertEquals(2, view.mBatsEffect.frame);
        assertFalse(GameState.batsEffectSound);

        // Advancing 20 frames checks that the restored game keeps running, with the skeleton
        // moving past its restored offset of 400.
        frames(20);
        assertTrue(view.mSkeletonWalk.offsetX > 400);
    }

    @Test
    public void newLaunchReadsWhatTheLastGameSaved() {
        view.mScore = 30;
        view.mHighscore = 20;
        view.mLife = 60;
        view.mMusic = false;
        view.mBackground.offset1 = 250;
        view.mBackground.offset2 = -550;
        // No saveInstanceState here, so the values checked below cannot come from a Bundle.
        controller.pause().stop().destroy();

        controller = Robolectric.buildActivity(PlayActivity.class).setup();
        view = controller.get().getGameView();
        layOut(800, 480);
        assertEquals(30, view.mScore);
        // The highscore is expected as 30, the larger of score 30 and highscore 20.
        assertEquals(30, view.mHighscore);
        assertEquals(60, view.mLife);
        assertFalse(view.mMusic);
        assertFalse(view.mMusicSound.music.isPlaying());
        assertEquals(60, view.mState.lifeCount);
        assertEquals(30, view.mState.currentValue);
        assertEquals(30, view.mState.maxValue);
        assertEquals(250, view.mBackground.offset1);
        assertEquals(-550, view.mBackground.offset2);
    }
}
