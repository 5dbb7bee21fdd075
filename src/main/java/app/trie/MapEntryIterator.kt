/*
 * Walks a trie node buffer that stores keys and values in adjacent slots. Each call advances two
 * slots and wraps the pair in a TrieMapEntry linked to parentIterator.
 */
package app.trie

import app.counter.TrieAssertions.verify

internal class MapEntryIterator<K, V, out T>(
        private val parentIterator: PersistentMapIterator<K, V, T>
) : TrieNodeBaseIterator<Map.Entry<K, V>>() {
    override fun next(): Map.Entry<K, V> {
        verify(hasMoreEntries)
        setIndex(getIndex() + 2)
        return TrieMapEntry(parentIterator, getBuffer()[getIndex() - 2], getBuffer()[getIndex() - 1])
    }
}
