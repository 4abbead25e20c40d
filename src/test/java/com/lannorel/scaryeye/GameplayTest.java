/*
 * Drives GameView frame by frame to check the rules of play: a quick up-right swipe jumps and an
 * up-left swipe fires, a strawberry or gun met during a jump gives life, score or bullets, and the
 * skeleton and the bug cost life on contact. When life reaches zero, the dead effect plays and a
 * fresh game starts. clearField and jumpToPeak set up the field, frames from GameTestBase advance
 * the game, and each test then reads the view's public fields and the SoundPool shadow. Positions
 * come from GameState, whose static fields layOut has just filled for the current surface.
 */
package com.lannorel.scaryeye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import game.GameState;

import org.junit.Test;

public class GameplayTest extends GameTestBase {

    /** Keeps the skeleton and the bug far from the eye unless a test brings them. */
    void clearField() {
        view.mSkeletonWalk.offsetX = -view.mSkeletonWalk.frameWidth;
        view.mBugWalk.posX = -1000;
        // On 800 x 480 the eye stands at x 600, so a strawberry or gun at 0 lies 600 pixels away
        // from it.
        view.mStrawberry.offsetX = 0;
        view.mGun.posX = 0;
    }

    /** Jumps, puts strawberry and gun at the given x just below the peak, and draws until the turn. */
    void jumpToPeak(int strawberryX, int gunX) {
        // 100 right and 100 up within 50 ms is the quick up-right move that starts a jump, and one
        // frame lets the view act on it.
        swipe(100, 100, 50);
        frames(1);
        while (view.mEyeJump.peakY > GameState.jumpPeakY + 20) frames(1);
        // The loop above stops once the eye's y is within 20 pixels of jumpPeakY (164 or less on
        // 480 high, against a peak of 144), so the pickups are placed in its path before it gets
        // to jumpPeakY.
        view.mStrawberry.offsetX = strawberryX;
        view.mGun.posX = gunX;
        while (!view.mEyeJump.landed) frames(1);
    }

    @Test
    public void quickSwipeUpRightJumpsToThePeakAndLandsOnTheGround() {
        clearField();
        swipe(100, 100, 50);
        frames(1);
        // Right after the swipe, mEyeJump.grounded is expected to be true, and later, once peakY
        // is back at groundY, false.
        assertTrue(view.mEyeJump.grounded);
        assertFalse(GameState.eyeWalking);
        assertTrue(sounds().wasResourcePlayed(R.raw.eye_jump));
        int top = GameState.groundY;
        // The 200-frame cap ends the loop even if grounded never clears, so a jump that does not
        // end fails the asserts below instead of hanging the test.
        for (int i = 0; i < 200 && view.mEyeJump.grounded; i++) {
            frames(1);
            top = Math.min(top, view.mEyeJump.peakY);
        }
        // A smaller y is higher on the screen, so top below jumpPeakY means the eye rose past the
        // peak line.
        assertTrue(top < GameState.jumpPeakY);
        assertFalse(view.mEyeJump.grounded);
        assertEquals(GameState.groundY, view.mEyeJump.peakY);
        assertTrue(GameState.eyeWalking);
    }

    @Test
    public void slowOrShortSwipesDoNothing() {
        clearField();
        // Each swipe falls short in one way: 200 ms is too slow, 10 pixels right or 10 up is too
        // short, and -100 up moves downward. Two frames after each let the view handle it before
        // the next DOWN.
        swipe(100, 100, 200);
        frames(2);
        swipe(10, 100, 50);
        frames(2);
        swipe(100, 10, 50);
        frames(2);
        swipe(100, -100, 50);
        frames(2);
        assertFalse(view.mEyeJump.grounded);
    }

    @Test
    public void secondFingerIsFollowedAndThirdIgnored() {
        clearField();
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[3];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[3];
        for (int i = 0; i < 3; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 200 + 100 * i;
            coords[i].y = 300;
        }
        // Three fingers go down at x 200, 300 and 400; the tracker is expected to hold pointer 0
        // in first and pointer 1 in second, with pointer 2 left out.
        StartGame.touch(view, MotionEvent.ACTION_DOWN, 1000, 200, 300);
        dispatch(MotionEvent.ACTION_POINTER_DOWN, 1, 2, 1010, props, coords);
        dispatch(MotionEvent.ACTION_POINTER_DOWN, 2, 3, 1020, props, coords);
        assertEquals(0, view.mGesture.first.idleValue);
        assertEquals(1, view.mGesture.second.idleValue);
        // Only the second finger swipes up to the right.
        coords[1].x += 100;
        coords[1].y -= 100;
        dispatch(MotionEvent.ACTION_MOVE, 0, 3, 1060, props, coords);
        assertEquals(0, view.mGesture.first.direction);
        assertEquals(2, view.mGesture.second.direction);
        frames(1);
        assertTrue(view.mEyeJump.grounded);
    }

