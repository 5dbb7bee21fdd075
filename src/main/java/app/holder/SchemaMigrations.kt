package app.holder

fun Schema.migrate(
    driver: Driver,
    oldVersion: Int,
    newVersion: Int,
    vararg callbacks: AfterVersion
) {
    // Only callbacks with oldVersion <= afterVersion < newVersion run, lowest first; 1 to 4 keeps
    // 1, 2, 3.
    callbacks.filter { it.afterVersion in oldVersion until newVersion }
        .sortedBy { it.afterVersion }
        .forEach { callback ->
            migrate(driver, oldVersion, callback.afterVersion)
            callback.block(driver)
        }

    // Equal or descending versions skip migration.
    if (oldVersion < newVersion) {
        migrate(driver, oldVersion, newVersion)
    }
}
