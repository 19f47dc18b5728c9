// Stand-in for Expo, a host program and no part of the app: the host takes the events.
package expo.modules.kotlin

import android.app.Activity
import android.content.Context

class AppContext(
    val reactContext: Context?,
    val currentActivity: Activity?,
    val onEvent: (String, Map<String, Any?>?) -> Unit
)
