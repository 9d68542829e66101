/*
 * Plays short sounds from raw resources through a SoundPool that holds up to four streams. The
 * first call for a resource starts loading it, and the load-complete listener plays it. Later
 * calls find the stored sample ID and play it at once.
 */
package com.solrenor.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * 按键音播放：声音在第一次播放时加载，加载完成即播放，之后直接播放
 */
public class SoundManger {

	private Context mContext;
	private SoundPool mSoundPool;
	/** 资源ID到SoundPool中声音ID的对应 */
	private SparseIntArray mSoundIds = new SparseIntArray();

	public SoundManger(Context context) {
		mContext = context;
		// Four is the largest number of sounds that can play at the same time; they play on the
		// music stream.
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// SoundPool reports a status of 0 for a successful load. Playing here makes the
				// first request for a sound audible once loading ends.
				if (status == 0) {
					soundPool.play(sampleId, 1, 1, 1, 0, 1f);
				}
			}
		});
	}

	public void playSound(int resId) {
		int soundId = mSoundIds.get(resId);
		// SparseIntArray.get returns 0 for a key it does not hold, so 0 means this resource has
		// not been loaded yet. The new sample ID is stored at once, before loading ends.
		if (soundId == 0) {
			mSoundIds.put(resId, mSoundPool.load(mContext, resId, 1));
		} else {
			mSoundPool.play(soundId, 1, 1, 1, 0, 1f);
		}
	}
}
