/*
 * Content-type function returning null for every item, so all rows share one type.
 */
package com.jaldeza.grantha.ui.screens

object NullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
