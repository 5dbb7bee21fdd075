// Stand-in for paging-runtime-ktx 2.x's Config(...) builder function, which is not served.
package androidx.paging

/**
 * Builds a [PagedList.Config]; what is not given keeps PagedList.Config.Builder's defaults, as in
 * paging-runtime-ktx 2.1.
 */
@Suppress("FunctionName")
fun Config(pageSize: Int, enablePlaceholders: Boolean = true): PagedList.Config = PagedList.Config.Builder()
    .setPageSize(pageSize)
    .setEnablePlaceholders(enablePlaceholders)
    .build()
