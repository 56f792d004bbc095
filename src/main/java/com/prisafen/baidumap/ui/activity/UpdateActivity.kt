/*
 * Checks a remote text file for a newer app version, offers an update dialog, downloads the new
 * APK into app-private storage and hands it to the system installer. Version checks and downloads
 * run on background threads and report back by sending Messages to an UpdateHandler, while
 * showDownloadProgress and showUpdateDialog build dialogs and so must run on the UI thread. A
 * PreferenceHelper store named "CarGps" keeps an int "diff" (the last version gap seen) and a
 * boolean "isDownload" (the dialog's ignore checkbox), which decide whether the automatic check
 * shows the dialog. After a download on Android 8.0+, installing first goes through the
 * unknown-sources permission check, which can send the user to system settings repeatedly until it
 * is granted or they cancel.
 */
package com.prisafen.baidumap.ui.activity

import android.annotation.TargetApi
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.FileProvider
import app.core.common.base.BaseActivity
import app.core.common.ui.handler.UpdateHandler
import com.prisafen.baidumap.model.Constant
import app.core.common.util.HttpUtil
import app.core.common.util.PreferenceHelper
import app.core.common.util.SystemUtils
import com.prisafen.baidumap.R
import com.prisafen.baidumap.ui.view.TitleView
import kotlinx.android.synthetic.main.activity_update.*
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlin.concurrent.thread

class UpdateActivity:BaseActivity(){
    private var perenceHelper: PreferenceHelper?=null
    /**
     * Created in initData before autoCheckUpdate starts its thread; every background path posts
     * results through it instead of touching views directly.
     */
    private var updateHandler: UpdateHandler?=null
    /**
     * Set by the download thread and read later by installApk on the UI thread, so installApk must
     * only run after a download has created the file.
     */
    private var apkFile:File?=null
    private var progressDialog:ProgressDialog?=null
    private var permissionRequestCode:Int=0
    private var installRequestCode:Int=0
    private var isDownload:Boolean?=false

