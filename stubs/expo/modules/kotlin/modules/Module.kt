// Stand-in for Expo, a host program and no part of the app: a host runs the hooks and functions kept.
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext
import expo.modules.kotlin.functions.AsyncFunctionBuilder

abstract class Module {
  lateinit var appContext: AppContext

  abstract fun definition(): ModuleDefinitionBuilder

  fun sendEvent(name: String, body: Map<String, Any?>?) = appContext.onEvent(name, body)
}

class ModuleDefinitionBuilder {
  var onCreate: () -> Unit = {}
  var onDestroy: () -> Unit = {}
  val functions = mutableMapOf<String, suspend () -> Any?>()

  /**
   * Ignored here, whereas Expo uses the name to expose the module to JavaScript.
   */
  fun Name(name: String) {}
  fun Events(vararg names: String) {}
  fun OnCreate(body: () -> Unit) { onCreate = body }
  fun OnDestroy(body: () -> Unit) { onDestroy = body }
  fun AsyncFunction(name: String) = AsyncFunctionBuilder(this, name)
  fun AsyncFunction(name: String, body: () -> Any?) { functions[name] = { body() } }
  fun Function(name: String, body: () -> Any?) { functions[name] = { body() } }
}

fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit) = ModuleDefinitionBuilder().apply(block)
