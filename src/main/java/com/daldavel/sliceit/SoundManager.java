/*
 * Keeps a static registry of sounds addressed by integer ids. Non-streaming sounds are SoundPool
 * samples, and streaming sounds are AudioClip players with ids counted from 1000. Each per-id call
 * returns -1 for an id missing from streamTypeMap. playingMap records what was played and not yet
 * stopped, in play order. After a stop or destroy, FindCurSound takes the first remaining entry of
 * the same kind as the current music or effect. Volumes are stored as 0 to 100 and divided by 100
 * for the players.
 */
package com.daldavel.sliceit;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import com.daldavel.platform.Logger;
import com.daldavel.wrapper.WrapperData;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

public class SoundManager {

	private static final int TYPE_STREAM = 1;
	private static final int TYPE_NONSTREAM = 2;

	private static WrapperActivity activity;
	private static WrapperData wrapperData = WrapperData.getInstance();
	/**
	 * At most 12 simultaneous streams, on the music audio stream.
	 */
	private static SoundPool soundPool = new SoundPool(12, android.media.AudioManager.STREAM_MUSIC, 0);

	/**
	 * An id is known to every other method only while it has an entry here.
	 */
	private static HashMap<Integer, Integer> streamTypeMap = new HashMap<Integer, Integer>();
	private static HashMap<String, Integer> resMap = new HashMap<String, Integer>();
	/**
	 * A new sound takes its group volume; SoundSetVolume and SetVolume change it later.
	 */
	private static HashMap<Integer, Integer> volumeMap = new HashMap<Integer, Integer>();
	/**
	 * Maps a sound id to its SoundPool stream id, or to itself for a clip. Being linked, it keeps
	 * first-insertion order, which FindCurSound relies on.
	 */
	private static HashMap<Integer, Integer> playingMap = new LinkedHashMap<Integer, Integer>();
	private static HashMap<Integer, AudioClip> clipMap = new HashMap<Integer, AudioClip>();

	/**
	 * Post-incremented, so the first clip gets 1000 and the next 1001.
	 */
	private static int AUDIO_CLIP_INDEX = 1000;

	/**
	 * -1 means no current sound of that kind.
	 */
	private static int g_curBGM = -1;
	private static int g_curEFT = -1;
	private static int g_volBGM = 100;
	private static int g_volEFT = 100;

	private static boolean isInit = false;

	private static SoundManager soundManager = new SoundManager();

	public static SoundManager getInstance() {
		if (isInit == false) {
			SoundManager.Initialize();
			isInit = true;
		}

		return soundManager;
	}

	public void setActivity(WrapperActivity _activity) {
		SoundManager.activity = _activity;
	}

