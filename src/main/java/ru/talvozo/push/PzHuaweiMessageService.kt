/*
 * Receives Huawei push callbacks and forwards them to PushBridge. Both token overloads feed
 * PushBridge.token. Token errors fail the pending token waiter. Incoming messages reach emitter
 * only when pushes are enabled and the payload passes validation.
 */
package ru.talvozo.push

import android.os.Bundle
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage

class PzHuaweiMessageService : HmsMessageService() {
  override fun onNewToken(token: String?) = PushBridge.token(token)
  override fun onNewToken(token: String?, bundle: Bundle?) = PushBridge.token(token)
  /**
   * Has no effect if the waiter is already completed or is null.
   */
  override fun onTokenError(error: Exception?) { PushBridge.tokenWaiter?.completeExceptionally(IllegalStateException("Huawei token unavailable")) }
  override fun onTokenError(error: Exception?, bundle: Bundle?) = onTokenError(error)
  override fun onMessageReceived(message: RemoteMessage?) {
    if (!PushBridge.enabled) return
    val data = PushBridge.parse(message?.data)
    val notification = message?.notification
    // Missing notification title or body falls back to fixed default texts.
    if (data != null) PushBridge.emitter?.invoke("message", mapOf("data" to data, "title" to (notification?.title ?: "Clinic App"), "body" to (notification?.body ?: "Новое рабочее уведомление")))
  }
}
