/*
 * Exposes Huawei push messaging to an Expo JavaScript app: it reports whether Huawei and Google
 * services are present, obtains and resets the Huawei push token, and returns the notification
 * that opened the activity. Events reach JavaScript through an emitter set on PushBridge when the
 * module is created and cleared when it is destroyed. getToken turns push on, then uses the token
 * returned directly or waits for one delivered through PushBridge.tokenWaiter. reset undoes this
 * and clears the launch intent.
 */
package ru.talvozo.push

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.huawei.agconnect.config.AGConnectServicesConfig
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.api.HuaweiApiAvailability
import com.huawei.hms.push.HmsMessaging
import expo.modules.kotlin.exception.Exceptions
import expo.modules.kotlin.functions.Coroutine
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class PzHuaweiPushModule : Module() {
  /**
   * Throws ReactContextLost once the React context is gone, so every call that needs it fails
   * instead of running without a context.
   */
  val context: Context
    get() = appContext.reactContext ?: throw Exceptions.ReactContextLost()

  /**
   * Only a result of exactly 0 counts as available; any other code gives false.
   */
  fun hmsAvailable() =
    HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) == 0

  override fun definition() = ModuleDefinition {
    Name(MODULE)
    Events(EVENT_TOKEN, EVENT_OPENED, EVENT_MESSAGE)
    OnCreate { PushBridge.emitter = { name, data -> sendEvent(name, data) } }
    OnDestroy { PushBridge.emitter = null }
    AsyncFunction("availability") {
      mapOf(
        "hms" to hmsAvailable(),
        "fcm" to (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS),
      )
    }
    AsyncFunction("getToken") Coroutine {
      withContext(Dispatchers.IO) {
        if (!hmsAvailable()) throw IllegalStateException("Huawei services unavailable")
        val cfg = AGConnectServicesConfig.fromContext(context)
        val appId = cfg.getString("client/app_id") ?: throw IllegalStateException("Huawei configuration missing")
        if (appId.isBlank()) throw IllegalStateException("Huawei configuration missing")
        // The waiter is registered before push is turned on, so a token that arrives
        // asynchronously during this call can complete it.
        val waiter = CompletableDeferred<String>()
        PushBridge.enabled = true
        PushBridge.tokenWaiter = waiter
        try {
          val enablePending = CompletableDeferred<Unit>()
          HmsMessaging.getInstance(context).turnOnPush()
            .addOnSuccessListener { enablePending.complete(Unit) }
            .addOnFailureListener { enablePending.completeExceptionally(IllegalStateException("Huawei push unavailable")) }
          // Each wait is capped at 30 seconds; a timeout throws and rejects the JavaScript
          // promise, and the finally block still clears the waiter.
          withTimeout(30_000) { enablePending.await() }
          // This call blocks, which is why the whole body runs on Dispatchers.IO.
          val token = HmsInstanceId.getInstance(context).getToken(appId, "HCM")
          // No token yet: wait for it to arrive through PushBridge
          if (!token.isNullOrBlank()) token else withTimeout(30_000) { waiter.await() }
        } finally {
          // Clearing the waiter here stops a later token from completing a waiter that nothing
          // awaits.
          PushBridge.tokenWaiter = null
        }
      }
    }
    AsyncFunction("reset") Coroutine {
      PushBridge.enabled = false
      // Cancelling makes a pending getToken's await throw, ending that call early.
      PushBridge.tokenWaiter?.cancel()
      PushBridge.tokenWaiter = null
      PushBridge.clearIntent(appContext.currentActivity?.intent)
      withContext(Dispatchers.IO) {
        // Without Huawei services, reset only clears the local state above.
        if (!hmsAvailable()) return@withContext
        HmsMessaging.getInstance(context).setAutoInitEnabled(false)
        val pending = CompletableDeferred<Unit>()
        HmsMessaging.getInstance(context).turnOffPush()
          .addOnSuccessListener { pending.complete(Unit) }
          .addOnFailureListener { pending.completeExceptionally(IllegalStateException("Huawei push reset unavailable")) }
        withTimeout(30_000) { pending.await() }
        val cfg = AGConnectServicesConfig.fromContext(context)
        // A missing or blank app id quietly skips token deletion, whereas getToken throws in that
        // case.
        val appId = cfg.getString("client/app_id") ?: return@withContext
        if (appId.isBlank()) return@withContext
        HmsInstanceId.getInstance(context).deleteToken(appId, "HCM")
      }
    }
    Function("getInitialNotification") {
      // A stored initial notification takes precedence over reading the current activity's intent.
      PushBridge.initial ?: PushBridge.read(appContext.currentActivity?.intent)
    }
    Function("clearInitialNotification") {
      PushBridge.clearIntent(appContext.currentActivity?.intent)
    }
  }

  companion object {
    private const val MODULE = "PzHuaweiPush"
    const val EVENT_TOKEN = "token"
    const val EVENT_OPENED = "notificationOpened"
    const val EVENT_MESSAGE = "message"
  }
}
