package errors

/** A navigation that failed, as reported to Bugly: [where] names the navigation. */
class NavigationFailure(where: String, cause: Throwable) : Exception(where, cause)
