/*
 * Hosts the GameView for one play session and keeps its score, sound flags and each sprite's
 * position and animation timing across Android lifecycle changes. onCreate loads settings from
 * this activity's preferences through GameView.restoreState when there is no Bundle. When a Bundle
 * is handed back, it reads the flat keys that onSaveInstanceState wrote, so the two methods must
 * agree on every key name and type. The pause button and the back key both set mDoNothing and open
 * OptionsActivity under one request code, and onActivityResult then resets the game, leaves to the
 * main menu, or applies new music and sound choices. onPause, onStop, onRestart and onResume
 * pause, save, release, rebuild and restart the music, while onTouch feeds up to two fingers into
 * the pair of swipe detectors that GameView supplies.
 */
package com.lannorel.scaryeye;

import app.sprite.CollisionPair;
import app.sprite.SoundManager;
import app.sprite.SwipeDetector;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import game.GameState;

/**
 * Serves as the touch listener of the game view and the click listener of the pause button, so
 * both callbacks below arrive on the UI thread.
 */
public final class PlayActivity extends Activity implements View.OnTouchListener, View.OnClickListener {
    /**
     * Assigned once in onCreate from the layout. Every method reaches it through getGameView, so
     * nothing here may run before setContentView has inflated the view.
     */
    public GameView gameView;
    /**
     * Its clicks land in onClick, which opens the options screen the same way the back key does.
     */
    public Button pauseButton;
    /**
     * Set by onPause only when the activity is finishing, after that branch has already saved to
     * preferences and released the sounds. onStop reads it to skip a second save and release.
     */
    public boolean exiting;

