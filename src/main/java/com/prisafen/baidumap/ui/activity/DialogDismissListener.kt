/*
 * Click listener that dismisses the dialog it was built with, whatever view was clicked.
 */
package com.prisafen.baidumap.ui.activity

import android.app.Dialog
import android.view.View

internal class DialogDismissListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss();
    }
}
