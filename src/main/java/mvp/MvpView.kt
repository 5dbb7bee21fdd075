package mvp

/**
 * Marker for the view side of an MVP pair; presenters hold it only while it is attached.
 */
interface MvpView
