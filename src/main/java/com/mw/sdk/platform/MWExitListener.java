package com.mw.sdk.platform;

/**
 * Called by exitSDK when the channel has no exit of its own; the game then exits its own way.
 */
public interface MWExitListener {
	void onGameExit();
}