    init {
        // Request codes are matched in onActivityResult and onRequestPermissionsResult to tell
        // their results apart.
        permissionRequestCode=10000
        installRequestCode=10001
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so only the buttons wired by the
     * caller can close it.
     */
    private fun showDialog(view: View): Dialog{
        var dialog= Dialog(this, R.style.MyDialog)
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        return dialog
    }

    private fun downloadApk(downloadUrl:String){

        var state= Environment.getExternalStorageState()
        // Returns early with a toast unless external storage is mounted, even though the file
        // itself is written to filesDir.
        if(state!=Environment.MEDIA_MOUNTED){
            showToast("SD卡不存在")
            return
        }
        thread {
            var apkStream: InputStream?=null
            var apkOut: FileOutputStream? =null
            try {
                val response= HttpUtil.getInputstreamByHttpclient(downloadUrl)
                var apkInput = response.inputStream
                apkStream =apkInput
                // A fixed name means each download overwrites the previous APK, because
                // FileOutputStream truncates an existing file.
                apkFile=File(filesDir,"gpscar.apk")
                if(!apkFile!!.exists()){
                    apkFile!!.createNewFile()
                }
                apkOut=FileOutputStream(apkFile!!.absolutePath)
                val bytes= ByteArray(1024*10)
                var count=apkInput.read(bytes)
                var total=0.0f
                var fileSize=response.contentLength.toFloat()
                while (count>0){
                    apkOut.write(bytes,0,count)
                    total+=count
                    count=apkInput.read(bytes)
                    // Progress is the fraction of the reported content length received so far,
                    // clamped to 1 in case more bytes arrive than were announced. Example: 500,000
                    // of 2,000,000 bytes gives 0.25, sent as 25.0 in a message with what set to
                    // 1006.
                    var progress=total/fileSize
                    if (progress>1) progress=1.0f
                    // NOTE 更新下载进度
                    var message= updateHandler?.obtainMessage()
                    message?.obj=progress*100
                    message?.what=1006
                    message?.let { updateHandler?.sendMessage(it) }

                }

                apkOut.flush()
            }catch (e:Exception){
                runOnUiThread {
                    progressDialog?.dismiss()
                    showToast("下载失败")
                }
                return@thread
            }finally {
                apkStream?.close()
                apkOut?.close()
            }

            runOnUiThread() {
                onDownloadFinished()
            }

        }

    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun checkInstallPermission(){
        var pm=packageManager
        // canRequestPackageInstalls exists only from API 26, which is why callers route here only
        // on Android 8.0 or later.
        val hasInstallPermission=pm.canRequestPackageInstalls()
        if (hasInstallPermission){
            installApk()
        }else{
            openUnknownSourcesSettings()
        }
    }

    private class DismissClickListener(private val dialog:Dialog):View.OnClickListener{
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }

    private fun showPermissionDialog(tip:String){
        val dialog=myShowDialog(R.layout.dialog_base)
        dialog.findViewById<TextView>(R.id.tv_content).text=tip
        dialog.findViewById<TextView>(R.id.tv_title).text="温馨提示"
        dialog.findViewById<View>(R.id.tv_cancel).setOnClickListener(DismissClickListener(dialog))
        // Confirming reopens the settings screen, whose result comes back to onActivityResult and
        // re-runs the permission check.
        dialog.findViewById<TextView>(R.id.tv_sure).setOnClickListener{
            dialog.dismiss()
            openUnknownSourcesSettings()
        }
    }

    private fun checkUpdate(){
        var curVer=SystemUtils.getCurrentVer(this)
        thread {
            var list=HttpUtil.ReadTxtFile(Constant.CODE_URL)
            var newVer="0"
            if(list.size>0) newVer=list[0]

            var diff=newVer.toInt()-curVer.toInt()
            if(perenceHelper!=null){
                // A stored diff of 0 means no check has been recorded yet; it is set to 1 rather
                // than to the actual gap.
                if(perenceHelper!!.getInt("diff")==0){
                    perenceHelper!!.putInt("diff",1)
                }else{
                    if(perenceHelper!!.getInt("diff")!=diff&&diff>=1){
                        perenceHelper!!.putInt("diff",diff)
                    }
                }
            }

            if(newVer.toInt()-curVer.toInt()>=1){
                var message= updateHandler?.obtainMessage()
                message?.what=1008
                message?.obj=list
                message?.let { updateHandler?.sendMessage(it) }
            }else{
                updateHandler?.sendEmptyMessage(90700)
            }
        }
    }

    private fun installApk(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            // From Android 7.0 a content URI from FileProvider is used, and the read grant lets
            // the installer open a file in this app's private filesDir. The authority string must
            // match the provider declared for this package.
            var uri=FileProvider.getUriForFile(this,"com.prisafen.baidumap.fileprovider",File(apkFile?.path))
            var intent=Intent(Intent.ACTION_VIEW)
            intent.flags=Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uri,"application/vnd.android.package-archive")
            startActivity(intent)
        }else{
            var intent=Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(Uri.fromFile(File(apkFile?.path)),"application/vnd.android.package-archive")
            intent.flags= Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    private fun initListeners(){
        titleView.setLeftbtnClickListener(object :TitleView.LeftClickListener{
            override fun onClickListener(view: View) {
                finish()
            }

        })

        update_ver.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                checkUpdate()
            }
        })
    }

    // 引导用户打开"未知应用程序安装"权限
    private fun openUnknownSourcesSettings(){
        var uri= Uri.parse("package:"+packageName)
        var intent=Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",uri)
        // Uses startActivityForResult so that returning from settings re-checks the permission in
        // onActivityResult.
        startActivityForResult(intent,installRequestCode)
    }


    /**
     * Runs on every opening of the screen and decides whether the update dialog appears without
     * user action.
     */
    private fun autoCheckUpdate(){
        var curVer=SystemUtils.getCurrentVer(this)
        thread {
            var list=HttpUtil.ReadTxtFile(Constant.CODE_URL)
            println("content:"+list.size)
            var newVer="0"
            if(list.size>0) newVer=list[0]
            var message:Message?=null
            val isDownload:Boolean?=perenceHelper?.getBoolean("isDownload")
            var diff=newVer.toInt()-curVer.toInt()
            // NOTE 首次打开 必弹
            if(perenceHelper!=null&&perenceHelper!!.getInt("diff")==0){
                if(newVer.toInt()-curVer.toInt()>=1){
                    message= updateHandler?.obtainMessage()
                    message?.what=1008
                    message?.obj=list
                    message?.let { updateHandler?.sendMessage(it) }
                }

                perenceHelper?.putInt("diff",1)
            }else{
                // NOTE 检测到新版本 更新diff 必弹
                if((perenceHelper==null || perenceHelper?.getInt("diff")!=diff)&&diff>=1){
                    perenceHelper?.putInt("diff", diff)
                    message= updateHandler?.obtainMessage()
                    message?.what=1008
                    message?.obj=list
                    message?.let { updateHandler?.sendMessage(it) }
                }else if(perenceHelper?.getInt("diff")==diff) {
                    // NOTE 再次打开检测到有更新
                    if (!isDownload!!) {
                        message = updateHandler?.obtainMessage()
                        message?.what = 1008
                        message?.obj = list
                        updateHandler?.sendMessage(message!!)
                    }
                }
            }

        }
    }

    private fun onDownloadFinished(){
        progressDialog?.dismiss()
        // Clears the ignore flag so later automatic checks are not suppressed by an earlier
        // choice.
        perenceHelper?.putBoolean("isDownload",false)
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            checkInstallPermission()
        }else{
            installApk()
        }
    }

    override fun initData(state: Bundle, intent: Intent) {
        super.initData(state, intent)
        // Called after PreferenceHelper and UpdateHandler are created, so the check thread started
        // by autoCheckUpdate finds both.
        tv_version.text="V"+SystemUtils.checkLocalVer(this,packageName)
        tv_time.text=resources.getString(R.string.releaseTime)
        perenceHelper= PreferenceHelper(this,"CarGps")
        updateHandler= UpdateHandler(this)
        initListeners()
        autoCheckUpdate()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_update
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode==installRequestCode){
            // Below Android 8.0 no per-app install permission exists, so installation proceeds
            // directly.
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O||packageManager.canRequestPackageInstalls()){
                installApk()
            }else{
                showPermissionDialog("需要打开允许来自此来源，是否去设置中开启此权限？")
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if(requestCode==permissionRequestCode){
            // An empty result array, as from an interrupted request, is treated the same as a
            // denial.
            if(grantResults.size==0||grantResults[0]!=PackageManager.PERMISSION_GRANTED){
                openUnknownSourcesSettings()
            }else{
                installApk()
            }
        }
    }

    fun showDownloadProgress(value:Float){
        // The dialog is created once and reused, so repeated progress messages only update it. The
        // float percentage is truncated to an int, on ProgressDialog's default range of 0 to 100.
        if(progressDialog==null){
            progressDialog=ProgressDialog(this)
            progressDialog!!.setMessage("正在下载客户端")
            progressDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        }
        progressDialog!!.progress=value.toInt()
        progressDialog!!.show()
    }

    fun showUpdateDialog(list:ArrayList<String>?){

        var view=layoutInflater.inflate(R.layout.version_update,null)
        var dialog=showDialog(view)
        var builder=StringBuilder()
        builder.append("\n")
        // Lines strictly between the first and the last are shown as release notes. Example: a
        // 5-line list gives len 4 and appends indices 1 to 3; index 0 is the version code and
        // index 4 is compared with "T".
        var len=list!!.size-1
        for(i in 1..len-1){
            builder.append(list[i]).append("\n")
        }
        (dialog.findViewById<View>(R.id.update_content) as TextView).text=builder

        var update_ignore=dialog.findViewById<View>(R.id.update_ignore) as CheckBox
        var isDownload= perenceHelper?.getBoolean("isDownload")
        // The checkbox starts from the saved "isDownload" value, so an earlier ignore choice is
        // shown again.
        update_ignore.isChecked=isDownload!!

        var update_ok=dialog.findViewById<View>(R.id.update_ok) as Button
        var update_cancel=dialog.findViewById<View>(R.id.update_cancel) as Button

        update_ok.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
                downloadApk(Constant.APK_URL)
            }
        } )

        update_cancel.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
                // Cancelling saves the ignore choice, but a final line of "T" forces it back to
                // false, so the automatic check keeps offering that version.
                perenceHelper?.putBoolean("isDownload",update_ignore.isChecked)
                var string= list?.get(list!!.size-1)
                if("T" ==string){
                    perenceHelper?.putBoolean("isDownload",false)
                }
            }
        })

    }

    /**
     * Only shows a fixed toast.
     */
    fun toastLaterVer(){
        showToast("当前已是最新版!")
    }
}
