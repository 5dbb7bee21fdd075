package app.fileio

import java.io.File

/** A path split by [toComponents]: its root and its name components. */
class PathComponents(val root: File, val segments: List<File>)