    void dispatch(int action, int index, int count, long time, MotionEvent.PointerProperties[] props,
            MotionEvent.PointerCoords[] coords) {
        // The pointer index goes into the action's upper bits, so POINTER_DOWN with index 2 names
        // the third finger; a MOVE with index 0 is plain ACTION_MOVE. count tells how many entries
        // of props and coords the event carries.
        MotionEvent event = MotionEvent.obtain(1000, time, action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                count, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void strawberryAtTheTopOfAJumpGivesLifeAndScore() {
        clearField();
        // Life goes from 60 before the pickup to 100 after it, and the HUD's lifeCount is expected
        // to match. The strawberry leaves to the left, at minus its frame width.
        view.mLife = 60;
        jumpToPeak(GameState.startX, 0);
        assertEquals(100, view.mLife);
        assertEquals(10, view.mScore);
        assertEquals(100, view.mState.lifeCount);
        assertEquals(-view.mStrawberry.frameWidth, view.mStrawberry.offsetX);
        assertTrue(view.mBatsEffect.looping);
        // The bats sound is checked one frame after the pickup, not within the pickup frame
        // itself.
        frames(1);
        assertTrue(sounds().wasResourcePlayed(R.raw.bats));
    }

    @Test
    public void gunAtTheTopOfAJumpGivesBullets() {
        clearField();
        // With shotIndex 2, the gun pickup is expected to give six bullets, three of them to make
        // one hit, along with bullet frame height 2 and hit-effect group 2.
        view.mGun.shotIndex = 2;
        jumpToPeak(0, GameState.startX);
        assertEquals(10, view.mScore);
        assertEquals(6, view.mBullets);
        assertEquals(3, view.mBulletsToHit);
        assertEquals(3, view.mBulletsToHitCounter);
        assertEquals(2, view.mBullet.frameHeight);
        assertEquals(2, view.mBulletHitEffect.group);
        assertEquals(6, view.mState.bulletCount);
        assertEquals(-view.mGun.frameWidth, view.mGun.posX);
        assertTrue(view.mBatsEffect.looping);
    }

    /** Fires one bullet at the skeleton and draws until its hit effect is over. */
    void shoot() {
        // -100, 100 within 50 ms is the up-left swipe that fires. The loops then wait, up to 200
        // frames, for the hit effect to start and then run until it stops, so the hit has been
        // counted when shoot returns.
        swipe(-100, 100, 50);
        frames(1);
        assertTrue(view.mBullet.visible);
        for (int i = 0; i < 200 && !view.mBulletHitEffect.looping; i++) frames(1);
        assertTrue(view.mBulletHitEffect.looping);
        while (view.mBulletHitEffect.looping) frames(1);
    }

    @Test
    public void bulletsHitTheSkeletonUntilItDies() {
        clearField();
        // The bullet starts at startX and flies left, so a skeleton at x 200 stands in its path.
        view.mSkeletonWalk.offsetX = 200;
        view.mBullets = 2;
        view.mBulletsToHit = 1;
        view.mBulletsToHitCounter = 1;
        shoot();
        assertTrue(sounds().wasResourcePlayed(R.raw.bullet));
        assertTrue(sounds().wasResourcePlayed(R.raw.bullet_hit));
        assertEquals(1, view.mBullets);
        assertEquals(20, view.mScore);
        assertTrue(view.mSkeletonHitEffect.playing);
        assertFalse(GameState.skeletonWalking);
        // The skeleton's x must be the same after the hit effect as during it, because the effect
        // stops its walk.
        int x = view.mSkeletonWalk.offsetX;
        while (view.mSkeletonHitEffect.playing) frames(1);
        assertTrue(GameState.skeletonWalking);
        assertEquals(x, view.mSkeletonWalk.offsetX);

        // The second shot kills it: the score goes from 20 to 60, and the dead effect ends with
        // the skeleton at or left of x 0.
        shoot();
        assertEquals(0, view.mBullets);
        assertEquals(60, view.mScore);
        assertTrue(view.mSkeletonDeadEffect.playing);
        while (view.mSkeletonDeadEffect.playing) frames(1);
        assertTrue(GameState.skeletonWalking);
        assertTrue(view.mSkeletonWalk.offsetX <= 0);

        // No bullets are left, so this fire swipe shows no bullet.
        swipe(-100, 100, 50);
        frames(1);
        assertFalse(view.mBullet.visible);
    }

    @Test
    public void bulletCounterResetsAfterEachSkeletonHit() {
        clearField();
        view.mSkeletonWalk.offsetX = 200;
        view.mBullets = 4;
        view.mBulletsToHit = 2;
        view.mBulletsToHitCounter = 2;
        shoot();
        // With two bullets to a hit, the first shot only counts mBulletsToHitCounter down from 2
        // to 1 and plays no hit effect. The second shot completes the hit, refills the counter to
        // 2 and takes mSkeletonHitCounter from 2 to 1.
        assertEquals(1, view.mBulletsToHitCounter);
        assertEquals(2, view.mSkeletonHitCounter);
        assertFalse(view.mSkeletonHitEffect.playing);
        shoot();
        assertEquals(2, view.mBulletsToHitCounter);
        assertEquals(1, view.mSkeletonHitCounter);
        assertTrue(view.mSkeletonHitEffect.playing);
    }

    @Test
    public void skeletonReachingTheEyeCostsLifeOncePerPass() {
        clearField();
        // Two pixels short of contact: on 800 x 480 with an 80-wide frame, as in
        // GameState.layout's example, that is 600 - 64 - 2 = 534, so the skeleton reaches the eye
        // within five frames.
        view.mSkeletonWalk.offsetX = GameState.startX - GameState.hitEndOffset - 2;
        frames(5);
        assertEquals(60, view.mLife);
        assertTrue(view.mEyeHitEffect.looping);
        assertFalse(GameState.eyeWalking);
        assertEquals(60, view.mState.lifeCount);
        // Ten more frames of contact in the same pass take no more life than the first 40.
        frames(10);
        assertEquals(60, view.mLife);
        while (view.mEyeHitEffect.looping) frames(1);
        assertTrue(GameState.eyeWalking);
        assertTrue(sounds().wasResourcePlayed(R.raw.eye_hit));
    }

    @Test
    public void eyeDiesAtZeroLifeAndTheGameStartsAgain() {
        clearField();
        // 40 life minus the 40 a skeleton hit takes reaches zero. The game then restarts with life
        // 100 and score 0, and the higher score, 30, becomes the highscore and the HUD's maxValue.
        view.mLife = 40;
        view.mScore = 30;
        view.mHighscore = 20;
        view.mSkeletonWalk.offsetX = GameState.startX - GameState.hitEndOffset - 2;
        frames(5);
        assertTrue(view.mEyeDeadEffect.looping);
        assertEquals(100, view.mLife);
        assertEquals(0, view.mScore);
        assertEquals(30, view.mHighscore);
        assertEquals(30, view.mState.maxValue);
        while (view.mEyeDeadEffect.looping) frames(1);
        assertTrue(GameState.eyeWalking);
        assertTrue(sounds().wasResourcePlayed(R.raw.eye_dead));
    }

    @Test
    public void lifeAboveZeroKeepsTheEyeAlive() {
        clearField();
        // 41 leaves 1, one above zero, so the eye lives. Then life 20 and the bug, which takes 20
        // on the ground, bring it to zero.
        view.mLife = 41;
        view.mSkeletonWalk.offsetX = GameState.startX - GameState.hitEndOffset - 2;
        frames(5);
        assertEquals(1, view.mLife);
        assertFalse(view.mEyeDeadEffect.looping);
        view.mLife = 20;
        view.mBugWalk.posX = GameState.playerX - 10;
        frames(1);
        assertTrue(view.mEyeDeadEffect.looping);
        assertEquals(100, view.mLife);
    }

    @Test
    public void bugDiesUnderAJumpAndHurtsOnTheGround() {
        clearField();
        swipe(100, 100, 50);
        // Five frames into the jump the eye is off the ground, so the bug at playerX - 10 dies
        // there: life stays 100, the score gains 10 and the bug leaves to the left.
        frames(5);
        view.mBugWalk.posX = GameState.playerX - 10;
        frames(1);
        assertEquals(100, view.mLife);
        assertEquals(10, view.mScore);
        assertTrue(view.mBugDeadEffect.looping);
        assertEquals(-view.mBugWalk.frameWidth, view.mBugWalk.posX);
        frames(1);
        assertTrue(sounds().wasResourcePlayed(R.raw.bug_dead));

        while (view.mEyeJump.grounded) frames(1);
        // On the ground the same bug costs 20 life once; five more frames take no more.
        view.mBugWalk.posX = GameState.playerX - 10;
        frames(1);
        assertEquals(80, view.mLife);
        assertTrue(view.mEyeHitEffect.looping);
        frames(5);
        assertEquals(80, view.mLife);
    }

    @Test
    public void oneShotSoundsSoundAgainAtTheirNextEvent() {
        clearField();
        view.mBatsEffect.looping = true;
        while (view.mBatsEffect.looping) frames(1);
        // The bats effect is started twice, the second time after the first has ended, and its
        // sound must count two playbacks, so its one-shot flag was set again in between. The two
        // jumps below must likewise give two jump sounds.
        view.mBatsEffect.looping = true;
        frames(1);
        assertEquals(2, sounds().getResourcePlaybacks(R.raw.bats).size());
        for (int jump = 0; jump < 2; jump++) {
            swipe(100, 100, 50);
            frames(1);
            while (view.mEyeJump.grounded) frames(1);
        }
        assertEquals(2, sounds().getResourcePlaybacks(R.raw.eye_jump).size());
        assertTrue(view.mMusicSound.music.isLooping());
        assertTrue(view.mMusicSound.music.isPlaying());
    }

    @Test
    public void hudShowsLifeBulletsAndScoreAsDigits() {
        clearField();
        view.mLife = 105;
        view.mBullets = 7;
        view.mScore = 30;
        view.mHighscore = 120;
        // syncState is called so the HUD takes the new values before the frame draws them; 105
        // shows as three digits.
        view.syncState();
        frames(1);
        assertDigits(view.mState.lifeDigits, 1, 0, 5);
        assertDigits(view.mState.bulletDigits, 7);
        // -1 is the slash between score and highscore
        assertDigits(view.mState.scoreDigits, 3, 0, -1, 1, 2, 0);
    }

    void assertDigits(app.sprite.DigitDisplay display, int... digits) {
        for (int i = 0; i < digits.length; i++) {
            android.graphics.Bitmap glyph = digits[i] < 0 ? display.slashBitmap : display.digitBitmaps[digits[i]];
            // Slots are digitWidth + digitSpacing apart from originX, and each is sampled 2 pixels
            // in from its corner and compared with the glyph's own pixel at (2, 2). With width 10
            // and spacing 2, slot 3 is read at originX + 38.
            int x = display.originX + i * (display.digitWidth + display.digitSpacing) + 2;
            assertEquals("slot " + i, glyph.getPixel(2, 2), holder.bitmap.getPixel(x, display.digitY + 2));
        }
    }

    @Test
    public void playFieldWorksOnAnotherSize() {
        GameState.eyeWalking = true;
        activity = org.robolectric.Robolectric.buildActivity(PlayActivity.class).setup().get();
        view = activity.getGameView();
        // A new activity laid out at 1280 x 720 refills GameState's static positions, which puts
        // startX at 960, so this checks that the play works from fractions of the screen.
        layOut(1280, 720);
        clearField();
        jumpToPeak(GameState.startX, GameState.startX);
        assertEquals(20, view.mScore);
        assertTrue(view.mBullets > 0);
        while (view.mEyeJump.grounded) frames(1);
        view.mSkeletonWalk.offsetX = 300;
        shoot();
        // A shot adds 20 only when one bullet makes a hit, and the gun pickup decides
        // mBulletsToHit.
        assertEquals(view.mBulletsToHit == 1 ? 40 : 20, view.mScore);
        while (view.mSkeletonHitEffect.playing) frames(1);
        view.mSkeletonWalk.offsetX = GameState.startX - GameState.hitEndOffset - 2;
        frames(5);
        assertEquals(100, view.mLife);
    }
}
