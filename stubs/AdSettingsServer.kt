/*
 * Stand-in for the ad-settings server that Splash_Screen POSTs the form field pkg_name to, at
 * AdManager.baseUrl + "likuemrrbfvxbsakhs". It answers with the six ad IDs as JSON, under the
 * keys Splash_Screen reads, each made from the package name it was sent ("banner-<pkg_name>"),
 * and with 400 when pkg_name is missing. By default it listens on 8089, where AdManager.baseUrl points.
 */
package stubs

import org.json.JSONObject

class AdSettingsServer(port: Int = 8089) : StubServer("/likuemrrbfvxbsakhs", port) {
    override fun answer(query: String, body: String): Pair<Int, String> {
        val packageName = fields(body)["pkg_name"]
        if (packageName.isNullOrEmpty()) return 400 to "pkg_name is missing"
        val ids = JSONObject()
        for (key in listOf("fbBanner", "fbInterstial", "banner", "interstial", "native", "subscribe")) {
            ids.put(key, "$key-$packageName")
        }
        return 200 to ids.toString()
    }
}
