// Stand-in for Huawei push, no part of the app: HMS Core answers requests and calls the service.
package com.huawei.hms.push

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.huawei.hms.api.HuaweiApiAvailability

class Task(private val error: Exception?) {
  fun addOnSuccessListener(listener: () -> Unit) = apply { if (error == null) listener() }
  fun addOnFailureListener(listener: (Exception) -> Unit) = apply { error?.let(listener) }
}

class HmsMessaging private constructor(private val context: Context) {
  private val settings = context.getSharedPreferences("hms_push", Context.MODE_PRIVATE)

  fun setAutoInitEnabled(enabled: Boolean) = settings.edit().putBoolean("auto_init", enabled).apply()

  fun turnOnPush() = request()

  fun turnOffPush() = request()

  /**
   * Succeeds whenever the HMS Core package is installed, whereas the real request goes through HMS
   * Core and can fail for other reasons too.
   */
  private fun request() = Task(
      if (HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) == 0) null
      else IllegalStateException("HMS Core is not installed"))

  companion object {
    fun getInstance(context: Context) = HmsMessaging(context)
  }
}

class RemoteMessage(val data: String?, val notification: Notification?) {
  class Notification(val title: String?, val body: String?)
}

abstract class HmsMessageService : Service() {
  open fun onNewToken(token: String?) {}
  open fun onNewToken(token: String?, bundle: Bundle?) {}
  open fun onTokenError(error: Exception?) {}
  open fun onTokenError(error: Exception?, bundle: Bundle?) {}
  open fun onMessageReceived(message: RemoteMessage?) {}
  override fun onBind(intent: Intent?): IBinder? = null
}
