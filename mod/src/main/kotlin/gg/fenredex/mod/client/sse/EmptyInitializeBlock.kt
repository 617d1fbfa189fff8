/*
 * Function object that does nothing when invoked, filling a () -> Unit slot.
 */
package gg.fenredex.mod.client.sse

internal object EmptyInitializeBlock : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
