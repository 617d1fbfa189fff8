// Stand-in for the UI library's observable values (gg.brivodor.elementa.state).
package gg.brivodor.elementa.state

import java.util.concurrent.CopyOnWriteArrayList

/**
 * A value that tells its listeners each time it is set.
 */
abstract class State<T> {
    protected val listeners: MutableList<(T) -> Unit> = CopyOnWriteArrayList()

    abstract fun get(): T

    abstract fun set(value: T)

    /** Calls [listener] with every later value; the returned function removes it again. */
    fun onSetValue(listener: (T) -> Unit): () -> Unit {
        listeners += listener
        return { listeners.remove(listener) }
    }

    /** A state that always holds [mapper] of this one's value and follows its changes. */
    fun <U> map(mapper: (T) -> U): MappedState<T, U> = MappedState(this, mapper)
}

open class BasicState<T>(initialValue: T) : State<T>() {
    @Volatile
    private var value: T = initialValue

    override fun get(): T = value

    /** Stores [value] and notifies every listener, even when it is unchanged. */
    override fun set(value: T) {
        this.value = value
        listeners.forEach { it(value) }
    }
}

/**
 * Holds [mapper] of [source]'s value: set again (and its listeners told) whenever [source] is set.
 */
class MappedState<T, U>(source: State<T>, private val mapper: (T) -> U) : BasicState<U>(mapper(source.get())) {
    init {
        source.onSetValue { set(mapper(it)) }
    }
}
