/*
 * Function object that maps a ViewParent to its own parent, for use where a (ViewParent) ->
 * ViewParent? is expected.
 */
package geo.view

import android.view.ViewParent

object ParentAccessor : (ViewParent) -> ViewParent? {
    override fun invoke(p0: ViewParent): ViewParent? = p0.parent
}
