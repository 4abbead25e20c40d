/*
 * Runs the gameplay on a SurfaceView: the view owns every sprite, the HUD, the sound manager and a
 * pair of swipe detectors, and an inner render thread advances and draws them each frame.
 * surfaceChanged creates the thread once per surface lifetime and calls setupLayout, whose first
 * run derives all sprite speeds and positions from the surface size. The thread's loop locks the
 * canvas and, holding the holder's monitor, calls drawIdle when mDoNothing is set and drawGame
 * otherwise. drawGame turns the wall-clock time since mLastTime into movement, collisions, life,
 * score and ammo changes and one-shot sounds, then copies the numbers to the HUD through
 * syncState. Scores, life, sound flags and the scroll position go to SharedPreferences through
 * saveState and come back through restoreState, while cross-sprite flags live in static fields of
 * GameState.
 */
package com.lannorel.scaryeye;

import app.sprite.BackgroundBase;
import app.sprite.BatsSprite;
import app.sprite.BugDeadSprite;
import app.sprite.BugWalkSprite;
import app.sprite.BulletSprite;
import app.sprite.CollisionPair;
import app.sprite.EyeDeadSprite;
import app.sprite.EyeHitSprite;
import app.sprite.EyeJumpSprite;
import app.sprite.EyeWalkSprite;
import app.sprite.GunSprite;
import app.sprite.HitSprite;
import app.sprite.Hud;
import app.sprite.ScrollingBackground;
import app.sprite.SkeletonDeadAnimation;
import app.sprite.SkeletonHitAnimation;
import app.sprite.SkeletonWalkAnimation;
import app.sprite.SoundManager;
import app.sprite.StrawberryAnimation;

import game.GameState;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Random;

/**
 * The manager class for the gameplay
 */
public final class GameView extends SurfaceView implements SurfaceHolder.Callback {
	


    /**
     * Registers the view as the callback of its own holder, so surfaceChanged and surfaceDestroyed
     * start and stop the render thread. Every sprite is built from the context's resources up
     * front, and the holder is stored at once so saveState and setupLayout have a monitor to lock
     * even before the first surfaceChanged.
     */
    public GameView(Context context, AttributeSet attr) {
        super(context, attr);
        
        SurfaceHolder holder = this.getHolder();
        holder.addCallback(this);
        this.mSurfaceHolder = holder;

        Resources res = context.getResources();
        mMusicSound = new SoundManager(context);
        mState = new Hud(res);
        mBackground = new ScrollingBackground(res);
        mBullet = new BulletSprite(res);
        mGun = new GunSprite(res);
        mStrawberry = new StrawberryAnimation(res);
        mBugWalk = new BugWalkSprite(res);
        mEyeWalk = new EyeWalkSprite(res);
        mSkeletonWalk = new SkeletonWalkAnimation(res);
        mEyeJump = new EyeJumpSprite(res);
        mBulletHitEffect = new HitSprite(res);
        mEyeDeadEffect = new EyeDeadSprite(res);
        mEyeHitEffect = new EyeHitSprite(res);
        mSkeletonDeadEffect = new SkeletonDeadAnimation(res);
        mSkeletonHitEffect = new SkeletonHitAnimation(res);
        mBatsEffect = new BatsSprite(res);
        mBugDeadEffect = new BugDeadSprite(res);
        mGesture = new CollisionPair();
    }
    /**
     * Skeleton hits left before the skeleton dies
     */
    public int mSkeletonHitCounter = 2;
    /**
     * Play activity for current gameplay
     */
    public Activity mPlayActivity;
    /**
     * GameThread class for the game
     */
    public GameThread mGameThread;
    /**
     * Bullet hits left until the skeleton is hit
     */
    public int mBulletsToHitCounter;
    /**
     * Last updated time
     */
    public long mLastTime;
    
    /**
     * Flag for drawing the game without updating it
     */
    public boolean mDoNothing;
    /**
     * Hud Layer for the Gameplay
     */
    public Hud mState;
    /**
     * Current life of the eye
     */
    public int mLife = 100;
    /**
     * Current bullets the gun has
     */
    public int mBullets;
    /**
     * Bullet hits needed for one skeleton hit
     */
    public int mBulletsToHit;
    /**
     * Background layer for the Gameplay
     */
    public ScrollingBackground mBackground;
    /**
     * Bullet Layer for the Gameplay
     */
    public BulletSprite mBullet;
    /**
     * Gun Layer for the Gameplay
     */
    public GunSprite mGun;
    /**
     * Strawberry Layer for the Gameplay
     */
    public StrawberryAnimation mStrawberry;
    /**
     * Bug Walk Layer for the Gameplay
     */
    public BugWalkSprite mBugWalk;
    /**
     * Eye Walk Layer for the Gameplay
     */
    public EyeWalkSprite mEyeWalk;

    /**
     * Skeleton Walk Layer for the Gameplay
     */
    public SkeletonWalkAnimation mSkeletonWalk;
    /**
     * Eye Jump Layer for the Gameplay
     */
    public EyeJumpSprite mEyeJump;
    /**
     * Bullet Hit Effect Layer for the Gameplay
     */
    public HitSprite mBulletHitEffect;
    /**
     * Eye Dead Effect Layer for the Gameplay
     */
    public EyeDeadSprite mEyeDeadEffect;
    /**
     * Eye Hit Effect Layer for the Gameplay
     */
    public EyeHitSprite mEyeHitEffect;
    /**
     * Skeleton Dead Effect Layer for the Gameplay
     */
    public SkeletonDeadAnimation mSkeletonDeadEffect;
    /**
     * Skeleton Hit Effect Layer for the Gameplay
     */
    public SkeletonHitAnimation mSkeletonHitEffect;
    /**
     * Bat Effect Layer for the Gameplay
     */
    public BatsSprite mBatsEffect;
    /**
     * Bug Dead Effect Layer for the Gameplay
     */
    public BugDeadSprite mBugDeadEffect;
    /**
     * Flag for music
     */
    public boolean mMusic = true;
    /**
     * Flag for sound
     */
    public boolean mSound = true;
    /**
     * Current score for the play state
     */
    public int mScore;
    /**
     * Highscore for the play state
     */
    public int mHighscore;
    /**
     * Holder of the drawing surface
     */
    public SurfaceHolder mSurfaceHolder;
    /**
     * Is already initialized
     */
    public boolean mIsInit;
    /**
     * Is Saved State
     */
    public boolean mIsSavedInstanceState;
    /**
     * Holds the music player and the sound pool; drawGame plays soundIds 7 for a shot, 6 for a
     * jump, 0 for a bullet hit, 1 and 2 for eye death and hit, 3 and 4 for skeleton death and hit,
     * 5 for the bats and 8 for a dead bug.
     */
    public SoundManager mMusicSound;
    /**
     * Swipe detectors for the player's gestures
     */
    public CollisionPair mGesture;

