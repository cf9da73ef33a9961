/*
 * Opens an app's store page and checks whether a package is installed.
 */
package app.rating

interface StoreLauncher {
    fun openStore(packageName: String)
    fun isInstalled(packageName: String): Boolean
}
