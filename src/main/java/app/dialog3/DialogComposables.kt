/*
 * Holds two Compose row-content lambdas, each rendering the label OK, used by the dialog's OK
 * buttons.
 */
package app.dialog3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object DialogComposables {
  val okButtonContent: @Composable RowScope.() -> Unit = {
    Text("OK")
  }

  val okButtonPreview: @Composable RowScope.() -> Unit = {
    Text("OK")
  }
}