    /**
     * Processes the answer from OptionsActivity only for RESULT_OK and the request code used by
     * onBackPressed and onClick. With any other result nothing changes here, and mDoNothing stays
     * true until onResume, which runs after this method on return, clears it.
     */
    @Override
    public void onActivityResult(int request, int result, Intent data) {
        if (result == RESULT_OK) {
            if (request == 4950345) {
                // A null Intent skips both blocks below, so the game keeps its state and flags
                // unchanged.
                if (data != null) {
                    // With mResetData set, score, highscore and bullets go to 0, life to 100 and
                    // the skeleton hit counter to 2. Every sound and walk flag in GameState is
                    // switched on, and each effect animation is rewound and stopped.
                    if (data.getBooleanExtra("mResetData", false)) {
                        // Aktiv Daten löschen
                        GameView g = getGameView();
                        g.mHighscore = 0;
                        g.mScore = 0;
                        g.mBullets = 0;
                        // Life restarts at 100, the same default onCreate uses when the Bundle
                        // holds no mLife key.
                        g.mLife = 100;
                        // The reset uses the fixed value 2, whereas onCreate falls back to
                        // whatever GameView already holds when the key is missing.
                        g.mSkeletonHitCounter = 2;
                        g.mMusic = true;
                        g.mSound = true;
                        // These are static fields of GameState rather than fields of the view, so
                        // the reset has to set them here alongside the view's own fields.
                        GameState.bulletHitEffectSound = true;
                        GameState.eyeDeadEffectSound = true;
                        GameState.eyeHitEffectSound = true;
                        GameState.skeletonDeadEffectSound = true;
                        GameState.skeletonHitEffectSound = true;
                        GameState.batsEffectSound = true;
                        GameState.bugDeadEffectSound = true;
                        GameState.playBulletSound = true;
                        GameState.playJumpSound = true;
                        GameState.eyeWalking = true;
                        GameState.skeletonWalking = true;
                        // Rewinding frame and elapsed time and clearing looping keeps the effect
                        // from resuming mid-animation after the reset. Each effect's sound flag is
                        // set on again right after its fields.
                        g.mBulletHitEffect.frame = 0;
                        g.mBulletHitEffect.elapsed = 0.0F;
                        g.mBulletHitEffect.looping = false;
                        GameState.bulletHitEffectSound = true;
                        g.mEyeDeadEffect.frame = 0;
                        g.mEyeDeadEffect.elapsed = 0.0F;
                        g.mEyeDeadEffect.looping = false;
                        GameState.eyeDeadEffectSound = true;
                        g.mEyeHitEffect.frame = 0;
                        g.mEyeHitEffect.elapsed = 0.0F;
                        g.mEyeHitEffect.looping = false;
                        GameState.eyeHitEffectSound = true;
                        // The two skeleton effects store the same three values under frameIndex,
                        // elapsedTime and playing.
                        g.mSkeletonDeadEffect.frameIndex = 0;
                        g.mSkeletonDeadEffect.elapsedTime = 0.0F;
                        g.mSkeletonDeadEffect.playing = false;
                        GameState.skeletonDeadEffectSound = true;
                        g.mSkeletonHitEffect.frameIndex = 0;
                        g.mSkeletonHitEffect.elapsedTime = 0.0F;
                        g.mSkeletonHitEffect.playing = false;
                        GameState.skeletonHitEffectSound = true;
                        g.mBatsEffect.frame = 0;
                        g.mBatsEffect.elapsed = 0.0F;
                        g.mBatsEffect.looping = false;
                        GameState.batsEffectSound = true;
                        g.mBugDeadEffect.frame = 0;
                        g.mBugDeadEffect.elapsed = 0.0F;
                        g.mBugDeadEffect.looping = false;
                        GameState.bugDeadEffectSound = true;
                        // When GameView has a game thread, resetGame is called on it after the
                        // fields above are set. Without a thread, only the field reset takes
                        // place.
                        GameView.GameThread thread = g.mGameThread;
                        if (thread != null) {
                            thread.resetGame();
                        }
                    }
                }
                // This check runs even after a reset, so one result can both reset the game and go
                // back to the main menu.
                if (data != null) {
                    // mMainMenu ends the session. The chosen flags are applied and the state is
                    // written to preferences, then the sounds are released and finish is called.
                    // finish leads to onPause with isFinishing true, which saves and releases
                    // again and sets exiting so onStop does not.
                    if (data.getBooleanExtra("mMainMenu", false)) {
                        // Missing extras default to true, so a result without mMusic or mSound
                        // turns music and sound on.
                        getGameView().setMMusic(data.getBooleanExtra("mMusic", true));
                        getGameView().setMSound(data.getBooleanExtra("mSound", true));
                        SharedPreferences.Editor e = this.getPreferences(0).edit();
                        getGameView().saveState(e);
                        getGameView().releaseSounds();
                        finish();
                    } else {
                        // The player stays in the game: the new flags are applied first, then the
                        // running music is brought in line with mMusic.
                        getGameView().setMMusic(data.getBooleanExtra("mMusic", true));
                        getGameView().setMSound(data.getBooleanExtra("mSound", true));
                        GameView g = getGameView();
                        SoundManager s = g.mMusicSound;
                        boolean m = g.mMusic;
                        // Only a mismatch leads to a call. Music playing with mMusic false is
                        // paused, stopped music with mMusic true is started, and matching states
                        // are left alone.
                        if (s.music.isPlaying()) {
                            if (!m) {
                                s.music.pause();
                            }
                        } else {
                            if (m) {
                                s.music.start();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold b_pause as a Button and gameview as a GameView, or the casts below
        // throw ClassCastException.
        setContentView(R.layout.activity_play);
        View b = findViewById(R.id.b_pause);
        pauseButton = (Button) b;
        pauseButton.setOnClickListener(this);
        View gv = findViewById(R.id.gameview);
        gameView = (GameView) gv;
        getGameView().setOnTouchListener(this);
        getGameView().setMPlayActivity(this);
        // A null bundle means a fresh start, so settings come from preferences. The load runs
        // under g.mSurfaceHolder so it does not interleave with other code holding that lock.
        if (savedInstanceState == null) {
            SharedPreferences settings = this.getPreferences(0);
            GameView g = getGameView();
            synchronized (g.mSurfaceHolder) {
                g.restoreState(settings);
            }
        } else {
            // Bundle holen und Daten laden
            GameView g = getGameView();
            Bundle savedInstanceState1 = savedInstanceState;
            // Marks the view as restored from a Bundle. The preferences branch above leaves this
            // field untouched.
            g.mIsSavedInstanceState = true;
            // Each key here matches one written in onSaveInstanceState. Score, highscore and
            // bullets fall back to 0 and life to 100, while the hit counters keep the value
            // GameView already holds.
            g.mHighscore = ((Bundle)savedInstanceState1).getInt("mHighscore", 0);
            g.mScore = ((Bundle)savedInstanceState1).getInt("mScore", 0);
            g.mLife = ((Bundle)savedInstanceState1).getInt("mLife", 100);
            g.mBullets = ((Bundle)savedInstanceState1).getInt("mBullets", 0);
            // The default is the field's current value, so a missing key leaves the field as
            // GameView initialised it.
            g.mBulletsToHit = ((Bundle)savedInstanceState1).getInt("mBulletsToHit", g.mBulletsToHit);
            g.mBulletsToHitCounter = ((Bundle)savedInstanceState1).getInt("mBulletsToHitCounter", g.mBulletsToHitCounter);
            g.mSkeletonHitCounter = ((Bundle)savedInstanceState1).getInt("mSkeletonHitCounter", g.mSkeletonHitCounter);
            g.mMusic = ((Bundle)savedInstanceState1).getBoolean("mMusic", true);
            g.mSound = ((Bundle)savedInstanceState1).getBoolean("mSound", true);
            // mDoNothing comes back exactly as it was saved, and onResume later sets it to false.
            g.mDoNothing = ((Bundle)savedInstanceState1).getBoolean("mDoNothing", false);
            // The static GameState flags are restored from the Bundle as well, each defaulting to
            // true when its key is absent.
            GameState.bulletHitEffectSound = ((Bundle)savedInstanceState1).getBoolean("mBulletHitEffectSound", true);
            GameState.eyeDeadEffectSound = ((Bundle)savedInstanceState1).getBoolean("mEyeDeadEffectSound", true);
            GameState.eyeHitEffectSound = ((Bundle)savedInstanceState1).getBoolean("mEyeHitEffectSound", true);
            GameState.skeletonDeadEffectSound = ((Bundle)savedInstanceState1).getBoolean("mSkeletonDeadEffectSound", true);
            GameState.skeletonHitEffectSound = ((Bundle)savedInstanceState1).getBoolean("mSkeletonHitEffectSound", true);
            GameState.batsEffectSound = ((Bundle)savedInstanceState1).getBoolean("mBatsEffectSound", true);
            GameState.bugDeadEffectSound = ((Bundle)savedInstanceState1).getBoolean("mBugDeadEffectSound", true);
            // The bullet and jump sounds use the keys mBulletSound and mEyeJumpSound, and the walk
            // flags use keys ending in WalkAction. These names must stay identical to the put
            // calls.
            GameState.playBulletSound = ((Bundle)savedInstanceState1).getBoolean("mBulletSound", true);
            GameState.playJumpSound = ((Bundle)savedInstanceState1).getBoolean("mEyeJumpSound", true);
            GameState.eyeWalking = ((Bundle)savedInstanceState1).getBoolean("mEyeWalkAction", true);
            GameState.skeletonWalking = ((Bundle)savedInstanceState1).getBoolean("mSkeletonWalkAction", true);

            // Background scroll state consists of two integer offsets plus a float timer, stored
            // under mX1, mX2 and mSpeedElapsedX.
            g.mBackground.offset1 = ((Bundle)savedInstanceState1).getInt("mX1", 0);
            g.mBackground.offset2 = ((Bundle)savedInstanceState1).getInt("mX2", 0);
            g.mBackground.elapsed = ((Bundle)savedInstanceState1).getFloat("mSpeedElapsedX", g.mBackground.elapsed);

            // Bullet, gun and bullet-hit also restore their row (RandomIndex). The other sprites do not save
            // it, so theirs keeps the value GameView started with.
            g.mBullet.group = ((Bundle)savedInstanceState1).getInt("Bullet_mX", g.mBullet.group);
            // Each sprite's keys follow the X, Y, CurrentIndex, FrameElapsed and SpeedElapsedX
            // pattern, but the fields they fill differ per sprite. For the bullet, Bullet_mX fills
            // group and Bullet_mRandomIndex fills frameHeight, mirroring the put calls.
            g.mBullet.lane = ((Bundle)savedInstanceState1).getInt("Bullet_mY", g.mBullet.lane);
            g.mBullet.frame = ((Bundle)savedInstanceState1).getInt("Bullet_mCurrentIndex", g.mBullet.frame);
            g.mBullet.frameHeight = ((Bundle)savedInstanceState1).getInt("Bullet_mRandomIndex", g.mBullet.frameHeight);
            g.mBullet.duration = ((Bundle)savedInstanceState1).getFloat("Bullet_mFrameElapsed", g.mBullet.duration);
            g.mBullet.speed = ((Bundle)savedInstanceState1).getFloat("Bullet_mSpeedElapsedX", g.mBullet.speed);
            g.mBullet.visible = ((Bundle)savedInstanceState1).getBoolean("Bullet_mIsDoingSomething", g.mBullet.visible);

            // The gun has no boolean key. Only its position, frame, shot index and two floats are
            // restored.
            g.mGun.posX = ((Bundle)savedInstanceState1).getInt("Gun_mX", g.mGun.posX);
            g.mGun.spawnY = ((Bundle)savedInstanceState1).getInt("Gun_mY", g.mGun.spawnY);
            g.mGun.frameIndex = ((Bundle)savedInstanceState1).getInt("Gun_mCurrentIndex", g.mGun.frameIndex);
            g.mGun.shotIndex = ((Bundle)savedInstanceState1).getInt("Gun_mRandomIndex", g.mGun.shotIndex);
            g.mGun.speed = ((Bundle)savedInstanceState1).getFloat("Gun_mFrameElapsed", g.mGun.speed);
            g.mGun.x = ((Bundle)savedInstanceState1).getFloat("Gun_mSpeedElapsedX", g.mGun.x);

            // The strawberry has neither a RandomIndex nor a boolean key.
            g.mStrawberry.offsetX = ((Bundle)savedInstanceState1).getInt("Strawberry_mX", g.mStrawberry.offsetX);
            g.mStrawberry.baseY = ((Bundle)savedInstanceState1).getInt("Strawberry_mY", g.mStrawberry.baseY);
            g.mStrawberry.frameIndex = ((Bundle)savedInstanceState1).getInt("Strawberry_mCurrentIndex", g.mStrawberry.frameIndex);
            g.mStrawberry.frameElapsed = ((Bundle)savedInstanceState1).getFloat("Strawberry_mFrameElapsed", g.mStrawberry.frameElapsed);
            g.mStrawberry.moveElapsed = ((Bundle)savedInstanceState1).getFloat("Strawberry_mSpeedElapsedX", g.mStrawberry.moveElapsed);

            // For the walking bug, SpeedElapsedX carries scale and IsDoingSomething carries
            // canHit.
            g.mBugWalk.posX = ((Bundle)savedInstanceState1).getInt("BugWalk_mX", g.mBugWalk.posX);
            g.mBugWalk.posY = ((Bundle)savedInstanceState1).getInt("BugWalk_mY", g.mBugWalk.posY);
            g.mBugWalk.frame = ((Bundle)savedInstanceState1).getInt("BugWalk_mCurrentIndex", g.mBugWalk.frame);
            g.mBugWalk.elapsed = ((Bundle)savedInstanceState1).getFloat("BugWalk_mFrameElapsed", g.mBugWalk.elapsed);
            g.mBugWalk.scale = ((Bundle)savedInstanceState1).getFloat("BugWalk_mSpeedElapsedX", g.mBugWalk.scale);
            g.mBugWalk.canHit = ((Bundle)savedInstanceState1).getBoolean("BugWalk_mIsDoingSomething", g.mBugWalk.canHit);

            // EyeWalk has no SpeedElapsedX or flag key in either method, so only its position,
            // frame and frame time come back.
            g.mEyeWalk.x = ((Bundle)savedInstanceState1).getInt("EyeWalk_mX", g.mEyeWalk.x);
            g.mEyeWalk.y = ((Bundle)savedInstanceState1).getInt("EyeWalk_mY", g.mEyeWalk.y);
            g.mEyeWalk.frame = ((Bundle)savedInstanceState1).getInt("EyeWalk_mCurrentIndex", g.mEyeWalk.frame);
            g.mEyeWalk.elapsed = ((Bundle)savedInstanceState1).getFloat("EyeWalk_mFrameElapsed", g.mEyeWalk.elapsed);

            // pendingReset is restored from SkeletonWalk_mIsDoingSomething.
            g.mSkeletonWalk.offsetX = ((Bundle)savedInstanceState1).getInt("SkeletonWalk_mX", g.mSkeletonWalk.offsetX);
            g.mSkeletonWalk.baseY = ((Bundle)savedInstanceState1).getInt("SkeletonWalk_mY", g.mSkeletonWalk.baseY);
            g.mSkeletonWalk.frameIndex = ((Bundle)savedInstanceState1).getInt("SkeletonWalk_mCurrentIndex", g.mSkeletonWalk.frameIndex);
            g.mSkeletonWalk.frameElapsed = ((Bundle)savedInstanceState1).getFloat("SkeletonWalk_mFrameElapsed", g.mSkeletonWalk.frameElapsed);
            g.mSkeletonWalk.moveElapsed = ((Bundle)savedInstanceState1).getFloat("SkeletonWalk_mSpeedElapsedX", g.mSkeletonWalk.moveElapsed);
            g.mSkeletonWalk.pendingReset = ((Bundle)savedInstanceState1).getBoolean("SkeletonWalk_mIsDoingSomething", g.mSkeletonWalk.pendingReset);

            // For the jump, the X and Y keys carry startY and peakY, and the float key
            // SpeedElapsedY carries x.
            g.mEyeJump.startY = ((Bundle)savedInstanceState1).getInt("EyeJump_mX", g.mEyeJump.startY);
            g.mEyeJump.peakY = ((Bundle)savedInstanceState1).getInt("EyeJump_mY", g.mEyeJump.peakY);
            g.mEyeJump.frame = ((Bundle)savedInstanceState1).getInt("EyeJump_mCurrentIndex", g.mEyeJump.frame);
            g.mEyeJump.duration = ((Bundle)savedInstanceState1).getFloat("EyeJump_mFrameElapsed", g.mEyeJump.duration);
            g.mEyeJump.x = ((Bundle)savedInstanceState1).getFloat("EyeJump_mSpeedElapsedY", g.mEyeJump.x);
            g.mEyeJump.grounded = ((Bundle)savedInstanceState1).getBoolean("EyeJump_mIsDoingSomething", g.mEyeJump.grounded);

            // Effects store looping or playing where the moving sprites store their own flag.
            g.mBulletHitEffect.x = ((Bundle)savedInstanceState1).getInt("BulletHit_mX", g.mBulletHitEffect.x);
            g.mBulletHitEffect.y = ((Bundle)savedInstanceState1).getInt("BulletHit_mY", g.mBulletHitEffect.y);
            g.mBulletHitEffect.frame = ((Bundle)savedInstanceState1).getInt("BulletHit_mCurrentIndex", g.mBulletHitEffect.frame);
            // Among the effects, only bullet-hit also restores group, through
            // BulletHit_mRandomIndex.
            g.mBulletHitEffect.group = ((Bundle)savedInstanceState1).getInt("BulletHit_mRandomIndex", g.mBulletHitEffect.group);
            g.mBulletHitEffect.elapsed = ((Bundle)savedInstanceState1).getFloat("BulletHit_mFrameElapsed", g.mBulletHitEffect.elapsed);
            g.mBulletHitEffect.looping = ((Bundle)savedInstanceState1).getBoolean("BulletHit_mIsVisible", g.mBulletHitEffect.looping);

            g.mEyeDeadEffect.x = ((Bundle)savedInstanceState1).getInt("EyeDead_mX", g.mEyeDeadEffect.x);
            g.mEyeDeadEffect.y = ((Bundle)savedInstanceState1).getInt("EyeDead_mY", g.mEyeDeadEffect.y);
            g.mEyeDeadEffect.frame = ((Bundle)savedInstanceState1).getInt("EyeDead_mCurrentIndex", g.mEyeDeadEffect.frame);
            g.mEyeDeadEffect.elapsed = ((Bundle)savedInstanceState1).getFloat("EyeDead_mFrameElapsed", g.mEyeDeadEffect.elapsed);
            g.mEyeDeadEffect.looping = ((Bundle)savedInstanceState1).getBoolean("EyeDead_mIsVisible", g.mEyeDeadEffect.looping);

            g.mEyeHitEffect.x = ((Bundle)savedInstanceState1).getInt("EyeHit_mX", g.mEyeHitEffect.x);
            g.mEyeHitEffect.y = ((Bundle)savedInstanceState1).getInt("EyeHit_mY", g.mEyeHitEffect.y);
            g.mEyeHitEffect.frame = ((Bundle)savedInstanceState1).getInt("EyeHit_mCurrentIndex", g.mEyeHitEffect.frame);
            g.mEyeHitEffect.elapsed = ((Bundle)savedInstanceState1).getFloat("EyeHit_mFrameElapsed", g.mEyeHitEffect.elapsed);
            g.mEyeHitEffect.looping = ((Bundle)savedInstanceState1).getBoolean("EyeHit_mIsVisible", g.mEyeHitEffect.looping);

            g.mSkeletonDeadEffect.x = ((Bundle)savedInstanceState1).getInt("SkeletonDead_mX", g.mSkeletonDeadEffect.x);
            g.mSkeletonDeadEffect.y = ((Bundle)savedInstanceState1).getInt("SkeletonDead_mY", g.mSkeletonDeadEffect.y);
            g.mSkeletonDeadEffect.frameIndex = ((Bundle)savedInstanceState1).getInt("SkeletonDead_mCurrentIndex", g.mSkeletonDeadEffect.frameIndex);
            g.mSkeletonDeadEffect.elapsedTime = ((Bundle)savedInstanceState1).getFloat("SkeletonDead_mFrameElapsed", g.mSkeletonDeadEffect.elapsedTime);
            g.mSkeletonDeadEffect.playing = ((Bundle)savedInstanceState1).getBoolean("SkeletonDead_mIsVisible", g.mSkeletonDeadEffect.playing);

            g.mSkeletonHitEffect.x = ((Bundle)savedInstanceState1).getInt("SkeletonHit_mX", g.mSkeletonHitEffect.x);
            g.mSkeletonHitEffect.y = ((Bundle)savedInstanceState1).getInt("SkeletonHit_mY", g.mSkeletonHitEffect.y);
            g.mSkeletonHitEffect.frameIndex = ((Bundle)savedInstanceState1).getInt("SkeletonHit_mCurrentIndex", g.mSkeletonHitEffect.frameIndex);
            g.mSkeletonHitEffect.elapsedTime = ((Bundle)savedInstanceState1).getFloat("SkeletonHit_mFrameElapsed", g.mSkeletonHitEffect.elapsedTime);
            g.mSkeletonHitEffect.playing = ((Bundle)savedInstanceState1).getBoolean("SkeletonHit_mIsVisible", g.mSkeletonHitEffect.playing);

            // Bats and bug-dead use the bullet-hit key layout without the RandomIndex key.
            g.mBatsEffect.x = ((Bundle)savedInstanceState1).getInt("Bats_mX", g.mBatsEffect.x);
            g.mBatsEffect.y = ((Bundle)savedInstanceState1).getInt("Bats_mY", g.mBatsEffect.y);
            g.mBatsEffect.frame = ((Bundle)savedInstanceState1).getInt("Bats_mCurrentIndex", g.mBatsEffect.frame);
            g.mBatsEffect.elapsed = ((Bundle)savedInstanceState1).getFloat("Bats_mFrameElapsed", g.mBatsEffect.elapsed);
            g.mBatsEffect.looping = ((Bundle)savedInstanceState1).getBoolean("Bats_mIsVisible", g.mBatsEffect.looping);

            g.mBugDeadEffect.x = ((Bundle)savedInstanceState1).getInt("BugDead_mX", g.mBugDeadEffect.x);
            g.mBugDeadEffect.y = ((Bundle)savedInstanceState1).getInt("BugDead_mY", g.mBugDeadEffect.y);
            g.mBugDeadEffect.frame = ((Bundle)savedInstanceState1).getInt("BugDead_mCurrentIndex", g.mBugDeadEffect.frame);
            g.mBugDeadEffect.elapsed = ((Bundle)savedInstanceState1).getFloat("BugDead_mFrameElapsed", g.mBugDeadEffect.elapsed);
            g.mBugDeadEffect.looping = ((Bundle)savedInstanceState1).getBoolean("BugDead_mIsVisible", g.mBugDeadEffect.looping);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isFinishing()) {
            exiting = true;
            SharedPreferences.Editor e = this.getPreferences(0).edit();
            GameView g = getGameView();
            g.saveState(e);
            getGameView().releaseSounds();
        } else {
            // The music is paused only under mMusic, which mirrors onResume starting it only under
            // the same flag.
            if (getGameView().getMMusic()) {
                getGameView().getMMusicSound().music.pause();
            }
            // mDoNothing stays true until onResume clears it.
            getGameView().setMDoNothing(true);
        }
    }

    /**
     * onStop released the sounds, so a stopped game that comes back loads them again before
     * onResume starts the music.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        getGameView().setMMusicSound(new SoundManager(this));
    }

    @Override
    public void onResume() {
        // Counterpart of the non-finishing branch of onPause: it restarts the music when mMusic is
        // set and clears mDoNothing. This also runs right after onCreate, so the first start uses
        // whatever music manager the view holds at that point.
        super.onResume();
        if (getGameView().getMMusic()) {
            getGameView().getMMusicSound().music.start();
        }
        getGameView().setMDoNothing(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same key set that onCreate reads back. A field added here without a matching
        // read in onCreate, or the reverse, is lost when the activity is recreated.
        super.onSaveInstanceState(outState);
        // Aktiv Daten speichern
        GameView g = getGameView();
        Bundle outState1 = outState;
        // This copy lives only in the Bundle passed back to onCreate. The preference copy is
        // written separately through GameView.saveState in onPause, onStop and onActivityResult.
        outState1.putInt("mHighscore", g.mHighscore);
        outState1.putInt("mScore", g.mScore);
        outState1.putInt("mLife", g.mLife);
        outState1.putInt("mBullets", g.mBullets);
        outState1.putInt("mBulletsToHit", g.mBulletsToHit);
        outState1.putInt("mBulletsToHitCounter", g.mBulletsToHitCounter);
        outState1.putInt("mSkeletonHitCounter", g.mSkeletonHitCounter);
        outState1.putBoolean("mMusic", g.mMusic);
        outState1.putBoolean("mSound", g.mSound);
        outState1.putBoolean("mDoNothing", g.mDoNothing);
        outState1.putBoolean("mBulletHitEffectSound", GameState.bulletHitEffectSound);
        outState1.putBoolean("mEyeDeadEffectSound", GameState.eyeDeadEffectSound);
        outState1.putBoolean("mEyeHitEffectSound", GameState.eyeHitEffectSound);
        outState1.putBoolean("mSkeletonDeadEffectSound", GameState.skeletonDeadEffectSound);
        outState1.putBoolean("mSkeletonHitEffectSound", GameState.skeletonHitEffectSound);
        outState1.putBoolean("mBatsEffectSound", GameState.batsEffectSound);
        outState1.putBoolean("mBugDeadEffectSound", GameState.bugDeadEffectSound);
        outState1.putBoolean("mBulletSound", GameState.playBulletSound);
        outState1.putBoolean("mEyeJumpSound", GameState.playJumpSound);
        outState1.putBoolean("mEyeWalkAction", GameState.eyeWalking);
        outState1.putBoolean("mSkeletonWalkAction", GameState.skeletonWalking);

        // Background offsets and timer, read back under the same keys in onCreate.
        outState1.putInt("mX1", g.mBackground.offset1);
        outState1.putInt("mX2", g.mBackground.offset2);
        outState1.putFloat("mSpeedElapsedX", g.mBackground.elapsed);

        // Sprite keys are prefixed with the sprite name. Bullet, gun and bullet-hit also save
        // their row (RandomIndex).
        outState1.putInt("Bullet_mX", g.mBullet.group);
        outState1.putInt("Bullet_mY", g.mBullet.lane);
        outState1.putInt("Bullet_mCurrentIndex", g.mBullet.frame);
        outState1.putInt("Bullet_mRandomIndex", g.mBullet.frameHeight);
        outState1.putFloat("Bullet_mFrameElapsed", g.mBullet.duration);
        outState1.putFloat("Bullet_mSpeedElapsedX", g.mBullet.speed);
        // The bullet stores visible under IsDoingSomething, the suffix the moving sprites use for
        // their boolean.
        outState1.putBoolean("Bullet_mIsDoingSomething", g.mBullet.visible);

        outState1.putInt("Gun_mX", g.mGun.posX);
        outState1.putInt("Gun_mY", g.mGun.spawnY);
        outState1.putInt("Gun_mCurrentIndex", g.mGun.frameIndex);
        outState1.putInt("Gun_mRandomIndex", g.mGun.shotIndex);
        outState1.putFloat("Gun_mFrameElapsed", g.mGun.speed);
        outState1.putFloat("Gun_mSpeedElapsedX", g.mGun.x);

        outState1.putInt("Strawberry_mX", g.mStrawberry.offsetX);
        outState1.putInt("Strawberry_mY", g.mStrawberry.baseY);
        outState1.putInt("Strawberry_mCurrentIndex", g.mStrawberry.frameIndex);
        outState1.putFloat("Strawberry_mFrameElapsed", g.mStrawberry.frameElapsed);
        outState1.putFloat("Strawberry_mSpeedElapsedX", g.mStrawberry.moveElapsed);

        outState1.putInt("BugWalk_mX", g.mBugWalk.posX);
        outState1.putInt("BugWalk_mY", g.mBugWalk.posY);
        outState1.putInt("BugWalk_mCurrentIndex", g.mBugWalk.frame);
        outState1.putFloat("BugWalk_mFrameElapsed", g.mBugWalk.elapsed);
        outState1.putFloat("BugWalk_mSpeedElapsedX", g.mBugWalk.scale);
        // canHit goes under IsDoingSomething for the bug, the same key onCreate reads it from.
        outState1.putBoolean("BugWalk_mIsDoingSomething", g.mBugWalk.canHit);

        outState1.putInt("EyeWalk_mX", g.mEyeWalk.x);
        outState1.putInt("EyeWalk_mY", g.mEyeWalk.y);
        outState1.putInt("EyeWalk_mCurrentIndex", g.mEyeWalk.frame);
        outState1.putFloat("EyeWalk_mFrameElapsed", g.mEyeWalk.elapsed);

        outState1.putInt("SkeletonWalk_mX", g.mSkeletonWalk.offsetX);
        outState1.putInt("SkeletonWalk_mY", g.mSkeletonWalk.baseY);
        outState1.putInt("SkeletonWalk_mCurrentIndex", g.mSkeletonWalk.frameIndex);
        outState1.putFloat("SkeletonWalk_mFrameElapsed", g.mSkeletonWalk.frameElapsed);
        outState1.putFloat("SkeletonWalk_mSpeedElapsedX", g.mSkeletonWalk.moveElapsed);
        outState1.putBoolean("SkeletonWalk_mIsDoingSomething", g.mSkeletonWalk.pendingReset);

        outState1.putInt("EyeJump_mX", g.mEyeJump.startY);
        outState1.putInt("EyeJump_mY", g.mEyeJump.peakY);
        outState1.putInt("EyeJump_mCurrentIndex", g.mEyeJump.frame);
        outState1.putFloat("EyeJump_mFrameElapsed", g.mEyeJump.duration);
        outState1.putFloat("EyeJump_mSpeedElapsedY", g.mEyeJump.x);
        // grounded goes under IsDoingSomething, next to the SpeedElapsedY key that carries x.
        outState1.putBoolean("EyeJump_mIsDoingSomething", g.mEyeJump.grounded);

        // Effect sprites save looping or playing under IsVisible.
        outState1.putInt("BulletHit_mX", g.mBulletHitEffect.x);
        outState1.putInt("BulletHit_mY", g.mBulletHitEffect.y);
        outState1.putInt("BulletHit_mCurrentIndex", g.mBulletHitEffect.frame);
        outState1.putInt("BulletHit_mRandomIndex", g.mBulletHitEffect.group);
        outState1.putFloat("BulletHit_mFrameElapsed", g.mBulletHitEffect.elapsed);
        // looping is saved under IsVisible, matching the read in onCreate.
        outState1.putBoolean("BulletHit_mIsVisible", g.mBulletHitEffect.looping);

        outState1.putInt("EyeDead_mX", g.mEyeDeadEffect.x);
        outState1.putInt("EyeDead_mY", g.mEyeDeadEffect.y);
        outState1.putInt("EyeDead_mCurrentIndex", g.mEyeDeadEffect.frame);
        outState1.putFloat("EyeDead_mFrameElapsed", g.mEyeDeadEffect.elapsed);
        outState1.putBoolean("EyeDead_mIsVisible", g.mEyeDeadEffect.looping);

        outState1.putInt("EyeHit_mX", g.mEyeHitEffect.x);
        outState1.putInt("EyeHit_mY", g.mEyeHitEffect.y);
        outState1.putInt("EyeHit_mCurrentIndex", g.mEyeHitEffect.frame);
        outState1.putFloat("EyeHit_mFrameElapsed", g.mEyeHitEffect.elapsed);
        outState1.putBoolean("EyeHit_mIsVisible", g.mEyeHitEffect.looping);

        outState1.putInt("SkeletonDead_mX", g.mSkeletonDeadEffect.x);
        outState1.putInt("SkeletonDead_mY", g.mSkeletonDeadEffect.y);
        outState1.putInt("SkeletonDead_mCurrentIndex", g.mSkeletonDeadEffect.frameIndex);
        outState1.putFloat("SkeletonDead_mFrameElapsed", g.mSkeletonDeadEffect.elapsedTime);
        outState1.putBoolean("SkeletonDead_mIsVisible", g.mSkeletonDeadEffect.playing);

        outState1.putInt("SkeletonHit_mX", g.mSkeletonHitEffect.x);
        outState1.putInt("SkeletonHit_mY", g.mSkeletonHitEffect.y);
        outState1.putInt("SkeletonHit_mCurrentIndex", g.mSkeletonHitEffect.frameIndex);
        outState1.putFloat("SkeletonHit_mFrameElapsed", g.mSkeletonHitEffect.elapsedTime);
        outState1.putBoolean("SkeletonHit_mIsVisible", g.mSkeletonHitEffect.playing);

        outState1.putInt("Bats_mX", g.mBatsEffect.x);
        outState1.putInt("Bats_mY", g.mBatsEffect.y);
        outState1.putInt("Bats_mCurrentIndex", g.mBatsEffect.frame);
        outState1.putFloat("Bats_mFrameElapsed", g.mBatsEffect.elapsed);
        outState1.putBoolean("Bats_mIsVisible", g.mBatsEffect.looping);

        outState1.putInt("BugDead_mX", g.mBugDeadEffect.x);
        outState1.putInt("BugDead_mY", g.mBugDeadEffect.y);
        outState1.putInt("BugDead_mCurrentIndex", g.mBugDeadEffect.frame);
        outState1.putFloat("BugDead_mFrameElapsed", g.mBugDeadEffect.elapsed);
        outState1.putBoolean("BugDead_mIsVisible", g.mBugDeadEffect.looping);
    }

    // Tracks up to two pointers, one per gesture detector
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // CollisionPair supplies two SwipeDetector instances, first and second. Each stores a
        // pointer id in idleValue and follows only that pointer.
        CollisionPair c = getGameView().getMGesture();
        // getActionMasked strips the pointer index bits, so ACTION_POINTER_DOWN is recognised for
        // whichever finger caused it.
        int action = event.getActionMasked();
        long timeStamp = event.getEventTime();
        int pointerIndex;
        int x;
        int y;
        SwipeDetector g;
        switch (action) {
            // A first finger clears both detectors and binds first to it. The shared code after
            // the switch then records the start point and time.
            case MotionEvent.ACTION_DOWN:
                c.first.reset();
                c.second.reset();
                pointerIndex = event.getActionIndex();
                g = c.first;
                x = (int) event.getX(pointerIndex);
                y = (int) event.getY(pointerIndex);
                g.idleValue = event.getPointerId(pointerIndex);
                break;
            // Lifting the last finger drops both gestures without reporting an end point to either
            // detector.
            case MotionEvent.ACTION_UP:
                c.first.reset();
                c.second.reset();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move event carries every active pointer, so each detector looks up its own id.
                // A result of -1 means that finger is gone and the detector is reset; otherwise
                // the end time is set and onTouch receives the current position.
                int pIndex = event.findPointerIndex(c.first.idleValue);
                if (pIndex != -1) {
                    x = (int) event.getX(pIndex);
                    y = (int) event.getY(pIndex);
                    g = c.first;
                    g.endTime = timeStamp;
                    g.onTouch(x, y);
                } else {
                    c.first.reset();
                }
                pIndex = event.findPointerIndex(c.second.idleValue);
                if (pIndex != -1) {
                    x = (int) event.getX(pIndex);
                    y = (int) event.getY(pIndex);
                    g = c.second;
                    g.endTime = timeStamp;
                    g.onTouch(x, y);
                } else {
                    c.second.reset();
                }
                return true;
            // A cancelled gesture is cleared just like ACTION_UP.
            case MotionEvent.ACTION_CANCEL:
                c.first.reset();
                c.second.reset();
                return true;
            // A further finger binds to first if first's pointer is absent from this event,
            // otherwise to second. A third finger while both are bound is ignored.
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerIndex = event.getActionIndex();
                x = (int) event.getX(pointerIndex);
                y = (int) event.getY(pointerIndex);
                // Presence is tested against the current event rather than a stored flag, so a
                // detector whose finger has lifted can take the new one. ACTION_POINTER_UP falls
                // to the default case and changes nothing.
                if (event.findPointerIndex(c.first.idleValue) == -1) {
                    c.first.idleValue = event.getPointerId(pointerIndex);
                    g = c.first;
                } else if (event.findPointerIndex(c.second.idleValue) == -1) {
                    c.second.idleValue = event.getPointerId(pointerIndex);
                    g = c.second;
                } else {
                    // PointerId already set
                    return true;
                }
                break;
            // Actions not listed, ACTION_POINTER_UP among them, are consumed with no change.
            default:
                return true;
        }
        // Reached only from ACTION_DOWN and a bound ACTION_POINTER_DOWN. At this point g is the
        // detector just bound and x, y are the new finger's position.
        g.startX = x;
        g.startY = y;
        g.startTime = event.getEventTime();
        // Returning true consumes the event so the rest of the gesture keeps coming to this
        // listener.
        return true;
    }

    /**
     * Accessor used by every method in place of the field.
     */
    public final GameView getGameView() {
        return gameView;
    }

    @Override
    public void onBackPressed() {
        // Creating the Intent
        Intent optionsactivity = new Intent(this, OptionsActivity.class);
        // Put extra data to the Intent object
        optionsactivity.putExtra("mMusic", getGameView().getMMusic());
        optionsactivity.putExtra("mSound", getGameView().getMSound());
        getGameView().setMDoNothing(true);
        startActivityForResult(optionsactivity, 4950345);
    }

    @Override
    public void onClick(View v) {
        // Creating the Intent
        Intent optionsactivity = new Intent(this, OptionsActivity.class);
        // Put extra data to the Intent object
        optionsactivity.putExtra("mMusic", getGameView().getMMusic());
        optionsactivity.putExtra("mSound", getGameView().getMSound());
        getGameView().setMDoNothing(true);
        startActivityForResult(optionsactivity, 4950345);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!exiting) {
            SharedPreferences m = this.getPreferences(0);
            SharedPreferences.Editor e = m.edit();
            GameView g = getGameView();
            g.saveState(e);
            getGameView().releaseSounds();
        }
    }
}