    /**
     * Writes the game state into the editor
     */
    public final void writeState(SharedPreferences.Editor editor) {
        // The best score is folded in before writing, so a run that beat the record keeps it even
        // when the game is left mid-run.
        if (mScore > mHighscore) {
            mHighscore = mScore;
        }
        // These keys must match the ones restoreState reads; renaming one on only one side
        // silently falls back to that side's default.
        editor.putInt("mHighscore", mHighscore);
        editor.putInt("mScore", mScore);
        editor.putInt("mLife", mLife);
        editor.putBoolean("mMusic", mMusic);
        editor.putBoolean("mSound", mSound);
        // The two tile offsets and the scroll time are stored so the background resumes where it
        // stopped instead of jumping back to its start.
        BackgroundBase background = mBackground;
        editor.putInt("mX1", background.offset1);
        editor.putInt("mX2", background.offset2);
        editor.putFloat("mSpeedElapsedX", background.elapsed);
    }

    /**
     * Called to save game state before stopping
     */
    public final void saveState(SharedPreferences.Editor editor) {
        // run() draws while holding this same monitor, so the values are never written halfway
        // through a frame; apply() puts them in memory at once and writes to disk in the
        // background.
        synchronized (mSurfaceHolder) {
            writeState(editor);
            editor.apply();
        }
    }

