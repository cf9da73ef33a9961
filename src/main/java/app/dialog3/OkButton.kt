/*
 * Renders a rounded black Material button labelled OK and forwards each click to the given action,
 * such as OkClickAction.
 */
package app.dialog3

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun OkButton(
  onOkClick: () -> Unit
) {
  Button(
    onClick = { onOkClick() },
    shape = RoundedCornerShape(10),
    colors = ButtonDefaults.buttonColors(Color.Black, Color.Blue),
    content = DialogComposables.okButtonPreview
  )
}
