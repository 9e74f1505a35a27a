package app.net

/** Kotlin form of [ApiErrorMapper.convertException]; null stays null. */
fun Throwable?.convertException(): Throwable? = ApiErrorMapper.convertException(this)
