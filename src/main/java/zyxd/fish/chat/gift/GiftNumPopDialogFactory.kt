/*
 * Lazy initializer that builds a GiftNumDialog from the held Context on first access.
 */
package zyxd.fish.chat.gift

import android.content.Context
import app.dialog.GiftNumDialog

internal class GiftNumPopDialogFactory(
    private val context: Context
) : () -> GiftNumDialog {
    override fun invoke(): GiftNumDialog {
        return GiftNumDialog(context)
    }
}
