// Stand-in for WeChat's old SDK (com.tencent.mm.sdk): a web page, named by its link.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
