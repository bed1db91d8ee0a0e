/*
 * Turns a per-item key function into an index-based key lookup over items.
 */
package com.jaldeza.grantha.ui.screens

class IndexedKey<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
