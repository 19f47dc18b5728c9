// Stand-in for Expo's splash screen, a host program and no part of the app.
package expo.modules.splashscreen

import android.app.Activity

object SplashScreenManager {
  fun registerOnActivity(activity: Activity) {}
}
