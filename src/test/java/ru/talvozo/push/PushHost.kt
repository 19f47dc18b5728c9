/*
 * Wires the push module up as the app would: it optionally installs the HMS Core package and
 * launches MainActivity with the payload as its data extra. It then runs the package's lifecycle
 * listeners on that activity and creates the module named in expo-module.config.json. Module
 * events are recorded in events and passed to onEvent, while call, newIntent and messageService
 * drive the module, the listeners and the manifest's messaging service.
 */
package ru.talvozo.push

import android.content.Intent
import android.content.pm.PackageInfo
import com.huawei.hms.push.HmsMessageService
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinitionBuilder
import java.io.File
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.talvozo.mobile.dev.MainActivity

/** The hosts' part: the device (HMS Core on it if [hms]), Expo loading the package and module, HMS Core. */
class PushHost(payload: String?, hms: Boolean = true, onEvent: (String, Map<String, Any?>?) -> Unit = { _, _ -> }) {
  val events = mutableListOf<Pair<String, Map<String, Any?>?>>()
  private val app = RuntimeEnvironment.getApplication()
  private val listeners = PzHuaweiPushPackage().createReactActivityLifecycleListeners(app)
  private val definition: ModuleDefinitionBuilder

  init {
    PushBridge.enabled = false // the bridge outlives each test's application
    PushBridge.initial = null
    if (hms) shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.huawei.hwid" })
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtra("data", payload)
    val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
    listeners.forEach { it.onCreate(activity, null) }
    // The path is relative to the working directory, and the first Android module listed is used.
    val name = JSONObject(File("expo-module.config.json").readText()).getJSONObject("android").getJSONArray("modules").getString(0)
    val module = Class.forName(name).getDeclaredConstructor().newInstance() as Module
    // Set before definition and its OnCreate run, since the module's sendEvent reads this lateinit
    // field.
    module.appContext = AppContext(app, activity) { event, body -> events += event to body; onEvent(event, body) }
    definition = module.definition().apply { onCreate() }
  }

  // runBlocking waits for suspend functions, and getValue throws NoSuchElementException for an
  // unknown name.
  fun call(function: String): Any? = runBlocking { definition.functions.getValue(function)() }

  fun newIntent(intent: Intent) = listeners.forEach { it.onNewIntent(intent) }

  fun messageService(): HmsMessageService {
    val action = Intent("com.huawei.push.action.MESSAGING_EVENT").setPackage(app.packageName)
    // single throws unless exactly one manifest service handles the messaging action.
    val name = app.packageManager.queryIntentServices(action, 0).single().serviceInfo.name
    return Robolectric.buildService(Class.forName(name).asSubclass(HmsMessageService::class.java)).create().get()
  }
}
