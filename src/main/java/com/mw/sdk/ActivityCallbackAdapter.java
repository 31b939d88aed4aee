package com.mw.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Life-cycle events of the game Activity, forwarded by MWSDK to the one callback a channel
 * registers. Every method does nothing here; a channel overrides what it needs.
 */
public class ActivityCallbackAdapter {
	public void onCreate() {
	}

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onNewIntent(Intent newIntent) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
	}
}
