/*
 * Declares an empty class with no members or behavior.
 */
package cn.gallelia.android.utils.auxiliary.placeholder

class Placeholder
