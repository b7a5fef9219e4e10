package business.video.view.dialog.share

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

import business.video.R
import business.video.view.dialog.share.model.ShareInfo
import business.video.view.dialog.share.model.ShareMessageEntity

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.alvobex.passportservicecontainer.PassportContainer

import component.mtj.StatisticsHelper
import component.net.NetHelper

import java.io.ByteArrayOutputStream

import kotlinx.android.synthetic.main.dialog_miniprogram_share_layout.view.*

import service.inter.ServiceLocator
import service.interfaces.ServiceTransfer
import service.net.callback.ModelCallback
import service.net.model.BaseModel
import service.share.ShareUtil
import service.share.model.WxMiniProgram

import component.toolkit.utils.ToastUtils
import uniform.custom.utils.WechatUtils
import uniform.custom.widget.BaseDialog

class ShareDialog(val activity: Activity?, private val thumbImgResId: Int,private val courseId:String,private val lessonId:String,private var title:String?,val videoTypeSource:String,private val source:String) : BaseDialog<ShareDialog>(activity) {

    override fun getView(inflater: LayoutInflater?): View {
        return inflater?.inflate(R.layout.dialog_miniprogram_share_layout,null)!!
    }

    override fun getStyle(): Int {
        return uniform.custom.R.style.DialogActivityTheme
    }

    private var shareToken = ""

    init {
        if (title.isNullOrEmpty()) title="这堂课太精彩了，快来一起听！"
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog.window?.apply {
            setWindowAnimations(R.style.bottom_common_dialog)
            setGravity(Gravity.CENTER)
            setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

    }

    override fun initListener() {
        super.initListener()
        contentView.view_close?.setOnClickListener {
            dismiss()
        }
        //分享
        contentView.bt_share?.setOnClickListener {
            StatisticsHelper.onStatisticEvent(activity,if (videoTypeSource=="1")"S0003-直播分享" else "S0004-回放分享","分享-微信小程序")
            if (WechatUtils.isWechatAvailable()){
                //请求数据
                requestShareToken()
            }else{
                ToastUtils.t("请安装微信~")
                dismiss()
            }
        }
    }

    //请求邀请分享
    private fun requestShareToken() {
        try {
            val map = ServiceTransfer.`$`().baseApi.commonParamsMap
            val url = ServiceTransfer.`$`().baseApi.buildUrlWithHost(ShareHostConfig(), ShareApi.shareMessagePath())
            map.put("course_id", courseId)
            map.put("lesson_id", lessonId)
            map.put("source", source)
            map.put("video_type", videoTypeSource)
            contentView?.view_loading?.visibility=View.VISIBLE
            NetHelper.getInstance().doGet()
                    .params(map).url(url)
                    .addHeader("Authorization",if (shareToken.isEmpty()) PassportContainer.token else shareToken)
                    .buildEvent()
                    .backOnMain(true)
                    .enqueue(object : ModelCallback<ShareMessageEntity>() {
                        override fun onError(exception: Exception) {
                            if (TextUtils.isEmpty(getThumbnailUrl())) {
                                onThumbnailReady("", null)
                            } else {
                                loadThumbnail("")
                            }
                        }

                        override fun onDataSuccess(baseModel: BaseModel<ShareMessageEntity>) {
                            if (TextUtils.isEmpty(getThumbnailUrl())) {
                                onThumbnailReady(baseModel.data?.share_token, null)
                            } else {
                                loadThumbnail(baseModel.data?.share_token)
                            }
                        }

                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //加载图片
    private fun loadThumbnail(token: String?) {
        try {
            val model = getModel()
            val url = if (videoTypeSource=="1") model?.shareUrl else model?.channel
            Glide.with(activity!!).asBitmap().load(url)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            onThumbnailReady(token, resource)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            onThumbnailReady(token, null)
                        }
                    })
        } catch (e: Exception) {
            onThumbnailReady(token, null)
        }
    }

    //延迟加载完成
    private fun onThumbnailReady(token: String?, bitmap: Bitmap?) {
        contentView?.view_loading?.visibility=View.GONE
        if (isShowing && !activity?.isDestroyed!! && !activity.isFinishing) {
            dismiss()
        }
        shareToMiniProgram(token,bitmap)
    }

    //跳转到微信分享图片
    private fun shareToMiniProgram(token: String?, bitmap: Bitmap?) {
        val path = token ?: ""
        val model: ShareInfo? = getModel()
        val image: ByteArray? = toPngBytes(bitmap)

        ShareUtil.shareMiniProgram(activity, WxMiniProgram().apply {
            wxMiniProgramUserName = model?.title
            wxMiniProgramPath = model?.description + path
            webUrl = shareUrl

            this.title = shareTitle
            this.description = ""
            thumbImgResId = this@ShareDialog.thumbImgResId
            thumbImgData = image
        })
    }

    //缩略图地址，直播与回放取不同配置
    private fun getThumbnailUrl(): String {
        val model = getModel()
        return if (videoTypeSource=="1") model?.shareUrl ?: "" else model?.channel ?: ""
    }

    //设置分享链接
    private val shareUrl: String=
    "https://share.example/marketing/index"

    //分享标题
    private val shareTitle: String?
        get() = if (videoTypeSource=="1") if (TextUtils.isEmpty(getModel()?.imageUrl)) title else getModel()?.imageUrl
        else if (TextUtils.isEmpty(getModel()?.qrCodeUrl)) title else getModel()?.qrCodeUrl

    private fun toPngBytes(bitmap: Bitmap?): ByteArray? {
        if (bitmap == null) {
            return null
        }
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        return baos.toByteArray()
    }

    companion object {

        //配置
        private fun getModel(): ShareInfo? {
            return try {
                JSON.parseObject(ServiceLocator.getInstance().configService.getConfig("dsmy_doushen_share_course_config"), ShareInfo::class.java)
            } catch (e: Exception) {
                null
            }
        }

        //是否支持分享
        fun isValid(courseId:String,lessonId:String): Boolean {
            return false
        }
    }

}
