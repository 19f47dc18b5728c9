// Stand-in for Huawei Mobile Services, no part of the app: tokens are kept on the device.
package com.huawei.hms.aaid

import android.content.Context
import java.util.UUID

class HmsInstanceId private constructor(context: Context) {
  private val tokens = context.getSharedPreferences("hms_tokens", Context.MODE_PRIVATE)

  fun getToken(appId: String, scope: String): String =
    tokens.getString("$appId/$scope", null)
      ?: UUID.randomUUID().toString().also { tokens.edit().putString("$appId/$scope", it).apply() }

  fun deleteToken(appId: String, scope: String) = tokens.edit().remove("$appId/$scope").apply()

  companion object {
    fun getInstance(context: Context) = HmsInstanceId(context)
  }
}
