// Stand-in for AppGallery Connect, no part of the app: reads agconnect-services.json from assets.
package com.huawei.agconnect.config

import android.content.Context
import org.json.JSONObject

class AGConnectServicesConfig private constructor(private val json: JSONObject) {
  fun getString(path: String): String? {
    var node: Any? = json
    for (key in path.split('/')) node = (node as? JSONObject)?.opt(key)
    return node?.toString()
  }

  companion object {
    fun fromContext(context: Context) = AGConnectServicesConfig(
        JSONObject(context.assets.open("agconnect-services.json").bufferedReader().use { it.readText() }))
  }
}
