package com.bribevan.ecnsflutter

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.TextView

import com.bribevan.ecnsflutter.news.NewsViewFlutterPlugin
import com.bribevan.ecnsflutter.plugin.FlutterPluginJumpToAct
import com.bribevan.ecnsflutter.plugin.MyFlutterEventPlugin
import com.bribevan.ecnsflutter.webview.WebViewFlutterPlugin
import com.umeng.analytics.MobclickAgent

import io.flutter.app.FlutterActivity
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity : FlutterActivity() {
    private val TAG = "OpenClickActivity"
    private val KEY_MSGID = "msg_id"
    private val KEY_WHICH_PUSH_SDK = "rom_type"
    private val KEY_TITLE = "n_title"
    private val KEY_CONTENT = "n_content"
    private val KEY_EXTRAS = "n_extras"
    private var mTextView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //增加flutter start
        GeneratedPluginRegistrant.registerWith(this)
        FlutterPluginJumpToAct.registerWith(this)
        FlutterPluginJumpToAct.registerWith(this)
        MyFlutterEventPlugin.registerWith(this, MyFlutterEventPlugin.getInstance())
        NewsViewFlutterPlugin.registerWith(this, savedInstanceState)
        WebViewFlutterPlugin.registerWith(this, savedInstanceState)
        //增加flutter end

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first launch; handleOpenClick removes the payload it
        // passes on, so a later resume does not send it again.
        handleOpenClick()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    // Reads the push payload from the intent data or the "JMessageExtra" extra and hands it to PushUtils
    private fun handleOpenClick() {
        Log.d(TAG, "用户点击打开了通知")
        var data: String? = null
        if (intent.getData() != null) {
            data = getIntent().getData().toString();
        }
        // The intent URI takes priority; the "JMessageExtra" extra is read only when the URI is
        // absent or its string is empty.
        if (TextUtils.isEmpty(data)) {
            if (intent.getExtras() != null) {
                data = intent.getExtras().getString("JMessageExtra");
            }
        }
        Log.w(TAG, "msg content is $data");
        // With neither source present, nothing is passed on and the resume carries on normally.
        if (TextUtils.isEmpty(data)) {
            return
        } else {
            PushUtils(this, data.toString())
            intent.setData(null)
            intent.removeExtra("JMessageExtra")
        }
    }
}
