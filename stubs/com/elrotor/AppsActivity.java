// Stand-in for the "more apps" cross-promotion screen of another maker's library: not rebuilt,
// a plain Activity that the back press can start.
package com.elrotor;

import android.app.Activity;

public class AppsActivity extends Activity {
}
