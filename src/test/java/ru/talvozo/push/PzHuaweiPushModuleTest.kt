/*
 * Robolectric tests that drive the push module through PushHost and check PushBridge's payload
 * rules. PushBridge keeps enabled and the initial payload across tests, and each new PushHost
 * clears them, while one test sets tokenWaiter directly.
 */
package ru.talvozo.push

import android.content.Intent
import com.huawei.hms.push.RemoteMessage
import kotlinx.coroutines.CompletableDeferred
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A payload that PushBridge.parse accepts; the rejected variants are made from it by replacing
 * text.
 */
private const val PAYLOAD = """{"version":"1","kind":"visit","target_id":"t1","event_id":"e1","installation_id":"i1","user_id":"u1","expires_at":"2027-01-01"}"""

@RunWith(RobolectricTestRunner::class)
class PzHuaweiPushModuleTest {
  @Test
  fun withoutHmsCoreAvailabilityAnswersBothKeysAndGetTokenFails() {
    val host = PushHost(null, hms = false)
    assertEquals(mapOf("hms" to false, "fcm" to false), host.call("availability"))
    // Without the com.huawei.hwid package, getToken fails with this message instead of returning a
    // token.
    assertEquals("Huawei services unavailable", assertThrows(IllegalStateException::class.java) { host.call("getToken") }.message)
  }

  @Test
  fun initialNotificationIsTheLaunchPayloadUntilCleared() {
    val host = PushHost(PAYLOAD)
    assertEquals(PushBridge.parse(PAYLOAD), host.call("getInitialNotification"))
    host.call("clearInitialNotification")
    assertNull(host.call("getInitialNotification"))
  }

  @Test
  fun newIntentWithPayloadSendsNotificationOpened() {
    val host = PushHost(null)
    host.newIntent(Intent().putExtra("data", PAYLOAD))
    assertEquals(listOf("notificationOpened" to mapOf("data" to PushBridge.parse(PAYLOAD))), host.events)
  }

  @Test
  fun payloadRules() {
    // Each variant must be rejected: version 2, no user_id, a 129-character user_id, an extra
    // field of 8192 characters, and JSON cut short.
    assertNull(PushBridge.parse(PAYLOAD.replace("\"1\"", "\"2\"")))
    assertNull(PushBridge.parse(PAYLOAD.replace("\"user_id\":\"u1\",", "")))
    assertNull(PushBridge.parse(PAYLOAD.replace("u1", "u".repeat(129))))
    assertNull(PushBridge.parse(PAYLOAD.replace("{", "{\"pad\":\"${"x".repeat(8192)}\",")))
    assertNull(PushBridge.parse(PAYLOAD.dropLast(1)))

    val flat = Intent().putExtra("data", PAYLOAD)
    // With both a valid data extra and flat extras, read must take the flat event_id.
    PushBridge.parse(PAYLOAD)!!.forEach { (key, value) -> flat.putExtra(key, value) }
    flat.putExtra("event_id", "flat")
    assertEquals("flat", PushBridge.read(flat)!!["event_id"])

    val broken = Intent().putExtra("data", "{broken")
    // clearIntent must keep a data extra it cannot parse.
    PushBridge.clearIntent(broken)
    assertTrue(broken.hasExtra("data"))
  }

  @Test
  fun getTokenTurnsTheBridgeOnAndResetDeletesTheToken() {
    val host = PushHost(null)
    val token = host.call("getToken") as String
    assertTrue(token.isNotBlank() && PushBridge.enabled)
    host.call("reset")
    assertFalse(PushBridge.enabled)
    assertNotEquals(token, host.call("getToken"))
  }

  @Test
  fun serviceSendsValidMessagesAndTokensWhileTheBridgeIsOn() {
    val host = PushHost(null)
    val service = host.messageService()
    // This message arrives before getToken turns the bridge on, so it must produce no event.
    service.onMessageReceived(RemoteMessage(PAYLOAD, null))
    host.call("getToken")
    // Invalid data yields no event even with a notification attached.
    service.onMessageReceived(RemoteMessage("{}", RemoteMessage.Notification("T", "B")))
    service.onMessageReceived(RemoteMessage(PAYLOAD, null))
    service.onNewToken("a")
    service.onNewToken("b", null)
    // The valid message has no notification, so its title and body come from the module.
    val message = mapOf("data" to PushBridge.parse(PAYLOAD), "title" to "Clinic App", "body" to "Новое рабочее уведомление")
    assertEquals(listOf("message" to message, "token" to mapOf("token" to "a"), "token" to mapOf("token" to "b")), host.events)
  }

  @Test
  fun tokenErrorFailsAPendingWait() {
    val waiter = CompletableDeferred<String>()
    PushBridge.tokenWaiter = waiter
    // onTokenError must cancel a waiting deferred rather than leave it pending.
    PushHost(null).messageService().onTokenError(Exception())
    assertTrue(waiter.isCancelled)
  }
}
