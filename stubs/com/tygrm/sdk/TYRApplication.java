// Stand-in for the Tianyuyou channel SDK: its application class (no process-level setup of its own).
package com.tygrm.sdk;

import android.app.Application;
import android.content.Context;

public class TYRApplication extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}
}
