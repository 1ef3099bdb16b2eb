/*
 * Runs a network check screen. When data loads, a background thread resolves two fixed host names
 * to IP addresses and then signals a main-thread Handler, which loads into the WebView a signed
 * log URL carrying those addresses. portalIp and memberIp are the state the resolver thread and
 * the handler share; they start empty and stay empty if resolution fails. The WebViewClient sends
 * video and zip links to external viewers and loads every other URL in the same WebView.
 */
package com.obdera.zikao365.gcpj.mine.view.impl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.DateUtil2;
import com.obdera.framework.common.util.ConfigManager;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.framework.storage.crypto.Encryptor;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelTranslucentActivity;

import java.net.InetAddress;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NetWorkActivity extends BaseModelTranslucentActivity {

    private WebView webView;
    private String portalIp = "";
    private String memberIp = "";

    /**
     * A Handler built with no looper argument binds to the looper of the thread that creates the
     * activity. The resolver thread posts here so that WebView.loadUrl runs on that thread, not on
     * the background one. The message's contents are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            webView.loadUrl(buildLogUrl());
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.indexOf(".3gp") != -1 || url.indexOf(".mp4") != -1 || url.indexOf(".flv") != -1) {
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);

                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimeType);
                startActivity(intent);
            } else if (url.indexOf(".zip") != -1) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(url));
                view.getContext().startActivity(intent);
            } else {
                view.loadUrl(url);
            }


            // Returning true for every URL means the WebView never navigates by itself; ordinary
            // pages are loaded explicitly in the else branch above.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.log("news is loading", url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.log("news load finish", url);
        }

    };
    private WebChromeClient webChromeClient = new WebChromeClient() {

    };

    @Override
    protected void initData() {
        setContentView(R.layout.network_detail);
    }

    @Override
    protected void initParams() {
        webView = findViewById(R.id.network_web);
        titleView.getTitleView().setText("检测网络");
        titleView.getRightView().setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        titleView.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        // The lookup starts before JavaScript and the clients are set. The handler's loadUrl can
        // only run after this call returns, provided loadData runs on the handler's thread, so the
        // clients are in place before the log URL loads.
        resolveHosts();
        //启用js
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
    }

    @Override
    protected void releaseResources() {

    }

    private void resolveHosts() {
        new Thread() {
            @Override
            public void run() {
                try {
                    InetAddress portalInetAddress = InetAddress.getByName("portal.learnhub.example");
                    InetAddress memberInetAddress = InetAddress.getByName("member.financeschool.example");
                    // Both assignments come after both lookups. If either lookup throws, both
                    // addresses stay empty. The message is still sent after the catch, so the log
                    // URL loads either way, with data "portal： member：".
                    portalIp = portalInetAddress.getHostAddress();
                    memberIp = memberInetAddress.getHostAddress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    private String buildLogUrl() {
        Map<String, String> maps = new HashMap<>();
        // 生成时间
        String time = DateUtil2.format(new Date());
        // 密钥
        String key = ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY");
        String data = "portal：" + portalIp + " member：" + memberIp;
        // The digest input is "1" (the same value as platformSource), then time, data and the
        // configured key, in that order. The key only enters the digest and is never put in the
        // query parameters. Changing any of these parameter values means changing the digest input
        // to match.
        String pkey = Encryptor.digest("1" + time + data + key);
        maps.put("pkey", pkey);
        maps.put("time", time);
        maps.put("platformSource", "1");
        maps.put("data", data);
        String logUrl = "http://member.financeschool.example/mobile/api/log.shtm";
        logUrl = StringUtil2.buildUrl(logUrl, maps);
        return logUrl;
    }
}
