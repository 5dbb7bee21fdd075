/*
 * Cursor over one trie node buffer. The slots below size hold key-value pairs, and the slots from
 * size to the end hold child nodes. Entry steps move by two and node steps move by one. The cursor
 * starts on the empty node's buffer, so reset or initialize must be called before real use.
 * Subclasses read the buffer and index through the protected accessors.
 */
package app.trie

import app.counter.TrieAssertions.verify

@Suppress("UNCHECKED_CAST")
internal abstract class TrieNodeBaseIterator<T>() : Iterator<T> {
    private var buffer = TrieNode.EMPTY.buffer()
    private var index = 0
    private var size = 0

    fun currentValue(): Any? {
        verify(hasMoreEntries)
        return buffer[index]
    }

    fun currentNode(): TrieNode<out Any, out Any> {
        verify(hasNextNode())
        return buffer[index] as TrieNode<out Any, out Any>
    }

    protected fun getBuffer() = buffer
    protected fun getIndex() = index

    val hasMoreEntries: Boolean
        get() = index < size

    override fun hasNext(): Boolean {
        return hasMoreEntries
    }

    fun hasNextNode(): Boolean {
        // The node region may be queried only after all entry slots have been passed.
        verify(index >= size)
        return index < buffer.size
    }

    fun moveToNextEntry() {
        verify(hasMoreEntries)
        index += 2
    }

    fun moveToNextNode() {
        verify(hasNextNode())
        ++index
    }

    /**
     * Restarts at slot 0 of a new buffer. The size argument counts entry slots, not pairs.
     */
    fun reset(buffer: Array<Any?>, size: Int) {
        initialize(buffer, size, 0)
    }

    fun initialize(buffer: Array<Any?>, size: Int, index: Int) {
        this.buffer = buffer
        this.size = size
        this.index = index
    }

    protected fun setIndex(index: Int) {
        this.index = index
    }

    /**
     * Always throws, because iteration is read-only.
     */
    fun remove() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

}
