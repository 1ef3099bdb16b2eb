// Stand-in for the Weibo SDK (com.sina.weibo.sdk): receives Weibo's answer.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
