/*
 * Registers one activity lifecycle listener. It passes the launch intent on create, and every
 * later intent, to PushBridge.opened, so taps on notifications are picked up both at cold start
 * and while running.
 */
package ru.talvozo.push

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import expo.modules.core.interfaces.Package
import expo.modules.core.interfaces.ReactActivityLifecycleListener

class PzHuaweiPushPackage : Package {
  override fun createReactActivityLifecycleListeners(activityContext: Context): List<ReactActivityLifecycleListener> = listOf(
    object : ReactActivityLifecycleListener {
      override fun onCreate(activity: Activity, savedInstanceState: Bundle?) = PushBridge.opened(activity.intent)
      override fun onNewIntent(intent: Intent): Boolean { PushBridge.opened(intent); return false }
    }
  )
}
