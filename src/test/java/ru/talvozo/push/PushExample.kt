/*
 * Prints rather than asserts a run of the push module: functions are called, the payload arrives
 * as a message, then state is cleared and reset.
 */
package ru.talvozo.push

import com.huawei.hms.push.RemoteMessage
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The README's start command. */
@RunWith(RobolectricTestRunner::class)
class PushExample {
  @Test
  fun run() {
    val payload = System.getProperty("payload")
    val host = PushHost(payload, System.getProperty("hms") != "false") { name, body -> println("event $name: $body") }
    // Unit prints as done and an exception prints as its message, so one failing call does not
    // stop the run.
    fun report(name: String, call: () -> Any?) =
      println("$name -> " + try { call().let { if (it == Unit) "done" else it } } catch (e: Exception) { "error: ${e.message}" })
    listOf("availability", "getToken", "getInitialNotification").forEach { report(it) { host.call(it) } }
    report("message") { host.messageService().onMessageReceived(RemoteMessage(payload, null)) }
    listOf("clearInitialNotification", "getInitialNotification", "reset").forEach { report(it) { host.call(it) } }
  }
}
