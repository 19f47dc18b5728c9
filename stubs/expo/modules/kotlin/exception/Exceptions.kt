// Stand-in for Expo's module exceptions, a host program and no part of the app.
package expo.modules.kotlin.exception

object Exceptions {
  class ReactContextLost : IllegalStateException("The React context is lost")
}
