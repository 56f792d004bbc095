/*
 * Registers a tracking device for the current user from a serial number and a name, typed in or
 * filled from a scan. The submit button checks both fields, asks the server whether the name is
 * taken, and then either shows three suggested names or posts the add request. addTerminalResult
 * turns the server's result code into a message, a dialog or a move to the map screen; for three
 * models a version dialog first uploads a car image through upTerCarImg. The fields serialNumber,
 * deviceName, vipId and mapType are shared by these callbacks, so initData and the submit handler
 * must set them before any request returns.
 */
package com.prisafen.baidumap.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import app.core.common.base.BaseActivity
import app.core.common.util.PreferenceHelper
import app.core.common.util.SystemUtils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.prisafen.baidumap.R
import com.prisafen.baidumap.ui.view.TitleView
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import kotlinx.android.synthetic.main.activity_add_ter.*

import okhttp3.Call
import okhttp3.MediaType

import org.json.JSONException

class AddTerActivity : BaseActivity() {
    /**
     * Read from preferences; "AMap" selects MainActivity and any other value, including null,
     * selects MainBaiDuActivity.
     */
    private var mapType: String? = null
    /**
     * Refilled from the text fields on each submit tap, so the network callbacks and dialogs
     * always see the values of the latest tap.
     */
    private var serialNumber: String? = null
    private var deviceName: String? = null
    private var preferenceHelper: PreferenceHelper? = null
    private var vipId: String? = null
    /**
     * Passed to CaptureActivity and checked again in onActivityResult, so the scanner's result can
     * be told apart from other results.
     */
    private val scanRequestCode = 0x0004

    override fun getLayoutId(): Int {
        return R.layout.activity_add_ter
    }

    /**
     * Creates the "CarGps" preference store before anything else, because later methods
     * dereference preferenceHelper with !!; vipId is then sent with the add request.
     */
    override fun initData(savedInstanceState: Bundle?, persistentState: Intent?) {
        preferenceHelper = PreferenceHelper(this, "CarGps")
        vipId = preferenceHelper!!.getString("vid")
        mapType = preferenceHelper?.getString("maptype")
        initListeners()
    }

    private fun initListeners() {
        titleView.hiddenRight()
        titleView.setLeftbtnClickListener(object : TitleView.LeftClickListener {
            override fun onClickListener(view: View) {
                finish()
            }
        })

        // Opens the scanner; the scanned value comes back in onActivityResult under
        // scanRequestCode.
        scan_img.setOnClickListener {

            val intent = Intent(this, CaptureActivity::class.java)
            startActivityForResult(intent, scanRequestCode)
        }

        // The checks run in order: empty serial, non-digit serial, empty name, then a name with
        // forbidden characters. The first failure shakes its field, shows a message and ends the
        // tap, so no request is sent.
        bt_submit.setOnClickListener {
            val shake = AnimationUtils.loadAnimation(this, R.anim.shake)

            deviceName = et_name.text.toString()
            serialNumber = et_sn.text.toString()

            if ("" == serialNumber) {
                et_sn.startAnimation(shake)
                showMessage("请输入sn号码")
                return@setOnClickListener
            }
            
            // The pattern needs one or more digits and nothing else, so "12345" passes while "12
            // 34" and "123A" fail.
            if (!Regex("^\\d+$").matches(serialNumber!!)) {  //判断是否为数字
                et_sn.startAnimation(shake)
                showMessage("输入sn号码有误,请重新输入")
                return@setOnClickListener
            }

            if ("" == deviceName){
                et_name.startAnimation(shake)
                showMessage("请输入设备名称")
                return@setOnClickListener
            }

            if (!Regex("^[\\-A-Za-z0-9\u4e00-\u9fa5]+$").matches(deviceName!!)) {
                et_name.startAnimation(shake)
                showMessage("设备名称不能包含特殊字符")
                return@setOnClickListener
            }
            
            // Disabled so a second tap cannot start another request; it is re-enabled when the
            // name is taken, on a network error, or in addTerminalResult.
            bt_submit.isEnabled = false
            OkHttpUtils.get()
                    .url("http://service.example/Terminal/selTerTnameIsExist")
                    .addParams("tname", deviceName)
                    .addParams("jm",  SystemUtils.secretStr(deviceName))
                    .build()
                    .execute( object : StringCallback() {
                        // Result "0" means the name is already taken. commitTname is split on
                        // commas, and its first three parts become the suggestion rows, so
                        // "A1,A2,A3" shows "1. A1", "2. A2" and "3. A3". Any other result hides
                        // the suggestions and calls postAddTerminal with the button still
                        // disabled.
                        override fun onResponse(response: String?, id: Int) {
                            val obj = JSON.parseObject(response)
                            val resoultCode = obj.getString("result")
                            if ("0" == resoultCode) {
                                bt_submit.isEnabled = true
                                val commitTname = obj.getJSONObject("datas").getString("commitTname")
                                val arrayNameStr = commitTname.split(",")
                                ll_recommend_name.visibility = View.VISIBLE
                                name1.text = "1. ${arrayNameStr[0]}"
                                name2.text = "2. ${arrayNameStr[1]}"
                                name3.text = "3. ${arrayNameStr[2]}"
                                fillRecommendedName(arrayNameStr)
                            } else {
                                ll_recommend_name.visibility = View.GONE
                                postAddTerminal()
                            }
                        }
                        override fun onError(call: Call?, e: Exception?, id: Int) {
                            bt_submit.isEnabled = true
                            showMessage("网络异常，请稍后重试")
                        }
                    })
        }
    }

