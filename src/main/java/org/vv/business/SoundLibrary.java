/*
 * Loads a list of asset sound files into one shared SoundPool and plays them by their position in
 * that list. getInstance lazily creates the single instance. init must run before play or close,
 * because both use the pool that init creates.
 */
package org.vv.business;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.io.IOException;
import java.util.List;

public class SoundLibrary {
    private SoundPool soundPool;
    /**
     * Maps each position in the list given to init to the sample id that SoundPool.load returned
     * for that asset.
     */
    private SparseIntArray soundPoolMap = new SparseIntArray();

    private static SoundLibrary instance;

    private SoundLibrary() {}

    public static SoundLibrary getInstance() {
        if (instance == null)
            instance = new SoundLibrary();
        return instance;
    }

    //关闭音效
    public void close() {
        soundPool.release();
    }

    @SuppressWarnings("deprecation")
    public void init(List<String> sound, Context context, Callback callback) {
        // Up to three sounds can play at the same time on the music stream.
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        for (int i = 0; i < sound.size(); i++) {
            AssetFileDescriptor afd = null;
            try {
                afd = context.getAssets().openFd(sound.get(i));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // For three files, keys 0, 1 and 2 are stored, so play(0) plays the first asset in the
            // list.
            soundPoolMap.put(i, soundPool.load(afd, 1));
            try {
                afd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The callback receives each index once its load has been queued, which lets a caller
            // show progress.
            if (callback != null)
                callback.step(i);
        }
    }
    //播放音效
    public void play(int sound) {
        // Plays at half volume on both channels, with priority 1, no loop (0 means play once) and
        // normal speed (rate 1.0).
        soundPool.play(soundPoolMap.get(sound), 0.5F, 0.5F, 1, 0, 1.0F);
    }

    public interface Callback {
        public void step(int step);
    }
}
