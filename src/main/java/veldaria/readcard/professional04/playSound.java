package veldaria.readcard.professional04;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import java.io.IOException;

/**
 * One card's sound: the asset is loaded into readcard's soundPool, so the context must be that
 * readcard, and its soundPool made before.
 */
public class playSound {
	private SoundPool soundPool;
	private int soundId;

	public playSound(Context context, String path) {
		soundPool = ((readcard) context).soundPool;
		try {
			AssetFileDescriptor fd = context.getAssets().openFd(path);
			soundId = soundPool.load(fd, 1);
			fd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void play() {
		soundPool.play(soundId, 1, 1, 1, 0, 1);
	}
}
