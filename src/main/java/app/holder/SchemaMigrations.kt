/*
 * Migrates the schema in segments, running each in-range callback once its version is passed.
 */
package app.holder

fun Schema.migrate(
    driver: Driver,
    oldVersion: Int,
    newVersion: Int,
    vararg callbacks: AfterVersion
) {
    var lastVersion = oldVersion
    // Example: old 1, new 5, callbacks 2 and 3 migrate 1→3, block, 3→4, block, then 4→5.
    callbacks.filter { it.afterVersion in oldVersion until newVersion }
        .sortedBy { it.afterVersion }
        .forEach { callback ->
            migrate(driver, lastVersion, callback.afterVersion + 1)
            callback.block(driver)
            lastVersion = callback.afterVersion + 1
        }

    if (lastVersion < newVersion) {
        migrate(driver, lastVersion, newVersion)
    }
}
