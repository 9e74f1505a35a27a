package app.net

/** Kotlin form of [ApiErrorMapper.convertException]. */
fun Throwable.convertException(): Throwable = ApiErrorMapper.convertException(this)
