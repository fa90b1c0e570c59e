/*
 * Bridges a Flutter method channel to native Android code: payment through UnifyPayPlugin,
 * Hikvision cloud SDK setup, a video detail screen and a web view screen. Most calls reply at
 * once. "pay" and "webView" instead store their Flutter result and set canSetReply, and onRestart
 * answers that stored result with "success" once this activity comes back to the foreground.
 */
package com.zaldavan.star_chef_merchant

import android.content.Intent
import com.chinaums.pppay.unify.UnifyPayPlugin
import com.chinaums.pppay.unify.UnifyPayRequest
import com.zaldavan.star_chef_merchant.util.Logs
import com.zaldavan.star_chef_merchant.video.CloudSdkHelper
import com.zaldavan.star_chef_merchant.video.VideoDetailActivity
import com.zaldavan.star_chef_merchant.webview.CustomWebViewActivity
import com.hikvision.cloud.sdk.CloudOpenSDK
import com.hikvision.cloud.sdk.core.OnCommonCallBack
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity : FlutterActivity() {
    /**
     * The Dart side must open a MethodChannel with this same name; calls on any other channel
     * never reach the handler below.
     */
    private val channelPay = "star_chef_merchant"
    /**
     * Set only by "pay" and "webView" and cleared in onRestart, so each stored result gets at most
     * one reply.
     */
    private var canSetReply = false

    /**
     * Holds the pending reply for "pay" or "webView"; a later deferred call overwrites it, so only
     * the latest one is answered in onRestart.
     */
    lateinit var result: MethodChannel.Result

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)

        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, channelPay).setMethodCallHandler { call, result ->
            when (call.method) {
                "pay" -> {
                    val request = UnifyPayRequest()

                    // The value is read as Any and turned into a string, so a Dart int 1 becomes
                    // "1", not "01", and selects channel "02"; a missing argument becomes "null"
                    // and also selects "02".
                    val payType = call.argument<Any>("payChannel").toString()
                    if (payType == "01") {
                        request.payChannel = "01"
                    } else {
                        request.payChannel = "02"
                    }
                    request.payData = call.argument<String>("payData")
                    // No reply is sent here because sendPayRequest returns before the user
                    // finishes paying; onRestart later replies "success" whatever the payment
                    // outcome was.
                    canSetReply = true
                    this.result = result
                    //支付
                    UnifyPayPlugin.getInstance(this).sendPayRequest(request)
                }
                "init_video_sdk" -> {
                    //初始化 video sdk
                    val instance = CloudOpenSDK.getInstance()
                    // When the SDK is already initialized, it replies "0" without reading the
                    // token.
                    if (instance.isInitSuccess()) {
                        result.success("0")
                    } else {
                        val token = call.argument<String>("token")
                        CloudSdkHelper.initCloudOpenSDKConfig(
                            application,
                            token,
                            object : OnCommonCallBack {
                                override fun onSuccess() {
                                    // Both callbacks reply through success, with "0" or "-1", so
                                    // Dart tells failure apart by the value rather than by an
                                    // error.
                                    result.success("0")
                                    Logs.e("SDK初始化成功")
                                }

                                override fun onFailed(e: Exception) {
                                    result.success("-1")
                                    Logs.e("SDK初始化失败")
                                }
                            }
                        )
                    }
                }
                "navigate_video_detail" -> {
                    //跳转视频详情
                    val token = call.argument<String>("token")
                    val serialNo = call.argument<String>("serialNo")
                    val channelNo = call.argument<Int>("channelNo")
                    val facilityName = call.argument<String>("facilityName")
                    val storeName = call.argument<String>("storeName")
                    val kitchenCode = call.argument<String>("kitchenCode")
                    val channelName = call.argument<String>("channelName")
                    val intent = Intent()
                    // The extra keys must match the ones VideoDetailActivity reads; a missing
                    // argument is stored as a null extra.
                    intent.setClass(this, VideoDetailActivity::class.java)
                    intent.putExtra("token", token)
                    intent.putExtra("serialNo", serialNo)
                    intent.putExtra("channelNo", channelNo)
                    intent.putExtra("storeName", storeName)
                    intent.putExtra("facilityName", facilityName)
                    intent.putExtra("kitchenCode", kitchenCode)
                    intent.putExtra("channelName", channelName)
                    startActivity(intent)
                    // Replies right after starting the screen, so Dart does not wait for that
                    // screen to close.
                    result.success(null)
                }
                "webView" -> {
                    val url = call.argument<String>("url")
                    val title = call.argument<String>("title")
                    val checkPermission = call.argument<Boolean>("checkPermission")

                    // As with "pay", the reply waits until this activity is restarted after the
                    // web view closes.
                    this.result = result
                    canSetReply = true
                    val intent = Intent()
                    intent.setClass(this, CustomWebViewActivity::class.java)
                    intent.putExtra("url", url)
                    intent.putExtra("title", title)
                    intent.putExtra("checkPermission", checkPermission)
                    startActivity(intent)
                }
                "landscapeLeft" -> {
                    // Opens VideoDetailActivity with no extras at all, exactly as "landscapeRight"
                    // does.
                    val intent = Intent()
                    intent.setClass(this, VideoDetailActivity::class.java)
                    startActivity(intent)
                    result.success(null)
                }
                "landscapeRight" -> {
                    val intent = Intent()
                    intent.setClass(this, VideoDetailActivity::class.java)
                    startActivity(intent)
                    result.success(null)
                }
                else -> result.notImplemented()
            }
        }
    }

    override fun onRestart() {
        // onRestart runs when this stopped activity becomes visible again, for example after the
        // payment or web view screen closes; the flag keeps the lateinit result from being read
        // before any deferred call has set it.
        if (canSetReply){
            canSetReply = false
            result.success("success")
        }
        super.onRestart()
    }

}
