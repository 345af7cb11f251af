// Stand-in for the JPush push SDK's InstrumentedActivity (the base class JPush asks screens to
// extend so it can count their use): no registry serves JPush. Counting is not done: it is a plain
// Activity.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
