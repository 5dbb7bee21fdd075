/*
 * Helpers that build resized copies of trie node buffers in which each entry takes a key slot
 * followed by a value slot and child nodes take single slots. Each public function delegates to a
 * private worker and returns a new array. Only insertEntryInPlaceAt starts from a copy of the
 * input and then shifts within that copy.
 */
package app.trie

import app.util.ArrayCopyUtils

internal object TrieNodeArrays {
    fun insertEntry(
            array: Array<Any?>,
            index: Int,
            key: Any?,
            value: Any?
    ): Array<Any?> {
        return insertEntryAt(array, index, key, value)
    }

    fun removeEntry(array: Array<Any?>, index: Int): Array<Any?> {
        return removeEntryAt(array, index)
    }

    fun removeValue(array: Array<Any?>, index: Int): Array<Any?> {
        return removeValueAt(array, index)
    }

    fun replaceEntriesWithNode(
            array: Array<Any?>,
            index: Int,
            endIndex: Int,
            node: TrieNode<out Any, out Any>
    ): Array<Any?> {
        return replaceEntriesWithNodeAt(array, index, endIndex, node)
    }

    fun insertEntryInPlace(
            array: Array<Any?>,
            index: Int,
            position: Int,
            key: Any?,
            value: Any?
    ): Array<Any?> {
        return insertEntryInPlaceAt(array, index, position, key, value)
    }

    fun indexSegment(bitmap: Int, shift: Int): Int {
        // Picks a 5-bit chunk from the bitmap. For example, bitmap 96 with shift 5 gives 96 shr 5
        // = 3, and 3 and 31 = 3.
        return bitmap shr shift and 31
    }

    private fun insertEntryAt(
            array: Array<Any?>,
            index: Int,
            key: Any?,
            value: Any?
    ): Array<Any?> {
        // The array grows by two. Inserting at index 0 into [k0, v0] gives [key, value, k0, v0].
        val newArray = arrayOfNulls<Any?>(array.size + 2)
        ArrayCopyUtils.copyInto(array, newArray, 0, 0, index)
        ArrayCopyUtils.copyInto(array, newArray, index + 2, index, array.size)
        newArray[index] = key
        newArray[index + 1] = value
        return newArray
    }

    private fun removeEntryAt(array: Array<Any?>, index: Int): Array<Any?> {
        // Drops the key and value at index and index+1 and shifts the tail left by two.
        val newArray = arrayOfNulls<Any?>(array.size - 2)
        ArrayCopyUtils.copyInto(array, newArray, 0, 0, index)
        ArrayCopyUtils.copyInto(array, newArray, index, index + 2, array.size)
        return newArray
    }

    private fun removeValueAt(array: Array<Any?>, index: Int): Array<Any?> {
        // Drops only the single slot at index, such as one child node.
        val newArray = arrayOfNulls<Any?>(array.size - 1)
        ArrayCopyUtils.copyInto(array, newArray, 0, 0, index)
        ArrayCopyUtils.copyInto(array, newArray, index, index + 1, array.size)
        return newArray
    }

    private fun replaceEntriesWithNodeAt(
            array: Array<Any?>,
            index: Int,
            entryIndex: Int,
            node: TrieNode<out Any, out Any>
    ): Array<Any?> {
        // The pair at index is removed, the entries up to entryIndex shift left by two, and the
        // node fills the freed slot. For example, [a, A, b, B, n1] with index 0 and entryIndex 4
        // becomes [b, B, node, n1].
        val indexOfNode = entryIndex - 2
        val newArray = arrayOfNulls<Any>(array.size - 2 + 1)
        ArrayCopyUtils.copyInto(array, newArray, 0, 0, index)
        ArrayCopyUtils.copyInto(array, newArray, index, index + 2, entryIndex)
        newArray[indexOfNode] = node
        ArrayCopyUtils.copyInto(array, newArray, indexOfNode + 1, entryIndex, array.size)
        return newArray
    }

    private fun insertEntryInPlaceAt(
            array: Array<Any?>,
            index: Int,
            position: Int,
            key: Any?,
            value: Any?
    ): Array<Any?> {
        // Grows by one: the slot at index is overwritten, and a new pair is inserted at position.
        // For example, [a, A, X, n] with index 2 and position 0 becomes [key, value, a, A, n].
        val newArray = array.copyOf(array.size + 1)
        ArrayCopyUtils.copyInto(newArray, newArray, index + 2, index + 1, array.size)
        ArrayCopyUtils.copyInto(newArray, newArray, position + 2, position, index)
        newArray[position] = key
        newArray[position + 1] = value
        return newArray
    }
}
