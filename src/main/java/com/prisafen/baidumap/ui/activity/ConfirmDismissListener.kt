/*
 * Dismisses the dialog it was constructed with whenever the view it is attached to is clicked.
 */
package com.prisafen.baidumap.ui.activity

import android.app.Dialog
import android.view.View

internal class ConfirmDismissListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
