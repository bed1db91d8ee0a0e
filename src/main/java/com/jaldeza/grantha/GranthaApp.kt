/*
 * Holds one AppComponent for the whole process, built on first access.
 */
package com.jaldeza.grantha

import android.app.Application
import com.jaldeza.grantha.di.AppComponent

class GranthaApp : Application() {
    val component by lazy { AppComponent(this) }
}
