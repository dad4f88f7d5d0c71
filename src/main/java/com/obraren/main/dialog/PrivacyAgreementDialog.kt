/*
 * Shows a non-cancelable consent dialog that explains the user agreement and privacy policy, with
 * two tappable links that open their web pages through Navigator. Callers use show(runnable),
 * which stores the callback before showing. Agreeing dismisses the dialog and runs the callback.
 * Disagreeing opens PrivacyAgreementAgainDialog, whose own confirmation dismisses this dialog and
 * runs the same callback. Showing and each button tap send a Sensors Data event with the same
 * title and style properties.
 */
package com.obraren.main.dialog

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SpanUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.obraren.base.view.textview.FakeBoldTextView
import com.obraren.business.dialog.AnimationDialog
import com.obraren.main.R
import org.json.JSONObject
import unnamed.Navigator
import unnamed.WebUrls

class PrivacyAgreementDialog(context: Context) : AnimationDialog(context) {

    /**
     * Set only in show(runnable); both consent paths call it with ?., so nothing runs while it is
     * null.
     */
    private var runnable:Runnable? = null


    override fun getLayoutResource(): Int {
        return R.layout.dialog_privacy_agreement_layout
    }

    override fun init() {
        // Back presses and outside taps cannot close it, so the user has to pick a button.
        setCancelable(false)
        findViewById<FakeBoldTextView>(R.id.tv_title).text = "欢迎使用" + AppUtils.getAppName()
        findViewById<TextView>(R.id.tv_detail).text =
            "亲爱的用户，欢迎您信任并使用" + AppUtils.getAppName() + "！\n" + "我们依据相关法律制定了《用户协议》和《隐私政策》帮助您了解我们、使用、储存和共享个人信息的情况，请您在点击之前仔细阅读并充分理解相关条款，方便您了解自己的相关权利。\n" + "【请您留意】我们将通过《隐私政策》向您说明：\n" + "您在使用我们产品或服务时，将会提供与具体功能相关的个人信息(可能涉及地理位置等)，如您不希望开启相关功能，可停止使用对应服务，" + AppUtils.getAppName() + "将不会开启与用户使用的服务无关的功能。\n" + "当我们要将信息用于本策略未载明的其它用途时，会事先征求您的同意。\n" + "当我们要将基于特定目的收集而来的信息用于其他目的时，会事先征求您的同意。\n" + "您在注册" + AppUtils.getAppName() + "软件账户或使用" + AppUtils.getAppName() + "服务的过程中，向" + AppUtils.getAppName() + "提供的相关个人信息，例如真实姓名、手机号码、电子邮件、IP地址(下称“个人信息”)等，我们将采取必要措施保护您的个人信息的安全。"
        // The link sentence is assembled piecewise: a plain prefix, two clickable span pieces
        // built against tv_desc so SpanUtils can make that view react to span taps, and plain
        // joining text.
        val stringBuilder = SpanUtils.with(null).append("您可以通过阅读完整版")
            .create()
        stringBuilder.append(SpanUtils.with(findViewById<TextView>(R.id.tv_desc))
            .append("《用户协议》")
            .setClickSpan(object : ClickableSpan() {
                // Not calling super keeps the default underline off and only sets the link color.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#0090FF")
                }

                override fun onClick(widget: View) {
                    Navigator.navigation(
                        WebUrls.getUserAgreementUrl(), context
                    )
                }
            }).create())
            .append("和")
            .append(SpanUtils.with(findViewById<TextView>(R.id.tv_desc))
                .append("《隐私协议》")
                .setClickSpan(object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.parseColor("#0090FF")
                    }

                    override fun onClick(widget: View) {
                        Navigator.navigation(
                            WebUrls.getPrivacyPolicyUrl4ARouter(), context
                        )//隐私页面
                    }
                }).create())
            .append("了解详细信息。如您同意，请点击“同意”开始接受我们的服务。")
        findViewById<TextView>(R.id.tv_desc).text = stringBuilder
        findViewById<TextView>(R.id.agree).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?)  {
                // Dismissing comes before the callback, so the callback runs once the dialog is
                // already closed.
                dismissNoAnimation()
                runnable?.run()

                // The try keeps a JSON or SDK exception from escaping the click after the callback
                // has already run.
                try {
                    val properties = JSONObject()
                    properties.put("pop_title", "隐私申明弹窗")
                    // The button's visible label is recorded, so agree and disagree taps are told
                    // apart by their text.
                    properties.put("pop_button_element",findViewById<TextView>(R.id.agree).text.toString() )
                    properties.put("pop_style_ad", "普通弹窗")
                    SensorsDataAPI.sharedInstance().track("PopClick", properties)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        })
        findViewById<TextView>(R.id.disagree).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // This dialog stays open here; the follow-up dialog's callback dismisses it and
                // runs the same runnable, so consent can still be given from there.
                PrivacyAgreementAgainDialog(context).show(Runnable {
                    dismissNoAnimation()
                    runnable?.run()
                })
                try {
                    val properties = JSONObject()
                    properties.put("pop_title", "隐私申明弹窗")
                    properties.put("pop_button_element",findViewById<TextView>(R.id.disagree).text.toString() )
                    properties.put("pop_style_ad", "普通弹窗")
                    SensorsDataAPI.sharedInstance().track("PopClick", properties)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

            }
        })

    }

    fun show(runnable: Runnable) {
        // With no activity behind the context, nothing is shown, runnable stays unset and no
        // PopShow event is sent.
        if(ActivityUtils.getActivityByContext(context) == null){
            return
        }
        this.runnable = runnable
        super.show()

        // PopShow carries the same title and style as the click events but no button element.
        val properties = JSONObject()
        properties.put("pop_title", "隐私申明弹窗")
        properties.put("pop_style_ad", "普通弹窗")
        SensorsDataAPI.sharedInstance().track("PopShow", properties)


    }
}