	public int SoundCreate(String soundName, boolean streaming) {

		int soundID = 0;

		// Tried only when the asset opens but reports a length of 0 or less. If the asset is
		// missing, openFd throws and the id stays 0.
		String res_path_outter = "/sdcard/Android/data/" + wrapperData.packageName + "/files/SE/";

		AssetFileDescriptor assFD = null;

		try {
			assFD = wrapperData.assetmgr.openFd(WrapperData.GAME_ASSETS_PATH + "/" + soundName + WrapperData.RES_NAME_APPEND);

			if (streaming == false) {
				if (assFD.getLength() <= 0) {
					soundID = soundPool.load(res_path_outter + soundName, 1);
				} else {
					soundID = soundPool.load(assFD, 1);
				}

			} else {
				AudioClip newClip = null;

				if (assFD.getLength() <= 0) {
					newClip = new AudioClip(activity, res_path_outter + soundName);
				} else {
					newClip = new AudioClip(activity, assFD);
				}

				soundID = AUDIO_CLIP_INDEX++;
				clipMap.put(soundID, newClip);
			}
		} catch (IOException e) {
			e.printStackTrace();
			Logger.Error(this, "[SoundCreate] has been failed.");
		} finally {
			if (assFD != null) {
				try {
					assFD.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// A streamed sound is registered only with its clip, so a failed one, id 0, plays nothing.
		if (streaming == false || soundID != 0) {
			streamTypeMap.put(soundID, streaming == true ? TYPE_STREAM : TYPE_NONSTREAM);
			// Example: with effect volume 80, a new effect is stored at 80 and later plays at 0.8.
			volumeMap.put(soundID, streaming == true ? g_volBGM : g_volEFT);
		}

		return soundID;
	}

	public int SoundDestroy(int soundID) {
		// Destroys both for streaming & non-streaming sounds
		if (streamTypeMap.containsKey(soundID) == false)
			return -1;

		if (streamTypeMap.get(soundID) == TYPE_STREAM) {
			AudioClip target = clipMap.get(soundID);
			target.release();
			// The clip entry stays, holding null.
			clipMap.put(soundID, null);
		} else {
			soundPool.unload(soundID);
		}

		volumeMap.remove(soundID);

		if (playingMap.containsKey(soundID) == true) {
			playingMap.remove(soundID);
			// This runs before streamTypeMap.remove, because it reads this id's type. The playing
			// entry is already gone, so the destroyed sound cannot become current.
			FindCurSound(streamTypeMap.get(soundID) == TYPE_STREAM);
		}

		streamTypeMap.remove(soundID);
		return 0;
	}

	public int SoundPlay(int soundID, boolean loop) {
		// Play sound for streaming & non-streaming sounds
		if (streamTypeMap.containsKey(soundID) == false)
			return -1;

		int streamID = 0;
		float volume = volumeMap.get(soundID) / 100.0f;

		// While the app is not running, effects play at volume 0 and clips are not started. Both
		// are still recorded as playing and as current.
		if (wrapperData.isAppRunning() == false) {
			volume = 0.0f;
		}

		int soundType = streamTypeMap.get(soundID);
		if (soundType == TYPE_STREAM) {
			streamID = soundID;

			AudioClip target = clipMap.get(soundID);
			if (wrapperData.isAppRunning() == true) {
				if (loop == true) {
					target.loop(volume);
				} else {
					target.play(volume);
				}
			}
			g_curBGM = soundID;
		} else {
			if (loop == true) {
				// A loop count of -1 makes SoundPool repeat until stopped, so a loop of this sound
				// still recorded is stopped first; its stream id is overwritten below.
				if (playingMap.containsKey(soundID) == true) {
					soundPool.stop(playingMap.get(soundID));
				}
				// A loop count of -1 repeats; the one-shot branch below uses 0, which plays once.
				streamID = soundPool.play(soundID, volume, volume, 1, -1, 1.0f);
			} else {
				streamID = soundPool.play(soundID, volume, volume, 0, 0, 1.0f);
			}

			g_curEFT = soundID;
		}
		// Replacing an existing key keeps its original place in the play order.
		playingMap.put(soundID, streamID);
		return 0;
	}

	public int SoundPause(int soundID) {
		if (streamTypeMap.containsKey(soundID) == false)
			return -1;
		if (playingMap.containsKey(soundID) == false)
			return -1;

		if (streamTypeMap.get(soundID) == TYPE_STREAM) {
			AudioClip target = clipMap.get(soundID);
			target.pause();
		} else {
			int streamID = playingMap.get(soundID);
			soundPool.pause(streamID);
		}

		return 0;
	}

	public int SoundResume(int soundID) {
		if (streamTypeMap.containsKey(soundID) == false)
			return -1;
		if (playingMap.containsKey(soundID) == false)
			return -1;

		// Clips get the stored volume back before resuming; SoundPool streams keep the volume they
		// had.
		float volume = volumeMap.get(soundID) / 100.0f;

		if (streamTypeMap.get(soundID) == TYPE_STREAM) {
			AudioClip target = clipMap.get(soundID);
			target.setVolume(volume);
			target.resume();
		} else {
			int streamID = playingMap.get(soundID);
			soundPool.resume(streamID);
		}

		return 0;
	}

	public int SoundStop(int soundID) {
		if (streamTypeMap.containsKey(soundID) == false)
			return -1;
		if (playingMap.containsKey(soundID) == false)
			return -1;

		boolean streaming = false;

		if (streamTypeMap.get(soundID) == TYPE_STREAM) {
			AudioClip target = clipMap.get(soundID);
			target.stop();
			streaming = true;
		} else {
			if (playingMap.get(soundID) != null) {
				int streamID = playingMap.get(soundID);
				soundPool.stop(streamID);
			}
		}

		// Removed before FindCurSound so the stopped sound cannot be picked again.
		playingMap.remove(soundID);

		FindCurSound(streaming);
		return 0;
	}

	public int SoundPrepare(int soundID) {
		// Only checks that the id is registered.
		if (streamTypeMap.containsKey(soundID) == false)
			return -1;
		return 0;
	}

	public int GetCurrentPlaying(boolean streaming) {
		if (streaming == true) {
			return g_curBGM;
		} else {
			return g_curEFT;
		}
	}

	public void StopCurrent(boolean streaming) {
		int soundID = -1;

		if (streaming == true) {
			soundID = g_curBGM;
		} else {
			soundID = g_curEFT;
		}

		if (soundID >= 0) {
			// SoundStop also picks the next current sound of this kind.
			SoundStop(soundID);
		}
	}

	public void StopAll(boolean streaming) {
		if (streaming == true) {
			// Each pass stops the current sound, and SoundStop then promotes the next one recorded
			// for this kind.
			while (g_curBGM != -1) {
				StopCurrent(streaming);
			}
		} else {
			while (g_curEFT != -1) {
				StopCurrent(streaming);
			}
		}
	}

	public int GetVolume(boolean streaming) {
		if (streaming == true) {
			return g_volBGM;
		} else {
			return g_volEFT;
		}
	}

	/**
	 * Sets every registered sound of one kind to this volume and applies it to those playing. It
	 * also becomes the starting volume for sounds created later; for example, 50 gives 0.5.
	 */
	public int SetVolume(int volume, boolean streaming) {
		int streamType = streaming == true ? TYPE_STREAM : TYPE_NONSTREAM;
		int streamID = 0;

		float soundVol = volume / 100.0f;

		Set<Integer> keySet = streamTypeMap.keySet();

		final Object[] keyArr = keySet.toArray();
		for (int i = 0; i < keyArr.length; i++) {
			int key = (Integer) keyArr[i];
			if (streamTypeMap.get(key) == streamType) {
				// Adjust volume only ones that have same streamType as input
				volumeMap.put(key, volume);
				if (playingMap.containsKey(key) == true) {
					streamID = playingMap.get(key);
					if (streaming == true) {
						AudioClip target = clipMap.get(key);
						target.setVolume(soundVol);
					} else {
						soundPool.setVolume(streamID, soundVol, soundVol);
					}
				}
			}
		}

		if (streaming == true) {
			g_volBGM = volume;
		} else {
			g_volEFT = volume;
		}

		return 0;
	}

	public int SoundGetVolume(int soundID) {
		if (streamTypeMap.containsKey(soundID) == false)
			return -1;
		return volumeMap.get(soundID);
	}

	public int SoundSetVolume(int soundID, int volume) {
		if (streamTypeMap.containsKey(soundID) == false)
			return -1;
		// Changes only this sound; the group volume stays as it was.
		volumeMap.put(soundID, volume);

		float soundVol = volume / 100.0f;

		if (playingMap.containsKey(soundID) == true) {
			int streamID = playingMap.get(soundID);
			if (streamTypeMap.get(soundID) == TYPE_STREAM) {
				AudioClip target = clipMap.get(soundID);
				target.setVolume(soundVol);
			} else {
				soundPool.setVolume(streamID, soundVol, soundVol);
			}
		}
		return 0;
	}

	/**
	 * Picks the earliest-played recorded sound of the requested kind, or -1 if none is left.
	 */
	public void FindCurSound(boolean streaming) {
		Set<Integer> keySet = playingMap.keySet();
		final Object[] keyArr = keySet.toArray();

		if (streaming == true) {
			g_curBGM = -1;
			for (int i = 0; i < keyArr.length; i++) {
				int key = (Integer) keyArr[i];
				if (streamTypeMap.get(key) == TYPE_STREAM) {
					g_curBGM = key;
					return;
				}
			}
		} else {
			g_curEFT = -1;
			for (int i = 0; i < keyArr.length; i++) {
				int key = (Integer) keyArr[i];
				if (streamTypeMap.get(key) == TYPE_NONSTREAM) {
					g_curEFT = key;
					return;
				}
			}
		}

	}

	/**
	 * Called once by getInstance.
	 */
	public static void Initialize() {
		// State is set up by the static field initializers.
	}
}
