/*
 * Holds push state for the whole process, shared by the messaging service, the activity listener
 * and whatever sets emitter and enabled. Payloads become a fixed map of seven keys, taken either
 * from flat intent extras or from a JSON string, and they are checked before use. Opened
 * notifications and new tokens go to emitter when one is set. Each field is volatile, so a write
 * made on one thread is visible to the others.
 */
package ru.talvozo.push

import android.content.Intent
import kotlinx.coroutines.CompletableDeferred
import org.json.JSONObject

object PushBridge { @Volatile var emitter: ((String, Map<String, Any?>) -> Unit)? = null; @Volatile var enabled = false; @Volatile var initial: Map<String, String>? = null; @Volatile var tokenWaiter: CompletableDeferred<String>? = null
 private val keys = listOf("version", "kind", "target_id", "event_id", "installation_id", "user_id", "expires_at")
 /**
  * optString gives "" for a missing key, so a payload without, say, event_id fails the no-blank
  * check. Input longer than 8192 chars, version other than "1", any value over 128 chars or
  * malformed JSON all yield null.
  */
 fun parse(json: String?): Map<String, String>? = try { if (json.isNullOrBlank() || json.length > 8192) null else JSONObject(json).let { o -> keys.associateWith { o.optString(it) } }.takeIf { it["version"] == "1" && it.values.none { v -> v.isBlank() || v.length > 128 } } } catch (_: Exception) { null }
 /**
  * Flat extras are tried first; if any key is blank or invalid, the "data" extra is parsed as JSON
  * instead.
  */
 fun read(intent: Intent?): Map<String, String>? = try { intent?.extras?.let { e -> keys.associateWith { e.getString(it).orEmpty() }.takeIf { it["version"] == "1" && it.values.none { v -> v.isBlank() || v.length > 128 } } ?: parse(e.getString("data")) } } catch (_: Exception) { null }
 /**
  * initial is set even when emitter is null, so the payload is kept without a listener.
  */
 fun opened(intent: Intent?) { val data = read(intent); if (data != null) { initial = data; emitter?.invoke("notificationOpened", mapOf("data" to data)) } }
 /**
  * A deferred completes only once, so later tokens reach only emitter.
  */
 fun token(value: String?) { if (enabled && !value.isNullOrBlank()) { tokenWaiter?.complete(value); emitter?.invoke("token", mapOf("token" to value)) } }
 /**
  * "data" is removed only when it parses as a valid payload.
  */
 fun clearIntent(intent: Intent?) { keys.forEach { intent?.removeExtra(it) }; if (parse(intent?.getStringExtra("data")) != null) intent?.removeExtra("data"); initial = null }
}
