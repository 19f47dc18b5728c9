// Stand-in for Expo's module API, a host program and no part of the app.
package expo.modules.kotlin.functions

import expo.modules.kotlin.modules.ModuleDefinitionBuilder

class AsyncFunctionBuilder(val definition: ModuleDefinitionBuilder, val name: String)

infix fun AsyncFunctionBuilder.Coroutine(body: suspend () -> Any?) {
  definition.functions[name] = body
}
