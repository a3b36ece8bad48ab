/*
 * Stand-in for the app store's details page that Splash_Screen's VersionCheckTask reads. For
 * ?id=<package> it serves a page where one element's own text is "Current Version" and its sibling
 * holds the version published for that package; 404 for a package that nobody published.
 */
package stubs

import java.util.concurrent.ConcurrentHashMap

class StoreServer : StubServer("/", 0) {
    private val versions = ConcurrentHashMap<String, String>()

    fun publish(packageName: String, version: String) {
        versions[packageName] = version
    }

    override fun answer(query: String, body: String): Pair<Int, String> {
        val version = fields(query)["id"]?.let { versions[it] } ?: return 404 to "Not found"
        return 200 to "<html><body><div><span>Current Version</span><span>$version</span></div></body></html>"
    }
}
