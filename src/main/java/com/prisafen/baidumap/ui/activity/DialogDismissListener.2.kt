package com.prisafen.baidumap.ui.activity

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class DialogDismissListener(private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
