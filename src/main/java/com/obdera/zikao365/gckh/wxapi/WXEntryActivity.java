/*
 * Receives callbacks from the WeChat SDK: the activity hands its launching intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp. Share responses are only logged. Any
 * other response is treated as a login result: it notifies observers of callbackUri, shows a toast
 * and, on success, posts the authorization code through EventBus. Both branches finish the
 * activity, and onNewIntent sends a redelivered intent through the same path.
 */
package com.obdera.zikao365.gckh.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.obdera.framework.utils.log.Logger;
import com.obdera.zikao365.gcpj.login.helper.LoginUtils;
import com.obdera.zikao365.gcpj.login.model.entity.WxSuccessEvent;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.simple.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
    /**
     * Used only as a change signal: onResp calls notifyChange on it for every login response, so
     * observers registered on this URI learn that the callback arrived, whatever its result.
     */
    public static Uri callbackUri = Uri.parse("content://observer/wxcallback");
    private IWXAPI api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this,"WECHAT_APP_ID_PLACEHOLDER", false);
            api.registerApp("WECHAT_APP_ID_PLACEHOLDER");

        }
        // handleIntent parses the intent extras and dispatches them to onReq or onResp on this
        // activity.
        api.handleIntent(getIntent(), this);
        parseAuthResp(getIntent()) ;
    }

    private void parseAuthResp(Intent data){
        SendAuth.Resp resp=new SendAuth.Resp(data.getExtras()) ;
        if(resp.errCode == 0){
         //不用做操作
        }

    }

    @Override
    public void onReq(BaseReq req) {
        Log.e("weixin", req.toString());
        switch (req.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        String result = null;
        // Only share responses arrive as SendMessageToWX.Resp, and every other response type takes
        // the login branch below.
        if(resp instanceof SendMessageToWX.Resp) {  //微信分享回调
            // Codes other than these three are not logged, but the activity still finishes.
            switch(resp.errCode) {

                case BaseResp.ErrCode.ERR_OK:
                    Logger.print("--->成功","resp.errCode:"+resp.errCode) ;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Logger.print("--->ERR_USER_CANCEL","resp.errCode:"+resp.errCode) ;
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    Logger.print("--->ERR_SENT_FAILED","resp.errCode:"+resp.errCode) ;
                    break;
            }

            finish();
         }else {              //微信登录回调


            // Sent before the switch so that observers are told even on cancel or denial.
            getContentResolver().notifyChange(callbackUri, null);
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    LoginUtils.showToast(this,"同意授权");
                    try{
                        // If resp is not a SendAuth.Resp, the cast throws and no event is posted.
                        // The catch prints the trace and result still reads as ERR_OK.
                        String RETCODE = ((SendAuth.Resp) resp).code;
                        WxSuccessEvent event = new WxSuccessEvent();
                        event.setRetCode(RETCODE);
                        // Subscribers must listen on the "wx_success" tag to receive the code.
                        EventBus.getDefault().post(event, "wx_success");
                        result=BaseResp.ErrCode.ERR_OK+"";
                        Logger.print("--->ERR_OK","resp.errCode:"+resp.errCode);
                    }catch(Exception e){
                        e.printStackTrace();
                        result=BaseResp.ErrCode.ERR_OK+"";
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    LoginUtils.showToast(this, "取消授权");
                    result=BaseResp.ErrCode.ERR_USER_CANCEL+"";
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    LoginUtils.showToast(this,"拒绝授权");
                    result=BaseResp.ErrCode.ERR_AUTH_DENIED+"";
                    break;
                // Any other code is logged with result set to the ERR_OK value.
                default:
                    result=BaseResp.ErrCode.ERR_OK+"";
                    break;
            }
            Logger.print("WXEntryActivity--微信回调消息","code："+resp.errCode+",result："+result) ;
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that
        // created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
}
