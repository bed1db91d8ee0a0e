/*
 * Shows a book label above a full-width determinate progress bar. The caller supplies the fraction
 * as a value from 0 to 1.
 */
package com.jaldeza.grantha.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A label over a bar filled to [progress] (0..1). */
@Composable
fun DownloadProgressBar(progress: Float, bookName: String) {
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(bookName, style = MaterialTheme.typography.bodySmall)
        // Material 3 takes progress as a lambda, and the bar reads it when it draws.
        LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth())
    }
}
