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

import state.GameState;

/**
 * Game screen that hosts the GameView. It sends touches to two swipe detectors, opens
 * OptionsActivity from the back key and the pause button, keeps game state in a Bundle across
 * recreation, and keeps settings in this activity's preferences across launches.
 */
public final class PlayActivity extends Activity implements View.OnTouchListener, View.OnClickListener {
    public GameView gameView;
    public Button pauseButton;
    /**
     * Set to true only in onPause when the activity is finishing, and never cleared. onStop checks
     * it so that preferences are not committed and sounds are not released a second time.
     */
    public boolean exiting;

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        // -1 is Activity.RESULT_OK. Any other result code, such as a cancelled options screen,
        // leaves the game as it is.
        if (result == -1) {
            // This must match the request code passed to startActivityForResult in onBackPressed
            // and onClick.
            if (request == 4950345) {
                if (data != null) {
                    // A reset sets highscore, score and bullets to 0 and life to 100. It turns
                    // music, sound and every effect sound and walk flag back on, and hides every
                    // effect animation at frame 0.
                    if (data.getBooleanExtra("mResetData", false)) {
                        // Aktiv Daten löschen
                        GameView g = getGameView();
                        g.highscore = 0;
                        g.score = 0;
                        g.bullets = 0;
                        g.life = 100;
                        g.skeletonHitCounter = 2;
                        g.music = true;
                        g.sound = true;
                        GameState.bulletHitEffectSound = true;
                        GameState.eyeDeadEffectSound = true;
                        GameState.eyeHitEffectSound = true;
                        GameState.skeletonDeadEffectSound = true;
                        GameState.skeletonHitEffectSound = true;
                        GameState.batsEffectSound = true;
                        GameState.bugDeadEffectSound = true;
                        GameState.bulletSound = true;
                        GameState.eyeJumpSound = true;
                        GameState.eyeWalkAction = true;
                        GameState.skeletonWalkAction = true;
                        g.bulletHitEffect.currentIndex = 0;
                        g.bulletHitEffect.frameElapsed = 0.0F;
                        g.bulletHitEffect.isVisible = false;
                        GameState.bulletHitEffectSound = true;
                        g.eyeDeadEffect.currentIndex = 0;
                        g.eyeDeadEffect.frameElapsed = 0.0F;
                        g.eyeDeadEffect.isVisible = false;
                        GameState.eyeDeadEffectSound = true;
                        g.eyeHitEffect.currentIndex = 0;
                        g.eyeHitEffect.frameElapsed = 0.0F;
                        g.eyeHitEffect.isVisible = false;
                        GameState.eyeHitEffectSound = true;
                        g.skeletonDeadEffect.currentIndex = 0;
                        g.skeletonDeadEffect.frameElapsed = 0.0F;
                        g.skeletonDeadEffect.isVisible = false;
                        GameState.skeletonDeadEffectSound = true;
                        g.skeletonHitEffect.currentIndex = 0;
                        g.skeletonHitEffect.frameElapsed = 0.0F;
                        g.skeletonHitEffect.isVisible = false;
                        GameState.skeletonHitEffectSound = true;
                        g.batsEffect.currentIndex = 0;
                        g.batsEffect.frameElapsed = 0.0F;
                        g.batsEffect.isVisible = false;
                        GameState.batsEffectSound = true;
                        g.bugDeadEffect.currentIndex = 0;
                        g.bugDeadEffect.frameElapsed = 0.0F;
                        g.bugDeadEffect.isVisible = false;
                        GameState.bugDeadEffectSound = true;
                        // The game thread can be null. In that case only the fields above are
                        // reset and the thread's own resetGame is skipped.
                        GameView.GameThread thread = g.gameThread;
                        if (thread != null) {
                            thread.resetGame();
                        }
                    }
                }
                // This is not an else of the reset block. One result can both reset the data and
                // carry the menu choice, and the reset is applied first.
                if (data != null) {
                    // Leaving for the main menu stores the chosen music and sound settings in
                    // preferences, releases sounds, and then finishes this activity.
                    if (data.getBooleanExtra("mMainMenu", false)) {
                        // If an extra is missing, it defaults to on.
                        getGameView().setMMusic(data.getBooleanExtra("mMusic", true));
                        getGameView().setMSound(data.getBooleanExtra("mSound", true));
                        // getPreferences(0) opens this activity's private preferences (mode 0 is
                        // MODE_PRIVATE). The same file is read in onCreate and written in onPause
                        // and onStop.
                        SharedPreferences.Editor e = this.getPreferences(0).edit();
                        getGameView().commitPreferences(e);
                        getGameView().releaseSounds();
                        finish();
                    } else {
                        // When staying in the game, the music player is brought in line with the
                        // new setting. It is paused or started only when its state differs, so a
                        // track that is already playing is not restarted.
                        getGameView().setMMusic(data.getBooleanExtra("mMusic", true));
                        getGameView().setMSound(data.getBooleanExtra("mSound", true));
                        GameView g = getGameView();
                        SoundManager s = g.musicSound;
                        boolean m = g.music;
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
        setContentView(R.layout.activity_play);
        View b = findViewById(R.id.b_pause);
        pauseButton = (Button) b;
        pauseButton.setOnClickListener(this);
        View gv = findViewById(R.id.gameview);
        gameView = (GameView) gv;
        getGameView().setOnTouchListener(this);
        getGameView().setMPlayActivity(this);
        // A null bundle means a fresh start, so settings come from preferences. The load runs
        // under g.lock so it does not interleave with other code holding that lock.
        if (savedInstanceState == null) {
            SharedPreferences settings = this.getPreferences(0);
            GameView g = getGameView();
            synchronized (g.lock) {
                g.loadPreferences(settings);
            }
        } else {
            // Bundle holen und Daten laden
            GameView g = getGameView();
            Bundle savedInstanceState1 = savedInstanceState;
            // This marks the view as restored from a bundle. Every key read below must match the
            // name and type written in onSaveInstanceState. A renamed or missing key silently
            // falls back to its default.
            g.savedInstanceState = true;
            g.highscore = ((Bundle)savedInstanceState1).getInt("mHighscore", 0);
            g.score = ((Bundle)savedInstanceState1).getInt("mScore", 0);
            g.life = ((Bundle)savedInstanceState1).getInt("mLife", 100);
            g.bullets = ((Bundle)savedInstanceState1).getInt("mBullets", 0);
            // Where the default is the field's current value, a missing key keeps whatever
            // GameView started with. Highscore, score, life, bullets and the flags fall back to
            // fixed values instead.
            g.bulletsToHit = ((Bundle)savedInstanceState1).getInt("mBulletsToHit", g.bulletsToHit);
            g.bulletsToHitCounter = ((Bundle)savedInstanceState1).getInt("mBulletsToHitCounter", g.bulletsToHitCounter);
            g.skeletonHitCounter = ((Bundle)savedInstanceState1).getInt("mSkeletonHitCounter", g.skeletonHitCounter);
            g.music = ((Bundle)savedInstanceState1).getBoolean("mMusic", true);
            g.sound = ((Bundle)savedInstanceState1).getBoolean("mSound", true);
            g.doNothing = ((Bundle)savedInstanceState1).getBoolean("mDoNothing", false);
            GameState.bulletHitEffectSound = ((Bundle)savedInstanceState1).getBoolean("mBulletHitEffectSound", true);
            GameState.eyeDeadEffectSound = ((Bundle)savedInstanceState1).getBoolean("mEyeDeadEffectSound", true);
            GameState.eyeHitEffectSound = ((Bundle)savedInstanceState1).getBoolean("mEyeHitEffectSound", true);
            GameState.skeletonDeadEffectSound = ((Bundle)savedInstanceState1).getBoolean("mSkeletonDeadEffectSound", true);
            GameState.skeletonHitEffectSound = ((Bundle)savedInstanceState1).getBoolean("mSkeletonHitEffectSound", true);
            GameState.batsEffectSound = ((Bundle)savedInstanceState1).getBoolean("mBatsEffectSound", true);
            GameState.bugDeadEffectSound = ((Bundle)savedInstanceState1).getBoolean("mBugDeadEffectSound", true);
            GameState.bulletSound = ((Bundle)savedInstanceState1).getBoolean("mBulletSound", true);
            GameState.eyeJumpSound = ((Bundle)savedInstanceState1).getBoolean("mEyeJumpSound", true);
            GameState.eyeWalkAction = ((Bundle)savedInstanceState1).getBoolean("mEyeWalkAction", true);
            GameState.skeletonWalkAction = ((Bundle)savedInstanceState1).getBoolean("mSkeletonWalkAction", true);

            // For the background, only the two x offsets and the horizontal progress are kept.
            g.background.x1 = ((Bundle)savedInstanceState1).getInt("mX1", 0);
            g.background.x2 = ((Bundle)savedInstanceState1).getInt("mX2", 0);
            g.background.speedElapsedX = ((Bundle)savedInstanceState1).getFloat("mSpeedElapsedX", g.background.speedElapsedX);

            // Bullet, gun and bullet-hit also restore randomIndex. The other sprites do not save
            // it, so theirs keeps the value GameView started with.
            g.bullet.x = ((Bundle)savedInstanceState1).getInt("Bullet_mX", g.bullet.x);
            g.bullet.y = ((Bundle)savedInstanceState1).getInt("Bullet_mY", g.bullet.y);
            g.bullet.currentIndex = ((Bundle)savedInstanceState1).getInt("Bullet_mCurrentIndex", g.bullet.currentIndex);
            g.bullet.currentNo = ((Bundle)savedInstanceState1).getInt("Bullet_mCurrentNo", g.bullet.currentNo);
            g.bullet.randomIndex = ((Bundle)savedInstanceState1).getInt("Bullet_mRandomIndex", g.bullet.randomIndex);
            g.bullet.frameElapsed = ((Bundle)savedInstanceState1).getFloat("Bullet_mFrameElapsed", g.bullet.frameElapsed);
            g.bullet.speedElapsedX = ((Bundle)savedInstanceState1).getFloat("Bullet_mSpeedElapsedX", g.bullet.speedElapsedX);
            g.bullet.speedElapsedY = ((Bundle)savedInstanceState1).getFloat("Bullet_mSpeedElapsedY", g.bullet.speedElapsedY);
            g.bullet.isDoingSomething = ((Bundle)savedInstanceState1).getBoolean("Bullet_mIsDoingSomething", g.bullet.isDoingSomething);

            g.gun.x = ((Bundle)savedInstanceState1).getInt("Gun_mX", g.gun.x);
            g.gun.y = ((Bundle)savedInstanceState1).getInt("Gun_mY", g.gun.y);
            g.gun.currentIndex = ((Bundle)savedInstanceState1).getInt("Gun_mCurrentIndex", g.gun.currentIndex);
            g.gun.currentNo = ((Bundle)savedInstanceState1).getInt("Gun_mCurrentNo", g.gun.currentNo);
            g.gun.randomIndex = ((Bundle)savedInstanceState1).getInt("Gun_mRandomIndex", g.gun.randomIndex);
            g.gun.frameElapsed = ((Bundle)savedInstanceState1).getFloat("Gun_mFrameElapsed", g.gun.frameElapsed);
            g.gun.speedElapsedX = ((Bundle)savedInstanceState1).getFloat("Gun_mSpeedElapsedX", g.gun.speedElapsedX);
            g.gun.speedElapsedY = ((Bundle)savedInstanceState1).getFloat("Gun_mSpeedElapsedY", g.gun.speedElapsedY);
            g.gun.isDoingSomething = ((Bundle)savedInstanceState1).getBoolean("Gun_mIsDoingSomething", g.gun.isDoingSomething);

            g.strawberry.x = ((Bundle)savedInstanceState1).getInt("Strawberry_mX", g.strawberry.x);
            g.strawberry.y = ((Bundle)savedInstanceState1).getInt("Strawberry_mY", g.strawberry.y);
            g.strawberry.currentIndex = ((Bundle)savedInstanceState1).getInt("Strawberry_mCurrentIndex", g.strawberry.currentIndex);
            g.strawberry.currentNo = ((Bundle)savedInstanceState1).getInt("Strawberry_mCurrentNo", g.strawberry.currentNo);
            g.strawberry.frameElapsed = ((Bundle)savedInstanceState1).getFloat("Strawberry_mFrameElapsed", g.strawberry.frameElapsed);
            g.strawberry.speedElapsedX = ((Bundle)savedInstanceState1).getFloat("Strawberry_mSpeedElapsedX", g.strawberry.speedElapsedX);
            g.strawberry.speedElapsedY = ((Bundle)savedInstanceState1).getFloat("Strawberry_mSpeedElapsedY", g.strawberry.speedElapsedY);
            g.strawberry.isDoingSomething = ((Bundle)savedInstanceState1).getBoolean("Strawberry_mIsDoingSomething", g.strawberry.isDoingSomething);

            g.bugWalk.x = ((Bundle)savedInstanceState1).getInt("BugWalk_mX", g.bugWalk.x);
            g.bugWalk.y = ((Bundle)savedInstanceState1).getInt("BugWalk_mY", g.bugWalk.y);
            g.bugWalk.currentIndex = ((Bundle)savedInstanceState1).getInt("BugWalk_mCurrentIndex", g.bugWalk.currentIndex);
            g.bugWalk.currentNo = ((Bundle)savedInstanceState1).getInt("BugWalk_mCurrentNo", g.bugWalk.currentNo);
            g.bugWalk.frameElapsed = ((Bundle)savedInstanceState1).getFloat("BugWalk_mFrameElapsed", g.bugWalk.frameElapsed);
            g.bugWalk.speedElapsedX = ((Bundle)savedInstanceState1).getFloat("BugWalk_mSpeedElapsedX", g.bugWalk.speedElapsedX);
            g.bugWalk.speedElapsedY = ((Bundle)savedInstanceState1).getFloat("BugWalk_mSpeedElapsedY", g.bugWalk.speedElapsedY);
            g.bugWalk.isDoingSomething = ((Bundle)savedInstanceState1).getBoolean("BugWalk_mIsDoingSomething", g.bugWalk.isDoingSomething);

            g.eyeWalk.x = ((Bundle)savedInstanceState1).getInt("EyeWalk_mX", g.eyeWalk.x);
            g.eyeWalk.y = ((Bundle)savedInstanceState1).getInt("EyeWalk_mY", g.eyeWalk.y);
            g.eyeWalk.currentIndex = ((Bundle)savedInstanceState1).getInt("EyeWalk_mCurrentIndex", g.eyeWalk.currentIndex);
            g.eyeWalk.currentNo = ((Bundle)savedInstanceState1).getInt("EyeWalk_mCurrentNo", g.eyeWalk.currentNo);
            g.eyeWalk.frameElapsed = ((Bundle)savedInstanceState1).getFloat("EyeWalk_mFrameElapsed", g.eyeWalk.frameElapsed);
            g.eyeWalk.speedElapsedX = ((Bundle)savedInstanceState1).getFloat("EyeWalk_mSpeedElapsedX", g.eyeWalk.speedElapsedX);
            g.eyeWalk.speedElapsedY = ((Bundle)savedInstanceState1).getFloat("EyeWalk_mSpeedElapsedY", g.eyeWalk.speedElapsedY);
            g.eyeWalk.isDoingSomething = ((Bundle)savedInstanceState1).getBoolean("EyeWalk_mIsDoingSomething", g.eyeWalk.isDoingSomething);

            g.skeletonWalk.x = ((Bundle)savedInstanceState1).getInt("SkeletonWalk_mX", g.skeletonWalk.x);
            g.skeletonWalk.y = ((Bundle)savedInstanceState1).getInt("SkeletonWalk_mY", g.skeletonWalk.y);
            g.skeletonWalk.currentIndex = ((Bundle)savedInstanceState1).getInt("SkeletonWalk_mCurrentIndex", g.skeletonWalk.currentIndex);
            g.skeletonWalk.currentNo = ((Bundle)savedInstanceState1).getInt("SkeletonWalk_mCurrentNo", g.skeletonWalk.currentNo);
            g.skeletonWalk.frameElapsed = ((Bundle)savedInstanceState1).getFloat("SkeletonWalk_mFrameElapsed", g.skeletonWalk.frameElapsed);
            g.skeletonWalk.speedElapsedX = ((Bundle)savedInstanceState1).getFloat("SkeletonWalk_mSpeedElapsedX", g.skeletonWalk.speedElapsedX);
            g.skeletonWalk.speedElapsedY = ((Bundle)savedInstanceState1).getFloat("SkeletonWalk_mSpeedElapsedY", g.skeletonWalk.speedElapsedY);
            g.skeletonWalk.isDoingSomething = ((Bundle)savedInstanceState1).getBoolean("SkeletonWalk_mIsDoingSomething", g.skeletonWalk.isDoingSomething);

            g.eyeJump.x = ((Bundle)savedInstanceState1).getInt("EyeJump_mX", g.eyeJump.x);
            g.eyeJump.y = ((Bundle)savedInstanceState1).getInt("EyeJump_mY", g.eyeJump.y);
            g.eyeJump.currentIndex = ((Bundle)savedInstanceState1).getInt("EyeJump_mCurrentIndex", g.eyeJump.currentIndex);
            g.eyeJump.currentNo = ((Bundle)savedInstanceState1).getInt("EyeJump_mCurrentNo", g.eyeJump.currentNo);
            g.eyeJump.frameElapsed = ((Bundle)savedInstanceState1).getFloat("EyeJump_mFrameElapsed", g.eyeJump.frameElapsed);
            g.eyeJump.speedElapsedX = ((Bundle)savedInstanceState1).getFloat("EyeJump_mSpeedElapsedX", g.eyeJump.speedElapsedX);
            g.eyeJump.speedElapsedY = ((Bundle)savedInstanceState1).getFloat("EyeJump_mSpeedElapsedY", g.eyeJump.speedElapsedY);
            g.eyeJump.isDoingSomething = ((Bundle)savedInstanceState1).getBoolean("EyeJump_mIsDoingSomething", g.eyeJump.isDoingSomething);

            // Effects store isVisible where the moving sprites store isDoingSomething.
            g.bulletHitEffect.x = ((Bundle)savedInstanceState1).getInt("BulletHit_mX", g.bulletHitEffect.x);
            g.bulletHitEffect.y = ((Bundle)savedInstanceState1).getInt("BulletHit_mY", g.bulletHitEffect.y);
            g.bulletHitEffect.currentIndex = ((Bundle)savedInstanceState1).getInt("BulletHit_mCurrentIndex", g.bulletHitEffect.currentIndex);
            g.bulletHitEffect.currentNo = ((Bundle)savedInstanceState1).getInt("BulletHit_mCurrentNo", g.bulletHitEffect.currentNo);
            g.bulletHitEffect.randomIndex = ((Bundle)savedInstanceState1).getInt("BulletHit_mRandomIndex", g.bulletHitEffect.randomIndex);
            g.bulletHitEffect.frameElapsed = ((Bundle)savedInstanceState1).getFloat("BulletHit_mFrameElapsed", g.bulletHitEffect.frameElapsed);
            g.bulletHitEffect.speedElapsedX = ((Bundle)savedInstanceState1).getFloat("BulletHit_mSpeedElapsedX", g.bulletHitEffect.speedElapsedX);
            g.bulletHitEffect.speedElapsedY = ((Bundle)savedInstanceState1).getFloat("BulletHit_mSpeedElapsedY", g.bulletHitEffect.speedElapsedY);
            g.bulletHitEffect.isVisible = ((Bundle)savedInstanceState1).getBoolean("BulletHit_mIsVisible", g.bulletHitEffect.isVisible);

            g.eyeDeadEffect.x = ((Bundle)savedInstanceState1).getInt("EyeDead_mX", g.eyeDeadEffect.x);
            g.eyeDeadEffect.y = ((Bundle)savedInstanceState1).getInt("EyeDead_mY", g.eyeDeadEffect.y);
            g.eyeDeadEffect.currentIndex = ((Bundle)savedInstanceState1).getInt("EyeDead_mCurrentIndex", g.eyeDeadEffect.currentIndex);
            g.eyeDeadEffect.currentNo = ((Bundle)savedInstanceState1).getInt("EyeDead_mCurrentNo", g.eyeDeadEffect.currentNo);
            g.eyeDeadEffect.frameElapsed = ((Bundle)savedInstanceState1).getFloat("EyeDead_mFrameElapsed", g.eyeDeadEffect.frameElapsed);
            g.eyeDeadEffect.speedElapsedX = ((Bundle)savedInstanceState1).getFloat("EyeDead_mSpeedElapsedX", g.eyeDeadEffect.speedElapsedX);
            g.eyeDeadEffect.speedElapsedY = ((Bundle)savedInstanceState1).getFloat("EyeDead_mSpeedElapsedY", g.eyeDeadEffect.speedElapsedY);
            g.eyeDeadEffect.isVisible = ((Bundle)savedInstanceState1).getBoolean("EyeDead_mIsVisible", g.eyeDeadEffect.isVisible);

            g.eyeHitEffect.x = ((Bundle)savedInstanceState1).getInt("EyeHit_mX", g.eyeHitEffect.x);
            g.eyeHitEffect.y = ((Bundle)savedInstanceState1).getInt("EyeHit_mY", g.eyeHitEffect.y);
            g.eyeHitEffect.currentIndex = ((Bundle)savedInstanceState1).getInt("EyeHit_mCurrentIndex", g.eyeHitEffect.currentIndex);
            g.eyeHitEffect.currentNo = ((Bundle)savedInstanceState1).getInt("EyeHit_mCurrentNo", g.eyeHitEffect.currentNo);
            g.eyeHitEffect.frameElapsed = ((Bundle)savedInstanceState1).getFloat("EyeHit_mFrameElapsed", g.eyeHitEffect.frameElapsed);
            g.eyeHitEffect.speedElapsedX = ((Bundle)savedInstanceState1).getFloat("EyeHit_mSpeedElapsedX", g.eyeHitEffect.speedElapsedX);
            g.eyeHitEffect.speedElapsedY = ((Bundle)savedInstanceState1).getFloat("EyeHit_mSpeedElapsedY", g.eyeHitEffect.speedElapsedY);
            g.eyeHitEffect.isVisible = ((Bundle)savedInstanceState1).getBoolean("EyeHit_mIsVisible", g.eyeHitEffect.isVisible);

            g.skeletonDeadEffect.x = ((Bundle)savedInstanceState1).getInt("SkeletonDead_mX", g.skeletonDeadEffect.x);
            g.skeletonDeadEffect.y = ((Bundle)savedInstanceState1).getInt("SkeletonDead_mY", g.skeletonDeadEffect.y);
            g.skeletonDeadEffect.currentIndex = ((Bundle)savedInstanceState1).getInt("SkeletonDead_mCurrentIndex", g.skeletonDeadEffect.currentIndex);
            g.skeletonDeadEffect.currentNo = ((Bundle)savedInstanceState1).getInt("SkeletonDead_mCurrentNo", g.skeletonDeadEffect.currentNo);
            g.skeletonDeadEffect.frameElapsed = ((Bundle)savedInstanceState1).getFloat("SkeletonDead_mFrameElapsed", g.skeletonDeadEffect.frameElapsed);
            g.skeletonDeadEffect.speedElapsedX = ((Bundle)savedInstanceState1).getFloat("SkeletonDead_mSpeedElapsedX", g.skeletonDeadEffect.speedElapsedX);
            g.skeletonDeadEffect.speedElapsedY = ((Bundle)savedInstanceState1).getFloat("SkeletonDead_mSpeedElapsedY", g.skeletonDeadEffect.speedElapsedY);
            g.skeletonDeadEffect.isVisible = ((Bundle)savedInstanceState1).getBoolean("SkeletonDead_mIsVisible", g.skeletonDeadEffect.isVisible);

            g.skeletonHitEffect.x = ((Bundle)savedInstanceState1).getInt("SkeletonHit_mX", g.skeletonHitEffect.x);
            g.skeletonHitEffect.y = ((Bundle)savedInstanceState1).getInt("SkeletonHit_mY", g.skeletonHitEffect.y);
            g.skeletonHitEffect.currentIndex = ((Bundle)savedInstanceState1).getInt("SkeletonHit_mCurrentIndex", g.skeletonHitEffect.currentIndex);
            g.skeletonHitEffect.currentNo = ((Bundle)savedInstanceState1).getInt("SkeletonHit_mCurrentNo", g.skeletonHitEffect.currentNo);
            g.skeletonHitEffect.frameElapsed = ((Bundle)savedInstanceState1).getFloat("SkeletonHit_mFrameElapsed", g.skeletonHitEffect.frameElapsed);
            g.skeletonHitEffect.speedElapsedX = ((Bundle)savedInstanceState1).getFloat("SkeletonHit_mSpeedElapsedX", g.skeletonHitEffect.speedElapsedX);
            g.skeletonHitEffect.speedElapsedY = ((Bundle)savedInstanceState1).getFloat("SkeletonHit_mSpeedElapsedY", g.skeletonHitEffect.speedElapsedY);
            g.skeletonHitEffect.isVisible = ((Bundle)savedInstanceState1).getBoolean("SkeletonHit_mIsVisible", g.skeletonHitEffect.isVisible);

            g.batsEffect.x = ((Bundle)savedInstanceState1).getInt("Bats_mX", g.batsEffect.x);
            g.batsEffect.y = ((Bundle)savedInstanceState1).getInt("Bats_mY", g.batsEffect.y);
            g.batsEffect.currentIndex = ((Bundle)savedInstanceState1).getInt("Bats_mCurrentIndex", g.batsEffect.currentIndex);
            g.batsEffect.currentNo = ((Bundle)savedInstanceState1).getInt("Bats_mCurrentNo", g.batsEffect.currentNo);
            g.batsEffect.frameElapsed = ((Bundle)savedInstanceState1).getFloat("Bats_mFrameElapsed", g.batsEffect.frameElapsed);
            g.batsEffect.speedElapsedX = ((Bundle)savedInstanceState1).getFloat("Bats_mSpeedElapsedX", g.batsEffect.speedElapsedX);
            g.batsEffect.speedElapsedY = ((Bundle)savedInstanceState1).getFloat("Bats_mSpeedElapsedY", g.batsEffect.speedElapsedY);
            g.batsEffect.isVisible = ((Bundle)savedInstanceState1).getBoolean("Bats_mIsVisible", g.batsEffect.isVisible);

            g.bugDeadEffect.x = ((Bundle)savedInstanceState1).getInt("BugDead_mX", g.bugDeadEffect.x);
            g.bugDeadEffect.y = ((Bundle)savedInstanceState1).getInt("BugDead_mY", g.bugDeadEffect.y);
            g.bugDeadEffect.currentIndex = ((Bundle)savedInstanceState1).getInt("BugDead_mCurrentIndex", g.bugDeadEffect.currentIndex);
            g.bugDeadEffect.currentNo = ((Bundle)savedInstanceState1).getInt("BugDead_mCurrentNo", g.bugDeadEffect.currentNo);
            g.bugDeadEffect.frameElapsed = ((Bundle)savedInstanceState1).getFloat("BugDead_mFrameElapsed", g.bugDeadEffect.frameElapsed);
            g.bugDeadEffect.speedElapsedX = ((Bundle)savedInstanceState1).getFloat("BugDead_mSpeedElapsedX", g.bugDeadEffect.speedElapsedX);
            g.bugDeadEffect.speedElapsedY = ((Bundle)savedInstanceState1).getFloat("BugDead_mSpeedElapsedY", g.bugDeadEffect.speedElapsedY);
            g.bugDeadEffect.isVisible = ((Bundle)savedInstanceState1).getBoolean("BugDead_mIsVisible", g.bugDeadEffect.isVisible);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The activity is going away for good. Settings are committed and sounds released here,
        // and exiting tells onStop not to repeat that.
        if (isFinishing()) {
            exiting = true;
            SharedPreferences.Editor e = this.getPreferences(0).edit();
            GameView g = getGameView();
            g.commitPreferences(e);
            getGameView().releaseSounds();
        } else {
            // When the activity is only paused, the music is paused and setMDoNothing(true) is
            // set. onResume clears that flag again.
            if (getGameView().getMMusic()) {
                getGameView().getMMusicSound().music.pause();
            }
            getGameView().setMDoNothing(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Music restarts only when it is enabled. This also runs on return from OptionsActivity,
        // after onActivityResult has applied the new settings.
        if (getGameView().getMMusic()) {
            getGameView().getMMusicSound().music.start();
        }
        getGameView().setMDoNothing(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // super runs first so the framework saves view state into the same bundle. Every key
        // written below needs a read in onCreate with the same name and type.
        super.onSaveInstanceState(outState);
        // Aktiv Daten speichern
        GameView g = getGameView();
        Bundle outState1 = outState;
        outState1.putInt("mHighscore", g.highscore);
        outState1.putInt("mScore", g.score);
        outState1.putInt("mLife", g.life);
        outState1.putInt("mBullets", g.bullets);
        outState1.putInt("mBulletsToHit", g.bulletsToHit);
        outState1.putInt("mBulletsToHitCounter", g.bulletsToHitCounter);
        outState1.putInt("mSkeletonHitCounter", g.skeletonHitCounter);
        outState1.putBoolean("mMusic", g.music);
        outState1.putBoolean("mSound", g.sound);
        outState1.putBoolean("mDoNothing", g.doNothing);
        outState1.putBoolean("mBulletHitEffectSound", GameState.bulletHitEffectSound);
        outState1.putBoolean("mEyeDeadEffectSound", GameState.eyeDeadEffectSound);
        outState1.putBoolean("mEyeHitEffectSound", GameState.eyeHitEffectSound);
        outState1.putBoolean("mSkeletonDeadEffectSound", GameState.skeletonDeadEffectSound);
        outState1.putBoolean("mSkeletonHitEffectSound", GameState.skeletonHitEffectSound);
        outState1.putBoolean("mBatsEffectSound", GameState.batsEffectSound);
        outState1.putBoolean("mBugDeadEffectSound", GameState.bugDeadEffectSound);
        outState1.putBoolean("mBulletSound", GameState.bulletSound);
        outState1.putBoolean("mEyeJumpSound", GameState.eyeJumpSound);
        outState1.putBoolean("mEyeWalkAction", GameState.eyeWalkAction);
        outState1.putBoolean("mSkeletonWalkAction", GameState.skeletonWalkAction);

        outState1.putInt("mX1", g.background.x1);
        outState1.putInt("mX2", g.background.x2);
        outState1.putFloat("mSpeedElapsedX", g.background.speedElapsedX);

        // Sprite keys are prefixed with the sprite name. Bullet, gun and bullet-hit also save
        // randomIndex.
        outState1.putInt("Bullet_mX", g.bullet.x);
        outState1.putInt("Bullet_mY", g.bullet.y);
        outState1.putInt("Bullet_mCurrentIndex", g.bullet.currentIndex);
        outState1.putInt("Bullet_mCurrentNo", g.bullet.currentNo);
        outState1.putInt("Bullet_mRandomIndex", g.bullet.randomIndex);
        outState1.putFloat("Bullet_mFrameElapsed", g.bullet.frameElapsed);
        outState1.putFloat("Bullet_mSpeedElapsedX", g.bullet.speedElapsedX);
        outState1.putFloat("Bullet_mSpeedElapsedY", g.bullet.speedElapsedY);
        outState1.putBoolean("Bullet_mIsDoingSomething", g.bullet.isDoingSomething);

        outState1.putInt("Gun_mX", g.gun.x);
        outState1.putInt("Gun_mY", g.gun.y);
        outState1.putInt("Gun_mCurrentIndex", g.gun.currentIndex);
        outState1.putInt("Gun_mCurrentNo", g.gun.currentNo);
        outState1.putInt("Gun_mRandomIndex", g.gun.randomIndex);
        outState1.putFloat("Gun_mFrameElapsed", g.gun.frameElapsed);
        outState1.putFloat("Gun_mSpeedElapsedX", g.gun.speedElapsedX);
        outState1.putFloat("Gun_mSpeedElapsedY", g.gun.speedElapsedY);
        outState1.putBoolean("Gun_mIsDoingSomething", g.gun.isDoingSomething);

        outState1.putInt("Strawberry_mX", g.strawberry.x);
        outState1.putInt("Strawberry_mY", g.strawberry.y);
        outState1.putInt("Strawberry_mCurrentIndex", g.strawberry.currentIndex);
        outState1.putInt("Strawberry_mCurrentNo", g.strawberry.currentNo);
        outState1.putFloat("Strawberry_mFrameElapsed", g.strawberry.frameElapsed);
        outState1.putFloat("Strawberry_mSpeedElapsedX", g.strawberry.speedElapsedX);
        outState1.putFloat("Strawberry_mSpeedElapsedY", g.strawberry.speedElapsedY);
        outState1.putBoolean("Strawberry_mIsDoingSomething", g.strawberry.isDoingSomething);

        outState1.putInt("BugWalk_mX", g.bugWalk.x);
        outState1.putInt("BugWalk_mY", g.bugWalk.y);
        outState1.putInt("BugWalk_mCurrentIndex", g.bugWalk.currentIndex);
        outState1.putInt("BugWalk_mCurrentNo", g.bugWalk.currentNo);
        outState1.putFloat("BugWalk_mFrameElapsed", g.bugWalk.frameElapsed);
        outState1.putFloat("BugWalk_mSpeedElapsedX", g.bugWalk.speedElapsedX);
        outState1.putFloat("BugWalk_mSpeedElapsedY", g.bugWalk.speedElapsedY);
        outState1.putBoolean("BugWalk_mIsDoingSomething", g.bugWalk.isDoingSomething);

        outState1.putInt("EyeWalk_mX", g.eyeWalk.x);
        outState1.putInt("EyeWalk_mY", g.eyeWalk.y);
        outState1.putInt("EyeWalk_mCurrentIndex", g.eyeWalk.currentIndex);
        outState1.putInt("EyeWalk_mCurrentNo", g.eyeWalk.currentNo);
        outState1.putFloat("EyeWalk_mFrameElapsed", g.eyeWalk.frameElapsed);
        outState1.putFloat("EyeWalk_mSpeedElapsedX", g.eyeWalk.speedElapsedX);
        outState1.putFloat("EyeWalk_mSpeedElapsedY", g.eyeWalk.speedElapsedY);
        outState1.putBoolean("EyeWalk_mIsDoingSomething", g.eyeWalk.isDoingSomething);

        outState1.putInt("SkeletonWalk_mX", g.skeletonWalk.x);
        outState1.putInt("SkeletonWalk_mY", g.skeletonWalk.y);
        outState1.putInt("SkeletonWalk_mCurrentIndex", g.skeletonWalk.currentIndex);
        outState1.putInt("SkeletonWalk_mCurrentNo", g.skeletonWalk.currentNo);
        outState1.putFloat("SkeletonWalk_mFrameElapsed", g.skeletonWalk.frameElapsed);
        outState1.putFloat("SkeletonWalk_mSpeedElapsedX", g.skeletonWalk.speedElapsedX);
        outState1.putFloat("SkeletonWalk_mSpeedElapsedY", g.skeletonWalk.speedElapsedY);
        outState1.putBoolean("SkeletonWalk_mIsDoingSomething", g.skeletonWalk.isDoingSomething);

        outState1.putInt("EyeJump_mX", g.eyeJump.x);
        outState1.putInt("EyeJump_mY", g.eyeJump.y);
        outState1.putInt("EyeJump_mCurrentIndex", g.eyeJump.currentIndex);
        outState1.putInt("EyeJump_mCurrentNo", g.eyeJump.currentNo);
        outState1.putFloat("EyeJump_mFrameElapsed", g.eyeJump.frameElapsed);
        outState1.putFloat("EyeJump_mSpeedElapsedX", g.eyeJump.speedElapsedX);
        outState1.putFloat("EyeJump_mSpeedElapsedY", g.eyeJump.speedElapsedY);
        outState1.putBoolean("EyeJump_mIsDoingSomething", g.eyeJump.isDoingSomething);

        // Effect sprites save isVisible in place of isDoingSomething.
        outState1.putInt("BulletHit_mX", g.bulletHitEffect.x);
        outState1.putInt("BulletHit_mY", g.bulletHitEffect.y);
        outState1.putInt("BulletHit_mCurrentIndex", g.bulletHitEffect.currentIndex);
        outState1.putInt("BulletHit_mCurrentNo", g.bulletHitEffect.currentNo);
        outState1.putInt("BulletHit_mRandomIndex", g.bulletHitEffect.randomIndex);
        outState1.putFloat("BulletHit_mFrameElapsed", g.bulletHitEffect.frameElapsed);
        outState1.putFloat("BulletHit_mSpeedElapsedX", g.bulletHitEffect.speedElapsedX);
        outState1.putFloat("BulletHit_mSpeedElapsedY", g.bulletHitEffect.speedElapsedY);
        outState1.putBoolean("BulletHit_mIsVisible", g.bulletHitEffect.isVisible);

        outState1.putInt("EyeDead_mX", g.eyeDeadEffect.x);
        outState1.putInt("EyeDead_mY", g.eyeDeadEffect.y);
        outState1.putInt("EyeDead_mCurrentIndex", g.eyeDeadEffect.currentIndex);
        outState1.putInt("EyeDead_mCurrentNo", g.eyeDeadEffect.currentNo);
        outState1.putFloat("EyeDead_mFrameElapsed", g.eyeDeadEffect.frameElapsed);
        outState1.putFloat("EyeDead_mSpeedElapsedX", g.eyeDeadEffect.speedElapsedX);
        outState1.putFloat("EyeDead_mSpeedElapsedY", g.eyeDeadEffect.speedElapsedY);
        outState1.putBoolean("EyeDead_mIsVisible", g.eyeDeadEffect.isVisible);

        outState1.putInt("EyeHit_mX", g.eyeHitEffect.x);
        outState1.putInt("EyeHit_mY", g.eyeHitEffect.y);
        outState1.putInt("EyeHit_mCurrentIndex", g.eyeHitEffect.currentIndex);
        outState1.putInt("EyeHit_mCurrentNo", g.eyeHitEffect.currentNo);
        outState1.putFloat("EyeHit_mFrameElapsed", g.eyeHitEffect.frameElapsed);
        outState1.putFloat("EyeHit_mSpeedElapsedX", g.eyeHitEffect.speedElapsedX);
        outState1.putFloat("EyeHit_mSpeedElapsedY", g.eyeHitEffect.speedElapsedY);
        outState1.putBoolean("EyeHit_mIsVisible", g.eyeHitEffect.isVisible);

        outState1.putInt("SkeletonDead_mX", g.skeletonDeadEffect.x);
        outState1.putInt("SkeletonDead_mY", g.skeletonDeadEffect.y);
        outState1.putInt("SkeletonDead_mCurrentIndex", g.skeletonDeadEffect.currentIndex);
        outState1.putInt("SkeletonDead_mCurrentNo", g.skeletonDeadEffect.currentNo);
        outState1.putFloat("SkeletonDead_mFrameElapsed", g.skeletonDeadEffect.frameElapsed);
        outState1.putFloat("SkeletonDead_mSpeedElapsedX", g.skeletonDeadEffect.speedElapsedX);
        outState1.putFloat("SkeletonDead_mSpeedElapsedY", g.skeletonDeadEffect.speedElapsedY);
        outState1.putBoolean("SkeletonDead_mIsVisible", g.skeletonDeadEffect.isVisible);

        outState1.putInt("SkeletonHit_mX", g.skeletonHitEffect.x);
        outState1.putInt("SkeletonHit_mY", g.skeletonHitEffect.y);
        outState1.putInt("SkeletonHit_mCurrentIndex", g.skeletonHitEffect.currentIndex);
        outState1.putInt("SkeletonHit_mCurrentNo", g.skeletonHitEffect.currentNo);
        outState1.putFloat("SkeletonHit_mFrameElapsed", g.skeletonHitEffect.frameElapsed);
        outState1.putFloat("SkeletonHit_mSpeedElapsedX", g.skeletonHitEffect.speedElapsedX);
        outState1.putFloat("SkeletonHit_mSpeedElapsedY", g.skeletonHitEffect.speedElapsedY);
        outState1.putBoolean("SkeletonHit_mIsVisible", g.skeletonHitEffect.isVisible);

        outState1.putInt("Bats_mX", g.batsEffect.x);
        outState1.putInt("Bats_mY", g.batsEffect.y);
        outState1.putInt("Bats_mCurrentIndex", g.batsEffect.currentIndex);
        outState1.putInt("Bats_mCurrentNo", g.batsEffect.currentNo);
        outState1.putFloat("Bats_mFrameElapsed", g.batsEffect.frameElapsed);
        outState1.putFloat("Bats_mSpeedElapsedX", g.batsEffect.speedElapsedX);
        outState1.putFloat("Bats_mSpeedElapsedY", g.batsEffect.speedElapsedY);
        outState1.putBoolean("Bats_mIsVisible", g.batsEffect.isVisible);

        outState1.putInt("BugDead_mX", g.bugDeadEffect.x);
        outState1.putInt("BugDead_mY", g.bugDeadEffect.y);
        outState1.putInt("BugDead_mCurrentIndex", g.bugDeadEffect.currentIndex);
        outState1.putInt("BugDead_mCurrentNo", g.bugDeadEffect.currentNo);
        outState1.putFloat("BugDead_mFrameElapsed", g.bugDeadEffect.frameElapsed);
        outState1.putFloat("BugDead_mSpeedElapsedX", g.bugDeadEffect.speedElapsedX);
        outState1.putFloat("BugDead_mSpeedElapsedY", g.bugDeadEffect.speedElapsedY);
        outState1.putBoolean("BugDead_mIsVisible", g.bugDeadEffect.isVisible);
    }

    // Tracks up to two pointers, one per gesture detector
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        CollisionPair c = getGameView().getMGesture();
        int action = event.getActionMasked();
        long timeStamp = event.getEventTime();
        int pointerIndex;
        int x;
        int y;
        SwipeDetector g;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture begins here. Both detectors are cleared so no pointer id from the
                // previous gesture survives, and then the first detector is bound to the finger
                // going down.
                c.first.reset();
                c.second.reset();
                pointerIndex = event.getActionIndex();
                g = c.first;
                x = (int) event.getX(pointerIndex);
                y = (int) event.getY(pointerIndex);
                // The pointer id is stored, not the index. Ids stay stable for the life of a
                // touch, while indices shift as other fingers go down and up.
                g.idleValue = event.getPointerId(pointerIndex);
                break;
            // ACTION_UP means the last finger has left, so both detectors are cleared. onTouch is
            // not fed a final position here.
            case MotionEvent.ACTION_UP:
                c.first.reset();
                c.second.reset();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Each detector follows the pointer whose id is stored in its idleValue.
                // findPointerIndex returns -1 once that pointer is gone from the event.
                // ACTION_POINTER_UP is not handled, so a detector whose finger has lifted is reset
                // here on the next move.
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
            // A cancelled gesture is discarded the same way as ACTION_UP.
            case MotionEvent.ACTION_CANCEL:
                c.first.reset();
                c.second.reset();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerIndex = event.getActionIndex();
                x = (int) event.getX(pointerIndex);
                y = (int) event.getY(pointerIndex);
                // The new pointer goes to the first detector whose stored id is not among the
                // event's current pointers. When both detectors already follow live pointers, a
                // third finger is ignored.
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
            // All other actions, ACTION_POINTER_UP among them, are consumed without touching the
            // detectors.
            default:
                return true;
        }
        // This tail is shared by ACTION_DOWN and ACTION_POINTER_DOWN. g is the detector just bound
        // to the new pointer, and x and y are that pointer's coordinates. The event time is stored
        // as startTime; later MOVE events set endTime on the same detector.
        g.startX = x;
        g.lastX = y;
        g.startTime = event.getEventTime();
        // It always returns true, so the view keeps receiving the rest of the gesture's events.
        return true;
    }

    /**
     * All access to the view goes through this getter. The field stays null until onCreate has
     * run.
     */
    public final GameView getGameView() {
        return gameView;
    }

    /**
     * super is not called, so back never closes the activity directly. It opens the options screen
     * with the current music and sound settings, after setMDoNothing(true). The result arrives in
     * onActivityResult under the same request code.
     */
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

    /**
     * The pause button does exactly what the back key does.
     */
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
        // This is skipped when onPause already committed and released on finishing. Otherwise
        // every stop stores the settings and releases sounds.
        if (!exiting) {
            SharedPreferences m = this.getPreferences(0);
            SharedPreferences.Editor e = m.edit();
            GameView g = getGameView();
            g.commitPreferences(e);
            getGameView().releaseSounds();
        }
    }
}
