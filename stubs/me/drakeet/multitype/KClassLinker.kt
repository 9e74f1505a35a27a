// Stand-in for multitype-ktx's withKClassLinker: picks an item's binder by Kotlin class, handed on to withClassLinker.
package me.drakeet.multitype

import kotlin.reflect.KClass

fun <T> OneToManyEndpoint<T>.withKClassLinker(classLinker: (position: Int, item: T) -> KClass<out ItemViewBinder<T, *>>) {
    withClassLinker { position, item -> classLinker(position, item).java }
}
