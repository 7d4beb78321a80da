// Stands for org.cocos2d.sound.SoundEngine: plays R.raw sounds. Effects (short sounds) go through
// one android.media.SoundPool, keyed by resource id; a longer sound (music) through a MediaPlayer per
// resource id. The first engine made is the shared one that purgeSharedEngine releases. A sound
// that cannot be loaded is skipped.
package n.a.k;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import java.util.HashMap;

public class a_2 {
    private static a_2 shared;
    private SoundPool pool;
    private final HashMap<Integer, Integer> effects = new HashMap<>();
    private final HashMap<Integer, Integer> streams = new HashMap<>();
    private final HashMap<Integer, MediaPlayer> sounds = new HashMap<>();
    private MediaPlayer current;
    private float effectsVolume = 1;
    private float soundVolume = 1;

    public a_2() {
        if (shared == null) {
            shared = this;
        }
    }

    /** Releases every effect and sound of the shared engine and forgets it. */
    public static void purgeSharedEngine() {
        if (shared != null) {
            shared.realesAllEffects();
            for (MediaPlayer mp : shared.sounds.values()) {
                mp.release();
            }
            shared.sounds.clear();
            shared.current = null;
            shared = null;
        }
    }

    public void preloadEffect(Context context, int resId) {
        if (effects.containsKey(resId)) {
            return;
        }
        try {
            if (pool == null) {
                pool = new SoundPool.Builder().setMaxStreams(8).build();
            }
            effects.put(resId, pool.load(context, resId, 1));
        } catch (RuntimeException e) {
            // no such sound: it stays silent
        }
    }

    public void playEffect(Context context, int resId) {
        preloadEffect(context, resId);
        Integer soundId = effects.get(resId);
        if (pool != null && soundId != null) {
            streams.put(resId, pool.play(soundId, effectsVolume, effectsVolume, 1, 0, 1f));
        }
    }

    public void stopEffect(Context context, int resId) {
        Integer streamId = streams.remove(resId);
        if (pool != null && streamId != null) {
            pool.stop(streamId);
        }
    }

    public void playSound(Context context, int resId, boolean loop) {
        MediaPlayer mp = sounds.get(resId);
        if (mp == null) {
            try {
                mp = MediaPlayer.create(context, resId);
            } catch (RuntimeException e) {
                mp = null;
            }
            if (mp == null) {
                return;
            }
            sounds.put(resId, mp);
        }
        if (current != null && current != mp && current.isPlaying()) {
            current.pause();
        }
        current = mp;
        mp.setLooping(loop);
        mp.setVolume(soundVolume, soundVolume);
        mp.start();
    }

    public void pauseSound() {
        if (current != null && current.isPlaying()) {
            current.pause();
        }
    }

    public void setEffectsVolume(float volume) {
        effectsVolume = volume;
    }

    public void setSoundVolume(float volume) {
        soundVolume = volume;
        if (current != null) {
            current.setVolume(volume, volume);
        }
    }

    /** Releases every loaded effect (the name is upstream's spelling). */
    public void realesAllEffects() {
        if (pool != null) {
            pool.release();
            pool = null;
        }
        effects.clear();
        streams.clear();
    }
}