    /**
     * Restores game state from a previous state
     */
    public final void restoreState(SharedPreferences settings) {
        // The defaults equal a fresh game: score 0, life 100, music and sound on. Only these
        // values and the background scroll are read; bullets and sprite positions keep whatever
        // they hold.
        mHighscore = settings.getInt("mHighscore", 0);
        mScore = settings.getInt("mScore", 0);
        mLife = settings.getInt("mLife" , 100);
        mMusic = settings.getBoolean("mMusic", true);
        mSound = settings.getBoolean("mSound", true);
        BackgroundBase background = mBackground;
        // An offset2 of 0 tells setupLayout that no position was saved, and it then places the
        // second tile itself.
        background.offset1 = settings.getInt("mX1", 0);
        background.offset2 = settings.getInt("mX2", 0);
        // The fallback keeps the current elapsed when nothing has been saved.
        background.elapsed = settings.getFloat("mSpeedElapsedX", background.elapsed);

    }
    /**
     * @see android.view.SurfaceHolder.Callback#surfaceChanged(SurfaceHolder, int, int, int)
     */
    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height){
        // A null thread means either the first surface or one that surfaceDestroyed tore down; a
        // Java Thread can be started only once, so each surface lifetime needs a new GameThread.
        if (this.mGameThread == null) {
            this.mGameThread = new GameThread();
            // The holder is assigned before setupLayout because setupLayout synchronizes on
            // mSurfaceHolder.
            mSurfaceHolder = holder;
            // The layout runs before start so the first frame already has sizes, speeds and
            // positions; running is set before start so the loop does not exit on its first check.
            this.mGameThread.setupLayout(width, height);
            if (this.mGameThread != null) this.mGameThread.running = true;
            if (this.mGameThread != null) this.mGameThread.start();
        } else {
            // A size change on a live surface reuses the thread; since setupLayout does its full
            // set-up only while mIsInit is false, this mostly resets mLastTime.
            mSurfaceHolder = holder;
            this.mGameThread.setupLayout(width, height);
        }
    }

    /**
     * @see android.view.SurfaceHolder.Callback#surfaceCreated(SurfaceHolder)
     */
    @Override
    public void surfaceCreated(final SurfaceHolder holder){
        // Not needed
    };

    /**
     * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(SurfaceHolder)
     */
    @Override
    public void surfaceDestroyed(final SurfaceHolder holder){
        // Clearing the volatile flag lets run() finish its current frame and leave its loop.
        if (this.mGameThread != null) {
            this.mGameThread.running = false;
        }
        // The join waits for that last frame so nothing draws on a destroyed surface. The finally
        // block clears mGameThread whether or not the join was interrupted, so on a second pass
        // the null check skips the join and the loop ends; the next surfaceChanged then builds a
        // fresh thread.
        int tries = 1;
        while (tries != 0) {
            try {
                if (this.mGameThread != null) this.mGameThread.join();
                tries = 0;
            } catch (InterruptedException e) {
            } finally {
                this.mGameThread = null;
            }
        }
    };
    /**
     * This method releases the sounds.
     */
    public final void releaseSounds() {
        // Frees the music player and the sound pool that drawGame plays its effects through.
        mMusicSound.music.release();
        mMusicSound.soundPool.release();
    }

    /**
     * Copies life, bullets and scores to the HUD
     */
    public final void syncState() {
        // The HUD only shows what is copied here; each change to life, bullets or score in
        // drawGame and resetGame is followed by a call so the next mState.draw reflects it.
        mState.lifeCount = mLife;
        mState.bulletCount = mBullets;
        mState.currentValue = mScore;
        mState.maxValue = mHighscore;
    }

    public final ScrollingBackground getMBackground() {
        return mBackground;
    }

    public final BatsSprite getMBatsEffect() {
        return mBatsEffect;
    }

    public final BugDeadSprite getMBugDeadEffect() {
        return mBugDeadEffect;
    }

    public final BugWalkSprite getMBugWalk() {
        return mBugWalk;
    }

    public final BulletSprite getMBullet() {
        return mBullet;
    }

    public final HitSprite getMBulletHitEffect() {
        return mBulletHitEffect;
    }

    public final int getMBullets() {
        return mBullets;
    }

    public final int getMBulletsToHit() {
        return mBulletsToHit;
    }

    public final int getMBulletsToHitCounter() {
        return mBulletsToHitCounter;
    }

    public final boolean getMDoNothing() {
        return mDoNothing;
    }

    public final EyeDeadSprite getMEyeDeadEffect() {
        return mEyeDeadEffect;
    }

    public final EyeHitSprite getMEyeHitEffect() {
        return mEyeHitEffect;
    }

    public final EyeJumpSprite getMEyeJump() {
        return mEyeJump;
    }

    public final EyeWalkSprite getMEyeWalk() {
        return mEyeWalk;
    }

    public final GameThread getMGameThread() {
        return mGameThread;
    }

    public final CollisionPair getMGesture() {
        return mGesture;
    }

    public final GunSprite getMGun() {
        return mGun;
    }

    public final int getMHighscore() {
        return mHighscore;
    }

    public final boolean getMIsInit() {
        return mIsInit;
    }

    public final boolean getMIsSavedInstanceState() {
        return mIsSavedInstanceState;
    }

    public final long getMLastTime() {
        return mLastTime;
    }

    public final int getMLife() {
        return mLife;
    }

    public final boolean getMMusic() {
        return mMusic;
    }

    public final SoundManager getMMusicSound() {
        return mMusicSound;
    }

    public final Activity getMPlayActivity() {
        return mPlayActivity;
    }

    public final int getMScore() {
        return mScore;
    }

    public final SkeletonDeadAnimation getMSkeletonDeadEffect() {
        return mSkeletonDeadEffect;
    }

    public final int getMSkeletonHitCounter() {
        return mSkeletonHitCounter;
    }

    public final SkeletonHitAnimation getMSkeletonHitEffect() {
        return mSkeletonHitEffect;
    }

    public final SkeletonWalkAnimation getMSkeletonWalk() {
        return mSkeletonWalk;
    }

    public final boolean getMSound() {
        return mSound;
    }

    public final Hud getMState() {
        return mState;
    }

    public final StrawberryAnimation getMStrawberry() {
        return mStrawberry;
    }

    public final SurfaceHolder getMSurfaceHolder() {
        return mSurfaceHolder;
    }

    public final void setMBackground(ScrollingBackground background) {
        mBackground = background;
    }

    public final void setMBatsEffect(BatsSprite batsEffect) {
        mBatsEffect = batsEffect;
    }

    public final void setMBugDeadEffect(BugDeadSprite bugDeadEffect) {
        mBugDeadEffect = bugDeadEffect;
    }

    public final void setMBugWalk(BugWalkSprite bugWalk) {
        mBugWalk = bugWalk;
    }

    public final void setMBullet(BulletSprite bullet) {
        mBullet = bullet;
    }

    public final void setMBulletHitEffect(HitSprite bulletHitEffect) {
        mBulletHitEffect = bulletHitEffect;
    }

    public final void setMBullets(int bullets) {
        mBullets = bullets;
    }

    public final void setMBulletsToHit(int bulletsToHit) {
        mBulletsToHit = bulletsToHit;
    }

    public final void setMBulletsToHitCounter(int bulletsToHitCounter) {
        mBulletsToHitCounter = bulletsToHitCounter;
    }

    /**
     * When true, run() calls drawIdle, which draws the scene with zero elapsed time so nothing
     * moves, no input is read and no collision or sound happens.
     */
    public final void setMDoNothing(boolean doNothing) {
        mDoNothing = doNothing;
    }

    public final void setMEyeDeadEffect(EyeDeadSprite eyeDeadEffect) {
        mEyeDeadEffect = eyeDeadEffect;
    }

    public final void setMEyeHitEffect(EyeHitSprite eyeHitEffect) {
        mEyeHitEffect = eyeHitEffect;
    }

    public final void setMEyeJump(EyeJumpSprite eyeJump) {
        mEyeJump = eyeJump;
    }

    public final void setMEyeWalk(EyeWalkSprite eyeWalk) {
        mEyeWalk = eyeWalk;
    }

    public final void setMGameThread(GameThread gameThread) {
        mGameThread = gameThread;
    }

    public final void setMGesture(CollisionPair gesture) {
        mGesture = gesture;
    }

    public final void setMGun(GunSprite gun) {
        mGun = gun;
    }

    public final void setMHighscore(int highscore) {
        mHighscore = highscore;
    }

    public final void setMIsInit(boolean isInit) {
        mIsInit = isInit;
    }

    public final void setMIsSavedInstanceState(boolean isSavedInstanceState) {
        mIsSavedInstanceState = isSavedInstanceState;
    }

    /**
     * drawGame measures each step from this value, so setting it far in the past makes the next
     * frame move everything by that whole gap.
     */
    public final void setMLastTime(long lastTime) {
        mLastTime = lastTime;
    }

    /**
     * The HUD keeps its old figure until syncState runs.
     */
    public final void setMLife(int life) {
        mLife = life;
    }

    public final void setMMusic(boolean music) {
        mMusic = music;
    }

    public final void setMMusicSound(SoundManager musicSound) {
        mMusicSound = musicSound;
    }

    public final void setMPlayActivity(Activity playActivity) {
        mPlayActivity = playActivity;
    }

    public final void setMScore(int score) {
        mScore = score;
    }

    public final void setMSkeletonDeadEffect(SkeletonDeadAnimation skeletonDeadEffect) {
        mSkeletonDeadEffect = skeletonDeadEffect;
    }

    public final void setMSkeletonHitCounter(int skeletonHitCounter) {
        mSkeletonHitCounter = skeletonHitCounter;
    }

    public final void setMSkeletonHitEffect(SkeletonHitAnimation skeletonHitEffect) {
        mSkeletonHitEffect = skeletonHitEffect;
    }

    public final void setMSkeletonWalk(SkeletonWalkAnimation skeletonWalk) {
        mSkeletonWalk = skeletonWalk;
    }

    public final void setMSound(boolean sound) {
        mSound = sound;
    }

    public final void setMState(Hud state) {
        mState = state;
    }

    public final void setMStrawberry(StrawberryAnimation strawberry) {
        mStrawberry = strawberry;
    }

    /**
     * The render loop, saveState and setupLayout all lock whatever object this field holds when
     * they start, so swapping it while a frame runs leaves the two sides on different monitors.
     */
    public final void setMSurfaceHolder(SurfaceHolder surfaceHolder) {
        mSurfaceHolder = surfaceHolder;
    }

    /**
     * Thread that updates and draws the game.
     */
    public final class GameThread extends Thread {
        /**
         * Flag for drawing loop
         */
        public volatile boolean running;

        /**
         * Only surfaceChanged creates instances; the thread stops when surfaceDestroyed clears
         * running.
         */
        GameThread() {
            super();
        }

        /**
         * Runs when life reaches zero. The score is folded into the best score before being
         * cleared, and life, ammo and skeleton health return to the same values as the field
         * initialisers.
         */
        public final void resetGame() {
            if (mScore > mHighscore) mHighscore = mScore;
            mScore = 0;
            mLife = 100;
            mBullets = 0;
            mSkeletonHitCounter = 2;

            // Enemies and pickups go back to their starting spots.
            mSkeletonWalk.reset();
            mBugWalk.respawn();
            mGun.respawn();
            mStrawberry.reset();


            // Each effect is rewound and its sound flag re-armed, so the next time the effect
            // starts its sound plays once again.
            BatsSprite bats = mBatsEffect;
            bats.frame = 0;
            bats.elapsed = 0;
            bats.looping = false;
            GameState.batsEffectSound = true;

            SkeletonHitAnimation skeletonHit = mSkeletonHitEffect;
            skeletonHit.frameIndex = 0;
            skeletonHit.elapsedTime = 0;
            skeletonHit.playing = false;
            GameState.skeletonHitEffectSound = true;

            EyeHitSprite eyeHit = mEyeHitEffect;
            eyeHit.frame = 0;
            eyeHit.elapsed = 0;
            eyeHit.looping = false;
            GameState.eyeHitEffectSound = true;

            HitSprite bulletHit = mBulletHitEffect;
            bulletHit.frame = 0;
            bulletHit.elapsed = 0;
            bulletHit.looping = false;
            GameState.bulletHitEffectSound = true;

            // mEyeDeadEffect.looping is not touched here; drawGame sets it just before calling
            // this, so the death animation still plays after the reset.
            syncState();
        }

        /**
         * This scrolls the background and moves the player based on collision detection
         * @param canvas Canvas State
         */
        public final void drawGame(final Canvas canvas) {
            // Elapsed milliseconds since the last frame drive every timer below; setupLayout and
            // drawIdle keep mLastTime current so the first step after them stays small.
            long now = System.currentTimeMillis();
            float elapsedMillis = (float) (now - mLastTime);
            mLastTime = now;
            // Drawing order is stacking order: the background goes first, the HUD last.
            mBackground.scroll(canvas, elapsedMillis);

            // gesture direction 2 starts a jump, 1 fires the bullet
            if (!(mEyeDeadEffect.looping || mEyeHitEffect.looping || mEyeJump.grounded)) {
                // Input is read only while the eye is neither dying, recoiling nor mid-jump
                // (grounded true marks a jump in progress). The first detector wins: its jump or
                // shot is handled and the second is looked at only when the first holds neither.
                if (mGesture.first.direction == 2) {
                    mEyeJump.grounded = true;
                    GameState.eyeWalking = false;
                    mGesture.first.reset();

                } else if (mGesture.first.direction != 1) {
                    if (mGesture.second.direction == 2) {
                        mEyeJump.grounded = true;
                        GameState.eyeWalking = false;
                        mGesture.second.reset();

                    } else if (mGesture.second.direction == 1) {
                        // A shot needs ammo, no bullet in flight and no bullet-hit or skeleton-hit
                        // animation running. The gesture is reset only when the shot fires, so a
                        // blocked swipe stays pending and fires on a later frame once these hold.
                        if (!mBullet.visible && !mSkeletonHitEffect.playing && !mBulletHitEffect.looping && mBullets > 0) {
                            mBullet.visible = true;
                            mGesture.second.reset();
                        }
                    }
                } else {
                    if (!mBullet.visible && !mSkeletonHitEffect.playing && !mBulletHitEffect.looping && mBullets > 0) {
                        mBullet.visible = true;
                        mGesture.first.reset();

                    }
                }
            }

            if (mBullet.visible) {
                // playBulletSound makes the shot sound play once per bullet; it is re-armed when
                // the bullet leaves the screen or hits.
                if (mSound && GameState.playBulletSound) {
                    mMusicSound.soundPool.play(mMusicSound.soundIds[7], 1.0F, 1.0F, 1, 0, 1.0F);
                    GameState.playBulletSound = false;
                }

                BulletSprite bullet = mBullet;
                boolean hitSkeleton = false;

                // Two timers run per sprite: one steps the animation frame, the other holds back
                // movement until bullet.y milliseconds have gathered and then moves by speed ×
                // gathered time.
                bullet.duration += elapsedMillis;
                bullet.speed += elapsedMillis;

                // The 250 ms threshold is subtracted rather than cleared to keep the remainder:
                // 260 ms steps one frame and leaves 10. Only one frame steps per call, even for a
                // long gap.
                if (bullet.duration > 250.0F) {
                    bullet.frame++;

                    if (bullet.frame >= bullet.frameCount) bullet.frame = 0;

                    bullet.duration = bullet.duration - 250.0F;
                }

                // With an 800-pixel width setupLayout gives a speed of 900 px/s and bullet.y ≈
                // 1.11 ms, so after a 16 ms frame the value passed to GameState.toPixels is 0.9 ×
                // 16 = 14.4 and the bullet moves left by the result.
                if (bullet.speed >= bullet.y) {
                    float relativeSpeed = (bullet.speed);
                    bullet.group -= GameState.toPixels((bullet.elapsed / 1000) * relativeSpeed);
                    bullet.speed = 0;
                }

                // Past -frameWidth the bullet is wholly off the left edge; it goes back to the
                // start column, hides and re-arms its sound.
                if (bullet.group < -bullet.frameWidth) {
                    bullet.group = GameState.bulletStartX;
                    bullet.visible = false;
                    GameState.playBulletSound = true;
                }
                else canvas.drawBitmap(
                        bullet.frames[bullet.frameHeight][bullet.frameOrder[bullet.frame]],
                        bullet.group, bullet.lane, null);

                // A hit needs a walking skeleton with offsetX above 0 and the bullet's x strictly
                // inside offsetX + hitStartOffset to offsetX + hitEndOffset. The hit only starts
                // the bullet-hit effect at the bullet's x; ammo and skeleton damage are counted
                // when that effect ends, further down.
                if (GameState.skeletonWalking) {
                    BulletSprite bulletSprite = mBullet;
                    int offsetX = mSkeletonWalk.offsetX;
                    if (offsetX > 0 && bulletSprite.group > (offsetX + GameState.hitStartOffset) && bulletSprite.group < (offsetX + GameState.hitEndOffset)) hitSkeleton = true;

                    if (hitSkeleton) {
                        mBulletHitEffect.looping = true;
                        mBulletHitEffect.x = mBullet.group;

                        mBullet.visible = false;
                        mBullet.group = GameState.bulletStartX;
                        mBullet.lane = GameState.bulletStartY;

                        GameState.playBulletSound = true;
                    }
                }
            }

            // The gun scrolls right with the same two-timer scheme: at 800 wide it moves 150 px/s
            // and gun.duration is 1000/150 ≈ 6.67 ms.
            GunSprite gun = mGun;
            gun.speed += elapsedMillis;
            gun.x += elapsedMillis;
            if (gun.speed > 250.0F) {
                gun.frameIndex++;
                if (gun.frameIndex >= gun.frameCount) gun.frameIndex = 0;
                gun.speed = gun.speed - 250.0F;
            }

            if (gun.x >= gun.duration) {
                float relativeSpeed = (gun.x);
                gun.posX += GameState.toPixels((gun.elapsed / 1000) * relativeSpeed);
                gun.x = 0;
            }

            // Once past the right edge (groupIndex is the width) the gun re-enters from the left
            // and nextInt(4) picks a new row 0 to 3, which chooses its look and, on pickup, its
            // ammo.
            if (gun.posX > gun.groupIndex) {
                gun.posX = -gun.frameWidth;
                gun.shotIndex = new Random().nextInt(4);
            }

            canvas.drawBitmap(gun.frames[gun.shotIndex][gun.frameOrder[gun.frameIndex]],
                    gun.posX, gun.spawnY, null);

            // The strawberry uses the same scheme: width × 0.1125, or 90 px/s at 800 wide, moving
            // after every 1000/90 ≈ 11.1 ms.
            StrawberryAnimation strawberry = mStrawberry;
            strawberry.frameElapsed += elapsedMillis;
            strawberry.moveElapsed += elapsedMillis;
            if (strawberry.frameElapsed > 250.0F) {
                strawberry.frameIndex++;
                if (strawberry.frameIndex >= strawberry.frameCount) strawberry.frameIndex = 0;
                strawberry.frameElapsed = strawberry.frameElapsed - 250.0F;
            }

            if (strawberry.moveElapsed >= strawberry.moveInterval) {
                float relativeDuration = (strawberry.moveElapsed);
                strawberry.offsetX += GameState.toPixels((strawberry.moveSpeed / 1000) * relativeDuration);
                strawberry.moveElapsed = 0;
            }

            // It wraps to -frameWidth so it slides back in from the left.
            if (strawberry.offsetX > strawberry.maxX) strawberry.offsetX = -strawberry.frameWidth;

            canvas.drawBitmap(strawberry.frames[strawberry.frameOrder[strawberry.frameIndex]],
                    strawberry.offsetX, strawberry.baseY, null);

            // The walking eye advances and draws itself; the flag is off while jumping or while a
            // hit or death animation runs.
            if (GameState.eyeWalking) mEyeWalk.draw(canvas, elapsedMillis);

            // The skeleton walks at width × 0.075, or 60 px/s at 800 wide, so one crossing takes
            // about 13.3 s.
            if (GameState.skeletonWalking) {
                SkeletonWalkAnimation mSkeletonWalk = GameView.this.mSkeletonWalk;
                mSkeletonWalk.frameElapsed += elapsedMillis;
                mSkeletonWalk.moveElapsed += elapsedMillis;
                if (mSkeletonWalk.frameElapsed > 250.0F) {

                    mSkeletonWalk.frameIndex++;
                    if (mSkeletonWalk.frameIndex >= mSkeletonWalk.frameCount) mSkeletonWalk.frameIndex = 0;

                    mSkeletonWalk.frameElapsed = mSkeletonWalk.frameElapsed - 250.0F;
                }

                if (mSkeletonWalk.moveElapsed >= mSkeletonWalk.moveInterval) {
                    float relativeSpeed = (mSkeletonWalk.moveElapsed);
                    mSkeletonWalk.offsetX += GameState.toPixels((mSkeletonWalk.moveSpeed / 1000) * relativeSpeed);
                    mSkeletonWalk.moveElapsed = 0;
                }

                // Wrapping past the right edge arms pendingReset, which lets the contact check
                // below fire once during the next pass.
                if (mSkeletonWalk.offsetX > mSkeletonWalk.maxX) {

                    mSkeletonWalk.offsetX = -mSkeletonWalk.frameWidth;
                    mSkeletonWalk.pendingReset = true;

                }

                canvas.drawBitmap(
                        mSkeletonWalk.frames[mSkeletonWalk.frameOrder[mSkeletonWalk.frameIndex]],
                        mSkeletonWalk.offsetX, mSkeletonWalk.baseY, null);

                SkeletonWalkAnimation mSkeletonWalk2 = GameView.this.mSkeletonWalk;
                boolean hitSkeleton = false;
                // Contact is a single test against the eye's start column; clearing pendingReset
                // means one skeleton pass costs the eye at most one hit.
                if (mSkeletonWalk2.offsetX + GameState.hitEndOffset > GameState.startX && mSkeletonWalk2.pendingReset) {
                    hitSkeleton = true;
                    mSkeletonWalk2.pendingReset = false;
                }

                // Each contact takes 40 life: 100 becomes 60, then 20, and the third contact
                // reaches -20 and resets the game. A non-fatal contact also sets
                // mSkeletonHitCounter back to 2, so the skeleton's damage is lost.
                if (hitSkeleton && !mEyeDeadEffect.looping) {
                    mLife -= 40;
                    if (mLife <= 0) {
                        mEyeDeadEffect.looping = true;
                        GameState.eyeWalking = false;
                        resetGame();
                    }
                    else
                    {
                        mEyeHitEffect.looping = true;
                        GameState.eyeWalking = false;
                        mSkeletonHitCounter = 2;
                        syncState();
                    }
                }
            }

            // The jump runs while grounded is true: it plays its sound once and steps a frame
            // every 400 ms rather than 250.
            if (mEyeJump.grounded) {
                if (mSound && GameState.playJumpSound) {
                    mMusicSound.soundPool.play(mMusicSound.soundIds[6], 1.0F, 1.0F, 1, 0, 1.0F);
                    GameState.playJumpSound = false;
                }

                EyeJumpSprite mEyeJump = GameView.this.mEyeJump;
                mEyeJump.duration += elapsedMillis;
                mEyeJump.x += elapsedMillis;

                if (mEyeJump.duration > 400.0F) {

                    mEyeJump.frame++;

                    if (mEyeJump.frame >= mEyeJump.frameCount) mEyeJump.frame = 0;

                    mEyeJump.duration = mEyeJump.duration - 400.0F;
                }

                // landed selects the falling branch. peakY grows toward groundY at
                // mEyeJump.elapsed px/s, which setupLayout sets to height × 1.25 (600 px/s at 480
                // high); past the ground it is clamped, the jump ends, walking resumes and the
                // jump sound is re-armed.
                if (mEyeJump.landed) {
                    if (mEyeJump.x >= mEyeJump.y) {
                        float relativeSpeed = (mEyeJump.x);
                        mEyeJump.peakY += GameState.toPixels((mEyeJump.elapsed / 1000) * relativeSpeed);
                        mEyeJump.x = 0;

                        if (mEyeJump.peakY > GameState.groundY) {
                            mEyeJump.peakY = GameState.groundY;
                            mEyeJump.landed = false;
                            mEyeJump.grounded = false;
                            GameState.playJumpSound = true;
                            GameState.eyeWalking = true;
                        }
                    }

                } else {
                    // The rising branch lowers peakY, moving the eye up the screen at the same
                    // rate.
                    if (mEyeJump.x >= mEyeJump.y) {
                        float relativeSpeed = (mEyeJump.x);
                        mEyeJump.peakY -= GameState.toPixels((mEyeJump.elapsed / 1000) * relativeSpeed);
                        mEyeJump.x = 0;
                    }

                    // Crossing jumpPeakY switches to falling and sets rising, which triggers
                    // exactly one pickup check at the top of the jump.
                    if (mEyeJump.peakY < GameState.jumpPeakY) {
                        mEyeJump.rising = true;
                        mEyeJump.landed = true;
                    }
                }

                // startY is passed as the x coordinate; setupLayout fills it from
                // GameState.startX.
                canvas.drawBitmap(
                        mEyeJump.frames[mEyeJump.frameOrder[mEyeJump.frame]],
                        mEyeJump.startY, mEyeJump.peakY, null);

                if (mEyeJump.rising) {
                    boolean hitStrawberry = false;
                    mEyeJump.rising = false;

                    EyeJumpSprite mEyeJumpStraw = GameView.this.mEyeJump;
                    StrawberryAnimation mStraw = GameView.this.mStrawberry;
                    int strawPos = mStraw.offsetX;
                    // The eye's span is narrowed by airTime on each side and tested against a
                    // window of jumpSpeed pixels from the strawberry's x. With startY 100,
                    // frameWidth 60, airTime 40 and jumpSpeed 50 the tests read 140 > pos and 120
                    // < pos + 50, so a strawberry x between 71 and 139 counts.
                    if (mEyeJumpStraw.startY + mEyeJumpStraw.airTime > strawPos &&
                            mEyeJumpStraw.startY + mEyeJumpStraw.frameWidth - mEyeJumpStraw.airTime < strawPos + mEyeJumpStraw.jumpSpeed)
                        hitStrawberry = true;

                    // A strawberry gives 40 life and 10 points and plays the bats effect; life is
                    // not capped here, so 100 becomes 140.
                    if (hitStrawberry) {
                        mStraw.reset();

                        mBatsEffect.looping = true;

                        mLife += 40;
                        mScore = mScore + (10);
                        syncState();
                    }

                    boolean hitGun = false;
                    GunSprite gestureSprites = mGun;
                    int gunPos = gestureSprites.posX;

                        EyeJumpSprite mEyeJumpSprite = GameView.this.mEyeJump;
                        // The gun uses the same window as the strawberry, tested against gun.posX.
                        if (mEyeJumpSprite.startY + mEyeJumpSprite.airTime > gunPos &&
                                mEyeJumpSprite.startY + mEyeJumpSprite.frameWidth - mEyeJumpSprite.airTime < gunPos + mEyeJumpSprite.jumpSpeed)
                            hitGun = true;

                    if (hitGun) {
                        mBatsEffect.looping = true;

                        mScore = mScore + (10);

                        // Ammo comes from delays at the gun's row, and the row is copied through
                        // mBulletHitEffect.group into bullet.frameHeight so the bullet is drawn
                        // with the matching sprite row. Half the ammo, rounded down, makes one
                        // skeleton hit: 7 bullets give 3.
                        mBullets = mGun.delays[mGun.shotIndex];
                        mBulletHitEffect.group = mGun.shotIndex;
                        mBullet.frameHeight = mBulletHitEffect.group;
                        mBulletsToHit = (mBullets /2);
                        mBulletsToHitCounter = mBulletsToHit;
                        mGun.respawn();

                        syncState();
                    }
                }

            }

            // The bug moves right at width × 0.375, or 300 px/s at 800 wide, and re-enters from
            // the left after passing frameTimer (the width), re-arming canHit.
            if (mBugWalk.visible) {
                BugWalkSprite mBugWalk = GameView.this.mBugWalk;

                mBugWalk.elapsed += elapsedMillis;
                mBugWalk.scale += elapsedMillis;
                boolean hitEye = false;

                if (mBugWalk.elapsed > 250.0F) {
                    mBugWalk.frame++;

                    if (mBugWalk.frame >= mBugWalk.frameCount) mBugWalk.frame = 0;

                    mBugWalk.elapsed = mBugWalk.elapsed - 250.0F;
                }

                if (mBugWalk.scale >= mBugWalk.velocity) {
                    float relativeSpeed = (mBugWalk.scale);
                    mBugWalk.posX += GameState.toPixels((mBugWalk.moveSpeed / 1000) * relativeSpeed);
                    mBugWalk.scale = 0;
                }

                if (mBugWalk.posX > mBugWalk.frameTimer) {

                    mBugWalk.posX = -mBugWalk.frameWidth;
                    mBugWalk.canHit = true;
                }

                canvas.drawBitmap(
                        mBugWalk.frames[mBugWalk.frameOrder[mBugWalk.frame]],
                        mBugWalk.posX, mBugWalk.posY, null);

                // Mid-jump, touching the bug kills it for 10 points and respawns it.
                if (mEyeJump.grounded) {
                    if (mBugWalk.checkCollision()) {
                        mBugDeadEffect.looping = true;
                        mBugDeadEffect.x = mBugWalk.posX;

                        mScore = mScore + (10);
                        syncState();

                        mBugWalk.respawn();
                    }
                } else {
                    // On the ground, touching the bug costs 20 life, so from 100 five touches
                    // reach 0 and reset the game; no damage is taken while the death animation
                    // runs.
                    if (mBugWalk.checkCollision()) hitEye = true;

                    if (hitEye && !mEyeDeadEffect.looping) {
                        mLife -= 20;
                        if (mLife <= 0) {
                            mEyeDeadEffect.looping = true;
                            GameState.eyeWalking = false;
                            resetGame();
                        }
                        else
                        {
                            mEyeHitEffect.looping = true;
                            GameState.eyeWalking = false;
                            syncState();
                        }

                    }
                }
            }

            // The bullet-hit effect plays its sound once, and its own draw call advances it and
            // clears looping when it ends.
            if (mBulletHitEffect.looping) {
                if (mSound && GameState.bulletHitEffectSound) {
                    mMusicSound.soundPool.play(mMusicSound.soundIds[0], 1.0F, 1.0F, 1, 0, 1.0F);
                    GameState.bulletHitEffectSound = false;
                }

                mBulletHitEffect.draw(canvas, elapsedMillis);

                // Damage is counted on the frame the effect ends: one bullet is spent and the
                // per-hit counter drops. With 6 bullets and bulletsToHit 3, the third ended effect
                // makes a skeleton hit for 20 points and the sixth kills it for 40; both pause the
                // skeleton's walk at its current x.
                if (!mBulletHitEffect.looping) {
                    mBullets -= 1;
                    mBulletsToHitCounter -= 1;
                    // The counter is refilled each time it reaches zero, and the skeleton's health
                    // goes back to 2 after a kill, ready for the next skeleton.
                    if (mBulletsToHitCounter == 0) {
                        mBulletsToHitCounter = mBulletsToHit;
                        mSkeletonHitCounter -= 1;
                        if (mSkeletonHitCounter == 0) {
                            mSkeletonHitCounter = 2;
                            mSkeletonDeadEffect.playing = true;
                            GameState.skeletonWalking = false;
                            mSkeletonDeadEffect.x = mSkeletonWalk.offsetX;
                            mScore = mScore + 40;
                        } else {
                            mSkeletonHitEffect.playing = true;
                            GameState.skeletonWalking = false;
                            mSkeletonHitEffect.x = mSkeletonWalk.offsetX;
                            mScore = mScore + 20;
                        }
                    }

                    syncState();
                }
            }

            if (mEyeDeadEffect.looping) {
                if (mSound && GameState.eyeDeadEffectSound) {

                    mMusicSound.soundPool.play(mMusicSound.soundIds[1], 1.0F, 1.0F, 1, 0, 1.0F);
                    GameState.eyeDeadEffectSound = false;
                }

                mEyeDeadEffect.draw(canvas, elapsedMillis);

                // When the death animation ends during this draw, walking resumes; resetGame has
                // already restored life by then.
                if (!mEyeDeadEffect.looping) {
                    GameState.eyeWalking = true;
                }
            }

            // Same pattern for the recoil after a bug or skeleton hit.
            if (mEyeHitEffect.looping) {
                if (mSound && GameState.eyeHitEffectSound) {
                    mMusicSound.soundPool.play(mMusicSound.soundIds[2], 1.0F, 1.0F, 1, 0, 1.0F);
                    GameState.eyeHitEffectSound = false;
                }

                mEyeHitEffect.draw(canvas, elapsedMillis);

                if (!mEyeHitEffect.looping) {
                    GameState.eyeWalking = true;
                }
            }

            // While the death animation plays, the walk sprite is reset every frame so the next
            // skeleton waits at its start.
            if (mSkeletonDeadEffect.playing) {
                if (mSound && GameState.skeletonDeadEffectSound) {
                    mMusicSound.soundPool.play(mMusicSound.soundIds[3], 1.0F, 1.0F, 1, 0, 1.0F);
                    GameState.skeletonDeadEffectSound = false;
                }

                mSkeletonDeadEffect.drawFrame(canvas, elapsedMillis);
                mSkeletonWalk.reset();
            }

            if (mSkeletonHitEffect.playing) {
                if (mSound && GameState.skeletonHitEffectSound) {
                    mMusicSound.soundPool.play(mMusicSound.soundIds[4], 1.0F, 1.0F, 1, 0, 1.0F);
                    GameState.skeletonHitEffectSound = false;
                }

                mSkeletonHitEffect.drawFrame(canvas, elapsedMillis);
            }

            // The bats effect marks a strawberry or gun pickup.
            if (mBatsEffect.looping) {
                if (mSound && GameState.batsEffectSound) {
                    mMusicSound.soundPool.play(mMusicSound.soundIds[5], 1.0F, 1.0F, 1, 0, 1.0F);
                    GameState.batsEffectSound = false;
                }

                mBatsEffect.draw(canvas, elapsedMillis);
            }

            if (mBugDeadEffect.looping) {
                if (mSound && GameState.bugDeadEffectSound) {
                    mMusicSound.soundPool.play(mMusicSound.soundIds[8], 1.0F, 1.0F, 1, 0, 1.0F);
                    GameState.bugDeadEffectSound = false;
                }

                mBugDeadEffect.draw(canvas, elapsedMillis);
            }

            // The HUD is drawn last so it sits above every sprite.
            mState.draw(canvas);
        }

        /**
         * Keeping mLastTime current while paused means the first drawGame after resuming sees only
         * one frame's gap.
         */
        public final void drawIdle(final Canvas canvas) {
            mLastTime = System.currentTimeMillis();
            // With zero elapsed time no timer grows, so sprites hold their positions and frames
            // change only if an accumulator was already past its threshold; input, collisions and
            // sounds are skipped, while running effects are still drawn.
            float elapsedMillis = 0;
            // Draw background
            mBackground.scroll(canvas, elapsedMillis);

            if (mBullet.visible) {
                BulletSprite bullet = mBullet;
                bullet.duration += elapsedMillis;

                if (bullet.duration > 250.0F) {
                    bullet.frame++;

                    if (bullet.frame >= bullet.frameCount) bullet.frame = 0;

                    bullet.duration = bullet.duration - 250.0F;
                }

                canvas.drawBitmap(
                        bullet.frames[bullet.frameHeight][bullet.frameOrder[bullet.frame]],
                        bullet.group, bullet.lane, null);
            }

            GunSprite gun = mGun;
            gun.speed += elapsedMillis;

            if (gun.speed > 250.0F) {
                gun.frameIndex++;
                if (gun.frameIndex >= gun.frameCount) gun.frameIndex = 0;
                gun.speed = gun.speed - 250.0F;
            }

            canvas.drawBitmap(gun.frames[gun.shotIndex][gun.frameOrder[gun.frameIndex]],
                    gun.posX, gun.spawnY, null);

            StrawberryAnimation strawberry = mStrawberry;
            strawberry.frameElapsed += elapsedMillis;

            if (strawberry.frameElapsed > 250.0F) {
                strawberry.frameIndex++;
                if (strawberry.frameIndex >= strawberry.frameCount) strawberry.frameIndex = 0;
                strawberry.frameElapsed = strawberry.frameElapsed - 250.0F;
            }

            canvas.drawBitmap(
                    strawberry.frames[strawberry.frameOrder[strawberry.frameIndex]],
                    strawberry.offsetX, strawberry.baseY, null);

            if (GameState.eyeWalking) mEyeWalk.draw(canvas, elapsedMillis);

            if (GameState.skeletonWalking) {
                SkeletonWalkAnimation mSkeletonWalk = GameView.this.mSkeletonWalk;
                mSkeletonWalk.frameElapsed += elapsedMillis;
                if (mSkeletonWalk.frameElapsed > 250.0F) {
                    mSkeletonWalk.frameIndex++;
                    if (mSkeletonWalk.frameIndex >= mSkeletonWalk.frameCount) mSkeletonWalk.frameIndex = 0;
                    mSkeletonWalk.frameElapsed = mSkeletonWalk.frameElapsed - 250.0F;
                }

                canvas.drawBitmap(
                        mSkeletonWalk.frames[mSkeletonWalk.frameOrder[mSkeletonWalk.frameIndex]],
                        mSkeletonWalk.offsetX, mSkeletonWalk.baseY, null);
            }

            if (mEyeJump.grounded) {
                EyeJumpSprite mEyeJump = GameView.this.mEyeJump;

                mEyeJump.duration += elapsedMillis;

                if (mEyeJump.duration > 400.0F) {
                    mEyeJump.frame++;

                    if (mEyeJump.frame >= mEyeJump.frameCount) mEyeJump.frame = 0;

                    mEyeJump.duration = mEyeJump.duration - 400.0F;
                }

                canvas.drawBitmap(
                        mEyeJump.frames[mEyeJump.frameOrder[mEyeJump.frame]],
                        mEyeJump.startY, mEyeJump.peakY, null);
            }

            if (mBugWalk.visible) {
                BugWalkSprite mBugWalk = GameView.this.mBugWalk;

                mBugWalk.elapsed += elapsedMillis;

                if (mBugWalk.elapsed > 250.0F) {
                    mBugWalk.frame++;

                    if (mBugWalk.frame >= mBugWalk.frameCount) mBugWalk.frame = 0;

                    mBugWalk.elapsed = mBugWalk.elapsed - 250.0F;
                }

                canvas.drawBitmap(
                        mBugWalk.frames[mBugWalk.frameOrder[mBugWalk.frame]],
                        mBugWalk.posX, mBugWalk.posY, null);
            }

            if (mBulletHitEffect.looping) mBulletHitEffect.draw(canvas, elapsedMillis);
            if (mEyeDeadEffect.looping) mEyeDeadEffect.draw(canvas, elapsedMillis);
            if (mEyeHitEffect.looping) mEyeHitEffect.draw(canvas, elapsedMillis);
            if (mSkeletonDeadEffect.playing) mSkeletonDeadEffect.drawFrame(canvas, elapsedMillis);
            if (mSkeletonHitEffect.playing) mSkeletonHitEffect.drawFrame(canvas, elapsedMillis);
            if (mBatsEffect.looping) mBatsEffect.draw(canvas, elapsedMillis);
            if (mBugDeadEffect.looping) mBugDeadEffect.draw(canvas, elapsedMillis);

            mState.draw(canvas);
        }

        /**
         * Holding the holder's monitor keeps the render loop from drawing while sizes and
         * positions change.
         */
        public final void setupLayout(int w, int h) {
            SurfaceHolder surfaceHolder = GameView.this.mSurfaceHolder;
            synchronized (surfaceHolder) {
                // The full set-up runs once; later calls, such as after a size change, only reset
                // the frame clock.
                if (!mIsInit) {
                    // initialize the internal co-ordinate system and thresholds
                    // and speeds of various sprite objects.
                    int width = w;
                    int height = h;
                    // GameState.layout must come first because the gesture thresholds, start
                    // positions and hit offsets read below come from it.
                    GameState.layout(
                            w,
                            h,
                            mSkeletonWalk.frameWidth,
                            mSkeletonWalk.frameHeight);
                    mGesture.second.threshold = GameState.swipeThreshold;
                    mGesture.first.threshold = GameState.swipeThreshold;
                    mGesture.second.minSwipe = GameState.swipeMinSwipe;
                    mGesture.first.minSwipe = GameState.swipeMinSwipe;

                    BackgroundBase background = mBackground;
                    background.width = width;

                    // Each moving sprite gets a speed of width × factor in px/s and a step
                    // interval of 1000 / speed ms. At 800 wide the background gets 30 px/s and
                    // 33.3 ms, and the image is stretched to the surface size.
                    background.speed = ((float) width * 0.0375f);
                    background.duration = (1000 / background.speed);
                    background.image = Bitmap.createScaledBitmap(
                            background.getImage(),
                            width, height,
                            true);

                    // offset2 of 0 means no saved position. The second copy is then put one image width
                    // to the left so the two copies tile. A restored non-zero offset2 is kept.
                    if(background.offset2==0)
                        background.offset2 = -background.getImage().getWidth();

                    // The HUD is laid out with the current values, which are the restored ones
                    // when restoreState ran first.
                    mState.layout(width,
                            height,
                            GameView.this.mLife,
                            GameView.this.mBullets,
                            GameView.this.mScore,
                            GameView.this.mHighscore
                    );

                    // At width × 1.125 a bullet crosses the screen in about 0.89 s.
                    mBullet.elapsed = ((float) width * 1.125f);


                    mBullet.y = (1000 / mBullet.elapsed);


                    // The gun wraps at the screen width and takes width / (width × 0.1875) ≈ 5.3 s
                    // to cross it.
                    mGun.groupIndex = width;

                    mGun.elapsed = ((float) width * 0.1875f);

                    mGun.duration = (1000 / mGun.elapsed);


                    // The strawberry takes about 8.9 s to cross, the same at any width.
                    mStrawberry.maxX = width;

                    mStrawberry.moveSpeed = ((float) width * 0.1125f);

                    mStrawberry.moveInterval = (1000 / mStrawberry.moveSpeed);


                    // The bug takes about 2.7 s to cross.
                    mBugWalk.frameTimer = width;

                    mBugWalk.moveSpeed = ((float) width * 0.375f);

                    mBugWalk.velocity = (1000 / mBugWalk.moveSpeed);

                    // The bug's collision size comes from the walking eye's frame width and a
                    // third of the bug's own frame width.
                    mBugWalk.height = mEyeWalk.frameWidth;
                    mBugWalk.width = GameState.toPixels((mBugWalk.frameWidth * 0.33f));

                    mSkeletonWalk.maxX = width;

                    mSkeletonWalk.moveSpeed = ((float) width * 0.075f);

                    mSkeletonWalk.moveInterval = (1000 / mSkeletonWalk.moveSpeed);


                    // The jump speed grows with screen height, so a jump takes about the same time
                    // on any device.
                    mEyeJump.elapsed = (height*2.5f)/2;
                    mEyeJump.y = (1000 / mEyeJump.elapsed);
                    // jumpSpeed is the pickup window from the strawberry's width, and airTime
                    // narrows the eye's span on each side for the pickup overlap test.
                    mEyeJump.jumpSpeed = mStrawberry.frameWidth;
                    mEyeJump.airTime = GameState.toPixels(mEyeJump.frameWidth * 0.66f);

                    // On a fresh start every sprite and effect is put at its GameState position
                    // and all sound flags are re-armed; after a restore the saved positions are
                    // kept instead.
                    if (!mIsSavedInstanceState) {
                        mBullet.group = GameState.bulletStartX;
                        mBullet.lane = GameState.bulletStartY;
                        GameState.playBulletSound = true;
                        mGun.respawn();
                        mStrawberry.reset();
                        mBugWalk.respawn();
                        mEyeWalk.x = GameState.startX;
                        mEyeWalk.y = GameState.groundY;

                        mSkeletonWalk.reset();
                        mEyeJump.startY = GameState.startX;
                        mEyeJump.peakY = GameState.groundY;

                        mBulletHitEffect.y = GameState.bulletStartY;

                        mEyeDeadEffect.x = GameState.startX;
                        mEyeDeadEffect.y = GameState.groundY;

                        mEyeHitEffect.x = GameState.startX;
                        mEyeHitEffect.y = GameState.groundY;

                        mSkeletonDeadEffect.y = GameState.skeletonY;

                        mSkeletonHitEffect.y = GameState.skeletonY;

                        mBatsEffect.x = GameState.batsX;
                        mBatsEffect.y = GameState.batsY;

                        mBugDeadEffect.y = GameState.bugY;

                        GameState.resetSounds();
                    } else mIsSavedInstanceState = false; // is one-shot


                    // Only setMIsInit can clear this flag, so later size changes keep the first
                    // layout.
                    mIsInit = true;
                }

                // The frame clock is reset so the time spent in set-up or away from the surface is
                // not counted as one huge step.
                mLastTime = System.currentTimeMillis();
            }
        }

        @Override
        public void run() {
            Canvas c;
            // running is volatile, so the false written by surfaceDestroyed on another thread ends
            // this loop after the current frame.
            while (this.running) {
                c = null;
                try {
                    // lockCanvas can return null when the surface is not ready; drawing on it then
                    // throws the NullPointerException caught below and the frame is skipped.
                    c = GameView.this.mSurfaceHolder.lockCanvas(null);
                    SurfaceHolder surfaceHolder = GameView.this.mSurfaceHolder;

                    // This is the same monitor that saveState and setupLayout take, so neither
                    // runs in the middle of a frame.
                    synchronized (surfaceHolder) {
                        if (mDoNothing) this.drawIdle(c);
                        else this.drawGame(c);
                    }
                } catch (NullPointerException npe) {
                    // It may occur that the draw routine is started before the surface is ready.
                    // We simply don't care.
                } finally {
                    // do this in a finally so that if an exception is thrown
                    // during the above, we don't leave the Surface in an inconsistent state
                    if (c != null) {
                        // Posting only a locked canvas avoids unlocking a surface that was never
                        // locked.
                        mSurfaceHolder.unlockCanvasAndPost(c);
                    }
                }
            }
        }
    }
}
