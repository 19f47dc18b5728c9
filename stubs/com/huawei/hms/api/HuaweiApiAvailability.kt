// Stand-in for Huawei Mobile Services, no part of the app: HMS Core is its package on the device.
package com.huawei.hms.api

import android.content.Context

object HuaweiApiAvailability {
  fun getInstance() = this

  /** 0 when HMS Core is installed, else 1 (service missing). */
  fun isHuaweiMobileServicesAvailable(context: Context) =
    if (context.packageManager.getInstalledPackages(0).any { it.packageName == "com.huawei.hwid" }) 0 else 1
}