    /**
     * A tap only copies the suggestion into the name field; the user must press submit again,
     * which repeats the name check.
     */
    private fun fillRecommendedName(recommendNameList: List<String>) {
        name1.setOnClickListener {
            et_name.setText(recommendNameList[0])
        }
        name2.setOnClickListener {
            et_name.setText(recommendNameList[1])
        }
        name3.setOnClickListener {
            et_name.setText(recommendNameList[2])
        }
    }

    @Throws(JSONException::class)
    fun addTerminalResult(obj: org.json.JSONObject) {
        val res = obj.getString("result")
        println("res::" + res)
        bt_submit.isEnabled = true
        var msg= ""
        when {
        "1" == res -> {
            val str = "android用户" + vipId + "添加设备sn:" + serialNumber + "设备名称:" + deviceName
            SystemUtils.clientLog(vipId, str)
            var model = ""
            var strSucess = "请确保设备安装位置上方无金属覆盖物,首次定位时建议您行驶或移动一小段路程!"
            // If datas or one of its keys is missing, the exception is caught. The default hint
            // and the empty model are kept, so the plain success dialog still appears.
            try {
                val datas = obj.getJSONObject("datas")
                if(datas != null){
                    val success = datas.getString("success")
                    if(""!= success){
                        strSucess = success
                    }
                    model = datas.getString("model")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // For these three models, a dialog the user cannot dismiss asks for a version. Each
            // choice sends a different image name to upTerCarImg, and the return skips the direct
            // success dialog below.
            if("ET02D专用" == model || "ET02D通用版" == model || "GT02D通用版" == model)
            {
                val dialog = Dialog(this@AddTerActivity, R.style.MyDialog)
                val view = layoutInflater.inflate(R.layout.select_model_dialog, null)
                dialog.setContentView(view)
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
                val qm_ver = dialog.findViewById<TextView>(R.id.qm_ver) as TextView
                val ele_ver = dialog.findViewById<TextView>(R.id.ele_ver) as TextView

                qm_ver.setOnClickListener {
                    dialog.dismiss()
                    upTerCarImg("101.png",strSucess)
                }

                ele_ver.setOnClickListener {
                    dialog.dismiss()
                    upTerCarImg("103.png", strSucess)
                }
                return
            }

            showAddSuccessDialog(strSucess, model)
            return
        }
        "0" == res -> msg = "设备IMEI号异常，请核实后重新输入"

        "500" == res -> msg = "添加失败，请联系客服"

        "3" == res -> msg = "添加出错，请联系售后人员"

        "4" == res -> msg = "设备名称已存在，请修改!"

        "5" == res -> msg = "此IMEI号已被使用，请勿重复添加!"

        "6" == res ->{
            //设备已经绑定
            val dialog = myShowDialog(R.layout.dialog_base)
            (dialog.findViewById<TextView>(R.id.tv_title) as TextView).text = "温馨提示"
            (dialog.findViewById<TextView>(R.id.tv_content) as TextView).text = "设备已被绑定在当前账户下，可直接查看设备信息"
            (dialog.findViewById<ImageButton>(R.id.tv_cancel) as ImageButton).setOnClickListener {
                // Cancel opens TerList2Activity and closes this screen.
                dialog.dismiss()
                startActivity(Intent(this,TerList2Activity::class.java))
                finish()
            }
            (dialog.findViewById<TextView>(R.id.tv_sure) as TextView).text = "查看"
            (dialog.findViewById<TextView>(R.id.tv_sure) as TextView).setOnClickListener {
                val intent = Intent()
                // Uses the same map choice as the success path: "AMap" opens MainActivity,
                // anything else MainBaiDuActivity.
                intent.setClass(this@AddTerActivity,if("AMap" == mapType)MainActivity::class.java else MainBaiDuActivity ::class.java)
                intent.putExtra("sn",serialNumber)
                intent.putExtra("tertag",0)
                val focusTag = obj.getString("focus")
                val type = this@AddTerActivity.intent.getStringExtra("loadType")
                // This value replaces the 0 put above. If focus is "1" the value is 1; otherwise
                // loadType "1" gives 2, "3" gives 3, and any other value gives 4.
                intent.putExtra("tertag",if("1" == focusTag)1 else if("1" == type)2 else if("3" == type) 3 else 4)
                startActivity(intent)
                finish()
            }
            return
        }


        "7" == res ->    msg = "此IMEI号不属于本平台!"

        else -> return
    }
    // Only the message-only branches reach this line; the other branches return earlier.
    showMessage(msg)
    }

    /**
     * Posts the serial number and the chosen image name as JSON. The success dialog follows
     * whether the upload succeeds or fails, and the response body is not read.
     */
    private fun upTerCarImg(carimg: String,successstr:String) {
        val json_serinum = JSONObject()
        json_serinum["sn"] = serialNumber
        json_serinum["carimg"] = carimg
        json_serinum["jm"] = SystemUtils.secretStr(serialNumber)
        println("params:" + json_serinum.toJSONString())
        OkHttpUtils.postString()
                .url("http://service.example/Terminal/upTerCarImg")
                .content(json_serinum.toJSONString())
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        e?.printStackTrace()
                        // The image name, not the server's model, goes to showAddSuccessDialog as
                        // its model, and is later stored and passed on to the map screen.
                        showAddSuccessDialog(successstr, carimg)
                    }

                    override fun onResponse(response: String?, id: Int) {
                        showAddSuccessDialog(successstr, carimg)
                    }
                })
    }

    /**
     * Shows the hint text in a dialog that only its button can close. Confirming counts the
     * device, stores it as the centred car for this user, and opens the map screen in a new task.
     */
    private fun showAddSuccessDialog(successStr:String,model:String) {
        val dialog = Dialog(this@AddTerActivity, R.style.MyDialog)
        val view = layoutInflater.inflate(R.layout.term_sucess, null)
        dialog.setContentView(view)
        val hintContent = dialog.findViewById<TextView>(R.id.hint_content) as TextView
        hintContent.text = successStr
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        (dialog.findViewById<Button>(R.id.bind_ok) as Button).setOnClickListener {
            dialog.dismiss()

            // The counter is raised and saved on every confirmation. Only when it reaches exactly
            // 51 while loadType is "2" does type change to "3".
            var terNumber = preferenceHelper!!.getInt("ternumber")
            terNumber++
            preferenceHelper!!.putInt("ternumber", terNumber)
            var type = intent.getStringExtra("loadType")
            if (terNumber == 51 && "2" == type) {
                type = "3"
            }
            val vid = preferenceHelper?.getString("vid")
            // Both keys append the user id, once by concatenation and once by a template, so each
            // user keeps their own centred car and model.
            preferenceHelper?.putString("centercar" + vid, serialNumber)
            preferenceHelper?.putString("centermodel$vid", model)
            mapType = preferenceHelper?.getString("maptype")
            val intent = Intent()
            intent.setClass(this@AddTerActivity, if ("AMap" == mapType) MainActivity::class.java else MainBaiDuActivity::class.java)
            // Type "1" gives tertag 2, "2" gives 3 and "3" gives 4; any other type, including
            // null, adds no tertag. For example, a count going from 50 to 51 with loadType "2"
            // gives type "3" and tertag 4.
            when (type) {
                "1" -> intent.putExtra("tertag", 2)
                "2" -> intent.putExtra("tertag", 3)
                "3" -> intent.putExtra("tertag", 4)
            }
            intent.putExtra("startTag",true)
            intent.putExtra("sn", serialNumber)
            intent.putExtra("model", model)
            intent.putExtra("type",type)
            // CLEAR_TASK together with NEW_TASK removes this activity and the rest of its task,
            // which is why no finish() follows.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    /**
     * Builds the add request from the fields set by the submit tap and from vipId set in initData.
     * On error it re-enables submit here; on a response addTerminalResult re-enables it.
     */
    private fun postAddTerminal(){
        val json = org.json.JSONObject()
        json.put("sn", serialNumber)
        json.put("vip_id",vipId)
        json.put("tname", deviceName)
        json.put("types", "android")
        json.put("domain", "www.portal.example")
        json.put("jm", SystemUtils.secretStr(serialNumber))
        OkHttpUtils.postString()
                .url("http://service.example/Terminal/addTer")
                .content(json.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(object : StringCallback() {

                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        e?.printStackTrace()
                        bt_submit.isEnabled = true
                        showMessage("网络异常，请稍后重试")
                    }

                    override fun onResponse(response: String?, id: Int) {
                        val obj = org.json.JSONObject(response)
                        addTerminalResult(obj)
                    }
                })
    }

    /**
     * Acts only on a successful result for scanRequestCode. It reads the scanned text from the
     * "result" extra and asks terIsExist about it while a loading indicator shows.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //处理扫描结果（在界面上显示）
        if (resultCode == Activity.RESULT_OK && requestCode == scanRequestCode) {
            val reslutSn = data?.getStringExtra("result")
            showLoading("加载中")
            val json_serinum = JSONObject()
            json_serinum["sn"] = reslutSn
            json_serinum["jm"] = SystemUtils.secretStr(reslutSn)
            println("params:" + json_serinum.toJSONString())
            OkHttpUtils.postString()
                    .url("http://service.example/Terminal/terIsExist")
                    .content(json_serinum.toJSONString())
                    .mediaType(MediaType.parse("application/json;charset=utf-8"))
                    .build()
                    .execute(object : StringCallback() {
                        override fun onError(call: Call?, e: Exception?, id: Int) {
                            // An error only hides the indicator and leaves both fields unchanged.
                            hideLoading()
                            e?.printStackTrace()
                        }

                        // "0" uses the scanned value as the serial, "1" uses the server's "sn",
                        // "3" shows a message, and other codes change nothing. The default name is
                        // "A" plus the last eight characters, so "860123456789012" gives
                        // "A56789012".
                        override fun onResponse(response: String?, id: Int) {
                            hideLoading()
                            val obj = org.json.JSONObject(response)
                            val resoultCode = obj.getString("result")
                            if(resoultCode == "0"){
                                et_sn.setText(reslutSn)
                                et_name.setText("A"+ reslutSn?.substring(reslutSn.length - 8,
                                        reslutSn.length))
                            }else if(resoultCode == "1"){
                                val serinum = obj.getString("sn")
                                et_sn.setText(serinum)
                                et_name.setText("A"+ serinum?.substring(serinum.length - 8,
                                        serinum.length))
                            }else if(resoultCode == "3"){
                                showMessage("设备IMEI号异常，请联系客服")
                            }
                        }
                    })

        }
    }
}
