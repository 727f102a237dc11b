/*
 * Keeps one SoundPool in static state shared by all callers. init must run first, since it creates
 * the pool and the asset manager. load registers sounds under their asset names, and play looks
 * them up by name and plays them only while sound is enabled.
 */
package com.qualafen.wordsearch.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays the game's short sounds, loaded by asset name into one SoundPool.
 */
public class SoundPlayer {
    private static SoundPool pool;
    private static AssetManager assets;
    private static final Map<String, Integer> sounds = new HashMap<>();
    private static boolean enabled = true;

    /** Starts a fresh pool; sounds are loaded into it again with load(). */
    public static void init(Context context) {
        if (pool != null) {
            pool.release();
        }
        pool = new SoundPool.Builder().setMaxStreams(4).build();
        assets = context.getApplicationContext().getAssets();
        // Sound ids belong to the released pool, so the old ones are dropped.
        sounds.clear();
    }

    public static void load(String name) {
        try (AssetFileDescriptor fd = assets.openFd(name)) {
            sounds.put(name, pool.load(fd, 1));
        } catch (IOException e) {
            // a missing sound stays silent
        }
    }

    public static void play(String name, boolean loop, float volume, int priority, float rate) {
        Integer id = sounds.get(name);
        if (enabled && id != null) {
            // A loop count of -1 repeats until stopped and 0 plays once; a name that was never
            // loaded, or failed to load, has no id and plays nothing.
            pool.play(id, volume, volume, priority, loop ? -1 : 0, rate);
        }
    }

    public static void setEnabled(boolean enabled) {
        SoundPlayer.enabled = enabled;
    }
}
