/*
 * Robolectric tests that start the launcher activity named in the manifest and check start-up and
 * back-press behaviour. launch resolves the package's launch intent, asserts that it targets
 * MainActivity, and drives that activity through create, start and resume.
 */
package ru.talvozo.mobile.dev

import android.os.Build
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.facebook.react.common.ReleaseLevel
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  private fun launch(): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    assertEquals(MainActivity::class.java.name, intent.component!!.className)
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
  }

  @Test
  fun appStartsFromTheManifest() {
    assertTrue(RuntimeEnvironment.getApplication() is MainApplication)
    // App start-up must have set the new-architecture release level to STABLE.
    assertEquals(ReleaseLevel.STABLE, DefaultNewArchitectureEntryPoint.releaseLevel)
    assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(launch()))
  }

  @Test
  fun backPressMovesTheTaskBackOnApi30AndFinishesOnNewerApis() {
    val sdk = Build.VERSION.SDK_INT
    // SDK_INT is forced to R (API 30) by reflection and restored in finally, so the second launch
    // runs on the runner's own SDK, which the last assertion needs to be newer.
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
    try {
      assertFalse(launch().apply { onBackPressed() }.isFinishing)
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
    }
    assertTrue(launch().apply { onBackPressed() }.isFinishing)
  }
}
