// Stand-in for React Native, a host program and no part of the app: no JS engine, no rendering.
package com.facebook.react

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle

class PackageList(application: Application) {
  val packages = emptyList<Any>()
}

interface ReactHost

interface ReactApplication {
  val reactHost: ReactHost
}

object ReactNativeApplicationEntryPoint {
  fun loadReactNative(context: Context) {}
}

open class ReactActivityDelegate(activity: ReactActivity, val mainComponentName: String) {
  open fun onCreate(savedInstanceState: Bundle?) {}
  open fun onNewIntent(intent: Intent?): Boolean = false
}
