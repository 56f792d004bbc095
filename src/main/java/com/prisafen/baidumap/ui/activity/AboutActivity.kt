/*
 * Shows the about screen and lets the user save a bundled QR image to shared storage. initData
 * computes the save directory into SAVE_REAL_PATH and then wires the listeners. Tapping the
 * rl_wx_code row opens an image dialog; a long press on the image opens a confirm dialog.
 * Confirming decodes the drawable, writes it through saveFile and broadcasts a media scan for the
 * same path. initView fills the contact fields from a JSON response only when its result is "1".
 */
package com.prisafen.baidumap.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.core.common.ViewIds
import app.core.common.base.BaseActivity
import com.alibaba.fastjson.JSON
import com.prisafen.baidumap.R
import com.prisafen.baidumap.model.AboutResponse
import com.prisafen.baidumap.ui.view.TitleView
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

class AboutActivity : BaseActivity() {

    /**
     * Directory for saved pictures. It stays null until initData sets it, and both saveFile and
     * the scan broadcast build their paths from it.
     */
    private var SAVE_REAL_PATH: String? = null

    private fun initView(json: String){
        // Parses with fastjson. The text fields are written only when result equals "1"; otherwise
        // the views keep their layout values.
        val ar = JSON.parseObject(json, AboutResponse::class.java)
        if(ar.result == "1"){
            findViewById<TextView>(ViewIds.website).text = ar.datas.websit
            findViewById<TextView>(ViewIds.service_tel).text = ar.datas.tel
            findViewById<TextView>(ViewIds.service_wx).text = ar.datas.wx
        }
    }

    private fun initListeners(){
        findViewById<TitleView>(ViewIds.title_about).setLeftbtnClickListener(object : TitleView.LeftClickListener{
            override fun onClickListener(view: View?) {
                finish()
            }

        })

        findViewById<RelativeLayout>(ViewIds.rl_wx_code).setOnClickListener{
            val dialog = myShowDialog(R.layout.dialog_pub_no)
            dialog.setCanceledOnTouchOutside(true)

            val picture = dialog.findViewById<ImageView>(R.id.picture)
            picture.setOnLongClickListener{
                val dia = myShowDialog(R.layout.dialog_base)
                dia.findViewById<TextView>(R.id.tv_title).text = "保存二维码"
                dia.findViewById<TextView>(R.id.tv_content).text = "保存公众号二维码至本地"
                val tv1 = dia.findViewById<ImageButton>(R.id.tv_cancel)
                val tv2 = dia.findViewById<TextView>(R.id.tv_sure)
                tv1.setOnClickListener {
                    dia.dismiss()
                }
                tv2.setOnClickListener {
                    dia.dismiss()
                    // The drawable is decoded each time the user confirms, so every save
                    // re-encodes it from the resource.
                    val bitmap = BitmapFactory.decodeResource(this.resources, R.drawable.wlzx_gzh)
                    saveFile(bitmap, "wlzx_code.jpg")
                    // The broadcast is sent after saveFile so the scanner finds the written file.
                    // The file name here must match the one passed to saveFile.
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    intent.data = Uri.fromFile(File("$SAVE_REAL_PATH/wlzx_code.jpg"))
                    sendBroadcast(intent)
                }

                // Returning true consumes the long press, so no normal click fires after it.
                true
            }

        }
    }

    override fun initData(savedInstanceState: Bundle?, intent: Intent?) {
        super.initData(savedInstanceState, intent)

        // Walk up from the app's external files dir (or the internal files dir when external
        // storage is unavailable) until the path is outside "/Android"
        var f : File? = getExternalFilesDir(null) ?: filesDir
        // Always steps up at least once. Example: /storage/emulated/0/Android/data/pkg/files
        // climbs to /storage/emulated/0, the first parent without "/Android", which gives
        // /storage/emulated/0/wlzx/savePic.
        while (true){
            f = f!!.parentFile
            if(!f.absolutePath.contains("/Android")){
                break
            }
        }

        SAVE_REAL_PATH = f!!.absolutePath + "/wlzx/savePic"
        // Listeners are wired only after SAVE_REAL_PATH is set, because the save handler reads it.
        initListeners()

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    fun saveFile(bm: Bitmap, fileName: String) {
        val dirFile = File(SAVE_REAL_PATH)
        if (!dirFile.exists()) {
            // mkdirs also creates missing parents. Its result is not checked, so a failure shows
            // up as an exception in the try below.
            dirFile.mkdirs()
        }
        try {
            val myCaptureFile = File(SAVE_REAL_PATH, fileName)
            if (!myCaptureFile.exists()) {
                myCaptureFile.createNewFile()
            }
            // use closes the stream even if compress throws. JPEG at quality 80 overwrites any
            // earlier file with the same name.
            BufferedOutputStream(FileOutputStream(myCaptureFile)).use { bos ->
                bm.compress(Bitmap.CompressFormat.JPEG, 80, bos)
                bos.flush()
            }
        } catch (e: Exception) {
            // Failures are only logged, so the caller still sends the scan broadcast.
            e.printStackTrace()
        }
    }


}
