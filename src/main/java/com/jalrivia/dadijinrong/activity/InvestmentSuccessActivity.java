/*
 * Shows the result of a finished investment, taken from a SuccessModel passed in the launching
 * Intent, and offers to view the product or share it. onCreate sets the layout and calls initView.
 * initView registers the Umeng share handlers, reads the "success" and "TYPE" extras, binds the
 * views and then calls initData to fill them. The title back icon and the Back key both leave
 * through returnPurchase, which broadcasts INVEST_DONE_BROADCAST_ACTION before closing. The share
 * button rebuilds the Umeng share panel and its content on each press.
 */
package com.jalrivia.dadijinrong.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.ycb.dadijinrong.control.base.BaseActivity;
import com.sc.ycb.dadijinrong.model.SuccessModel;
import com.sc.ycb.dadijinrong.utils.DensityUtil;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 投资成功
 */
public class InvestmentSuccessActivity extends BaseActivity {

    private ImageView iv_back;
    private Button bt_lookenjoy,bt_fenxiang;
    private RelativeLayout rl_huan;
    private TextView tv_title,tv_touzhi,tv_gongxi,tv_shijian,tv_01;
    private Dialog dialog;
    private String type;
    private SuccessModel successModel;
    /**
     * One Umeng controller is used both by shareUM and by onActivityResult, so a login result can
     * be matched to the handler registered on it.
     */
    final UMSocialService mController1 = UMServiceFactory.getUMSocialService("com.umeng.share");
    //微信
    String appId = "YOUR_WEIXIN_APP_ID";
    String appSecret = "YOUR_WEIXIN_APP_SECRET";
    /**
     * Broadcast action sent by returnPurchase when this screen closes; receivers can also check
     * the extra named by INVEST_DONE_BROADCAST_NAME, whose value is the same string as its key.
     */
    public static final String INVEST_DONE_BROADCAST_ACTION = "com.example.investdone";
    public static final String INVEST_DONE_BROADCAST_NAME = "investdone";
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investsuccess);
        context=this;
        initView();
    }

    /**
     * The handlers for SMS, WeChat, WeChat Moments, QQ and Qzone are added here, before any share
     * is attempted, so the panel opened by shareUM can use them.
     */
    private void initView() {
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
        //微信
        UMWXHandler wxHandler = new UMWXHandler(this,appId,appSecret);
        wxHandler.addToSocialSDK();
        //朋友圈微信
        UMWXHandler wxCircleHandler = new UMWXHandler(this,appId,appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        //QQ
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
        //qq空间
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
        Intent intent = getIntent();
        // successModel must be non-null, because initData and every later click read its getters
        // without a check.
        successModel = (SuccessModel) intent.getSerializableExtra("success");
        type = intent.getStringExtra("TYPE");
        dialog = ToastUtil.getDialog(this);
        ToastUtil.setDialogText(dialog, "加载中...");
        rl_huan = (RelativeLayout) findViewById(R.id.rl_huan);
        DensityUtil.setViewH(rl_huan, this);
        tv_title = (TextView) findViewById(R.id.m_title_center);
        tv_title.setText("投资成功");
        iv_back = (ImageView) findViewById(R.id.iv_m_title_back);
        iv_back.setVisibility(View.VISIBLE);
        tv_touzhi = (TextView) findViewById(R.id.tv_touzhi);
        tv_gongxi = (TextView) findViewById(R.id.tv_gongxi);
        tv_shijian = (TextView) findViewById(R.id.tv_shijian);
        tv_01 = (TextView) findViewById(R.id.tv_01);
        bt_lookenjoy = (Button) findViewById(R.id.bt_lookenjoy);
        bt_fenxiang = (Button) findViewById(R.id.bt_fenxiang);
        // Must run after the findViewById calls above, since initData writes into those views.
        initData();
        setOnClick(iv_back, bt_lookenjoy,bt_fenxiang);
    }

    private void initData() {
        // Single quotes are turned into double quotes before parsing, so a description such as
        // <font color='#f00'>5%</font> reaches Html.fromHtml as <font color="#f00">5%</font>.
        String desc = successModel.getInvestDesc().replace("'", "\"");
        tv_gongxi.setText(successModel.getInvestType());
        tv_touzhi.setText(successModel.getInvestAmount());
        tv_shijian.setText(successModel.getInterestbegin());
        tv_01.setText(Html.fromHtml(desc));
    }

    /**
     * Each call resets the platform list, opens the panel, then attaches fresh content objects
     * built from the same SuccessModel fields. Qzone, QQ, WeChat and Moments each get the same
     * title, description, target link and image. SMS gets only the hyperlink.
     */
    public void shareUM(){
        mController1.getConfig().setPlatforms(
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.SINA,
                SHARE_MEDIA.TENCENT,
                SHARE_MEDIA.RENREN,
                SHARE_MEDIA.EMAIL,
                SHARE_MEDIA.EVERNOTE,
                SHARE_MEDIA.FACEBOOK,
                SHARE_MEDIA.GOOGLEPLUS,
                SHARE_MEDIA.INSTAGRAM,
                SHARE_MEDIA.LAIWANG,
                SHARE_MEDIA.LAIWANG_DYNAMIC,
                SHARE_MEDIA.LINKEDIN,
                SHARE_MEDIA.PINTEREST,
                SHARE_MEDIA.POCKET,
                SHARE_MEDIA.SMS,
                SHARE_MEDIA.TWITTER,

                SHARE_MEDIA.YIXIN,
                SHARE_MEDIA.YIXIN_CIRCLE,
                SHARE_MEDIA.YNOTE,
                SHARE_MEDIA.WHATSAPP);
        // Douban is removed after the platform list is set, so it is not offered in the panel.
        mController1.getConfig().removePlatform( SHARE_MEDIA.DOUBAN);
        // 打开分享面板
        mController1.openShare(this, false);
        // One image object built from getSharePic is reused as the default media and inside every
        // platform-specific content object.
        UMImage urlImage = new UMImage(this, successModel.getSharePic());
        mController1.setShareMedia(urlImage);
        //qq空间
        QZoneShareContent qzone = new QZoneShareContent();
        //设置分享文字
        qzone.setShareContent(successModel.getShareDesc());
        //设置点击消息的跳转URL
        qzone.setTargetUrl(successModel.getSharehyperlink());
        //设置分享内容的标题
        qzone.setTitle(successModel.getShareTitle());
        //设置分享图片
        qzone.setShareMedia(urlImage);
        mController1.setShareMedia(qzone);
        //qq
        QQShareContent qqShareContent = new QQShareContent();
        //设置分享文字
        qqShareContent.setShareContent(successModel.getShareDesc());
        //设置分享内容的标题
        qqShareContent.setTitle(successModel.getShareTitle());
        //设置分享图片
        qqShareContent.setShareMedia(urlImage);
        //设置点击分享内容的跳转链接
        qqShareContent.setTargetUrl(successModel.getSharehyperlink());
        mController1.setShareMedia(qqShareContent);
        //微信
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        //设置分享文字
        weixinContent.setShareContent(successModel.getShareDesc());
        //	设置title
        weixinContent.setTitle(successModel.getShareTitle());
        //设置分享内容跳转URL
        weixinContent.setTargetUrl(successModel.getSharehyperlink());
        //设置分享图片
        weixinContent.setShareMedia(urlImage);
        mController1.setShareMedia(weixinContent);
        //微信朋友圈
        CircleShareContent circleMedia = new CircleShareContent();
        //设置分享文字
        circleMedia.setShareContent(successModel.getShareDesc());
        //设置title
        circleMedia.setTitle(successModel.getShareTitle());
        //设置分享图片
        circleMedia.setShareMedia(urlImage);
        //设置分享内容跳转URL
        circleMedia.setTargetUrl(successModel.getSharehyperlink());
        mController1.setShareMedia(circleMedia);
        //设置短信内容
        mController1.setShareContent(successModel.getSharehyperlink());
        SmsShareContent sms = new SmsShareContent();
        sms.setShareContent(successModel.getSharehyperlink());
        mController1.setShareMedia(sms);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is looked up among the handlers registered on the controller; a result
        // that no handler claims returns null and is ignored.
        UMSsoHandler ssoHandler = mController1.getConfig().getSsoHandler(requestCode) ;
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * The broadcast is sent first; the activity then finishes 200 ms later on a Handler made on
     * the calling thread, so receivers are notified before the screen goes away.
     */
    private void returnPurchase() {
        Intent intent = new Intent();
        intent.setAction(INVEST_DONE_BROADCAST_ACTION);
        intent.putExtra(INVEST_DONE_BROADCAST_NAME, INVEST_DONE_BROADCAST_NAME);
        sendBroadcast(intent);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 200);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only the key-down of Back is taken over and returned as handled. Every other key or
        // action goes to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            returnPurchase();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_m_title_back:
                returnPurchase();
                break;
            case R.id.bt_lookenjoy:
                Intent intent = new Intent();
                // The TYPE extra must be present. The value "old" opens MyProductXiangqingActivity
                // with IID and GAIN; any other value opens MyProductYueXiXiangqingActivity with
                // IID only.
                if(type.equals("old"))
                {
                    intent.setClass(this,MyProductXiangqingActivity.class);
                    intent.putExtra("IID", successModel.getIid());
                    intent.putExtra("GAIN", successModel.getGain());
                }else{
                    intent.setClass(this,MyProductYueXiXiangqingActivity.class);
                    intent.putExtra("IID", successModel.getIid());
                }
                startActivity(intent);
                break;
            case R.id.bt_fenxiang:
                // Sharing does not close this screen; the user can still view the product or go
                // back afterwards.
                shareUM();
                break;
        }
    }
}
