// Stand-in for React Native, a host program and no part of the app.
package com.facebook.react.common

enum class ReleaseLevel { STABLE }
