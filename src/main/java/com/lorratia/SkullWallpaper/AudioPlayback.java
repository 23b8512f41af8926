/*
 * Names the audio states. AdsTest sends Paused as its name() string in the broadcast.
 */
package com.lorratia.SkullWallpaper;

public final class AudioPlayback {
	private AudioPlayback() {
	}

	/**
	 * The states that the audio service broadcasts.
	 */
	public enum State {
		Preparing, Playing, Paused, Stopped
	}
}
