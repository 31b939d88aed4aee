// Stand-in for the Tianyuyou channel SDK: the back-key callback (the game's own exit, or the channel's).
package com.tygrm.sdk.cb;

public interface ITYRBackCallBack {

	void onGameExcit();

	void onChannelExcit();
}
