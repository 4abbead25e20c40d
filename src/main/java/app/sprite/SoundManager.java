/*
 * Creates the looping background music player and a SoundPool loaded with nine effects, whose ids
 * are kept in soundIds. Playback is only set up here; this class never starts or stops any sound.
 */
package app.sprite;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.lannorel.scaryeye.R;

import game.GameState;

public final class SoundManager {
    public MediaPlayer music;
    public SoundPool soundPool;
    public int[] soundIds = new int[9];

    public SoundManager(Context context){
        MediaPlayer player = MediaPlayer.create(context, R.raw.music);
        GameState.checkNotNull(player, "create(context, R.raw.music)");
        music = player;

        SoundPool.Builder builder = new SoundPool.Builder();

        music.setLooping(true);
        // At most four pool streams can play at the same time.
        builder.setMaxStreams(4);
        AudioAttributes attr = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        builder.setAudioAttributes(attr);
        SoundPool pool = builder.build();
        GameState.checkNotNull(pool, "builder.build()");
        soundPool = pool;
        // Each soundIds index stands for one effect, 0 for bullet hit through 8 for bug dead, and
        // callers must play by that index; every load uses priority 1.
        soundIds[0] = soundPool.load(context, R.raw.bullet_hit, 1);
        soundIds[1] = soundPool.load(context, R.raw.eye_dead, 1);
        soundIds[2] = soundPool.load(context, R.raw.eye_hit, 1);
        soundIds[3] = soundPool.load(context, R.raw.skeleton_dead, 1);
        soundIds[4] = soundPool.load(context, R.raw.skeleton_hit, 1);
        soundIds[5] = soundPool.load(context, R.raw.bats, 1);
        soundIds[6] = soundPool.load(context, R.raw.eye_jump, 1);
        soundIds[7] = soundPool.load(context, R.raw.bullet, 1);
        soundIds[8] = soundPool.load(context, R.raw.bug_dead, 1);
    }
}
