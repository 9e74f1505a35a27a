package cn.gallelia.framework.utils.audio

/**
 * A playlist of one quality is named `<name>_<code>.m3u8`, the code being l (low), b (standard)
 * or h (high), as EncryptionHelper.getQualityCode gives it.
 */
internal fun qualityRegexInitializer(): Regex = Regex(".+_[lbh]\\.m3u8")

/**
 * The quality part of such a name inside a whole url; EncryptionHelper puts `_<code>.m3u8` in its
 * place.
 */
internal fun qualityReplaceRegexInitializer(): Regex = Regex("_[lbh]\\.m3u8")
