/*
 * Background thread that checks the login session with a server on a fixed period and counts down
 * an offline allowance while the network is down. checkTask is first posted by setPeriod and runs
 * on a Handler bound to the thread that built this object; it feeds requests into a queue that run
 * drains. When offline, run deducts the period from the stored allowance. When online, it sends
 * the request, parses the code element of the XML reply and, on the main thread, broadcasts a kick
 * intent for certain codes. start, setPeriod and stopWatching control the lifecycle.
 */
package com.obdera.user;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.util.Xml;

import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.DateUtil2;
import com.obdera.core.common.util.DeviceUtil2;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.b.config.AppContext;
import com.obdera.b.storage.PreferenceHelper;
import com.obdera.framework.storage.crypto.Encryptor;
import com.obdera.net.http.request.HttpRequest;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.xmlpull.v1.XmlPullParser;

public class WatchDogThread extends Thread {

    public String secretKey = "YOUR_SECRET_KEY";
    private static long lastCheck = 0;
    /**
     * Defaults to 120000 ms, two minutes; it is also the amount checkOfflineTime deducts per tick.
     */
    private long period = 2 * 60 * 1000;
    private boolean needRecheck = false;
    /**
     * Created with no Looper argument, so it binds to the looper of the constructing thread, which
     * must have one.
     */
    private Handler handler = new Handler();
    // 队列为空时放入一次校验请求，并按周期重复
    private Runnable checkTask = new Runnable() {
        public void run() {
            if (queue != null) {
                if (queue.isEmpty()) {
                    queue.add(createRequest());
                }
            }
            if (handler != null) {
                handler.postDelayed(this, period);
            }
        }
    };
    private volatile boolean stopped = false;// 标记看门狗线程是否终止
    /**
     * Passes requests from checkTask to run; because checkTask only adds to an empty queue, at
     * most one request waits at a time.
     */
    private final BlockingQueue<HttpRequest> queue = new LinkedBlockingQueue<>();

    /**
     * stopped is set before the interrupt, so run sees it when take() is interrupted and leaves
     * the loop.
     */
    public void stopWatching() {
        try {
            stopped = true;
            if (handler != null) {
                handler.removeCallbacks(checkTask);
            }
            interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 看门狗线程运行入口
     */
    public void run() {
        //设置当前的线程优先级较低
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {

            HttpRequest request = null;
            try {
                request = queue.take();
            } catch (InterruptedException interrupted) {
                // An interrupt while stopped is false falls through with request null: offline the
                // allowance is still deducted, online nothing is sent.
                if (stopped) {
                    break;
                }
            }

            Logger.info("WatchDog", "WatchDog take");
            try {
                if (!NetworkUtil.isNetworkConnected(AppContext.getContext())) {//离线状态扣时间
                    checkOfflineTime(period);
                } else {
                    Logger.info("WatchDog", "WatchDog run");
                    if (request != null) {
                        // The network call runs on the io scheduler and the parsed code is handled
                        // on the main thread, so this loop doesn't wait for the reply.
                        request.build()
                                .map(createResponseMapper())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(createObserver());
                    }

                    if (needRecheck) {
                        checkOfflineTime(period);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.info("WatchDog", "WatchDog exception");
            }


        }
    }

    /**
     * Non-positive periods are ignored; otherwise the first check is queued 30 s after this call,
     * and later checks follow every period.
     */
    public void setPeriod(long period) {
        if (period <= 0) {
            Logger.info("WatchDog", "WatchDog period<=0 return ");
            return;
        }
        this.period = period;
        try {
            if (handler != null) {
                handler.postDelayed(checkTask, 30 * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Deducts the whole minutes in period from offline_use_time, which defaults to 2880 (48
     * hours), and broadcasts a kick once the allowance would reach zero. With period 120000 ms (2
     * minutes), 2880 becomes 2878, and a stored 2 or less is set to 0 and triggers the kick. A
     * period under 60000 ms rounds down to 0 minutes and deducts nothing.
     */
    private void checkOfflineTime(long period) {
        try {
            long running_time_minutes = (period / 1000) / 60;
            //计算剩余离线时间
            long offlinetime = PreferenceHelper.getInstance().getLong2("offline_use_time", 60 * 48);
            if (offlinetime <= running_time_minutes) {
                PreferenceHelper.getInstance().saveLong("offline_use_time", 0L);
                sendKickBroadcast("android.intent.action.BRAOADCAST_ACTION_KICK",
                        "您的离线时长已用完，请联网后重新认证");
            } else if (offlinetime - running_time_minutes <= 0) {
                PreferenceHelper.getInstance().saveLong("offline_use_time", 0L);
            } else {
                PreferenceHelper.getInstance().saveLong("offline_use_time", offlinetime - running_time_minutes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("WatchDog", e.toString());
        }
    }

    /**
     * The extras carry the message under WatchDog_message and the package name under pakagename;
     * the intent is sent through the application context.
     */
    private void sendKickBroadcast(String action, String message) {
        Intent kick = new Intent();
        kick.setAction(action);
        kick.putExtra("WatchDog_message", message);
        Context context = AppContext.getContext();
        kick.putExtra("pakagename", context.getPackageName());
        context.sendBroadcast(kick);
    }

    /**
     * Starts the thread only if it is not alive; a thread that has already finished can't be
     * restarted, and the resulting IllegalThreadStateException is caught and printed.
     */
    public synchronized void start() {
        try {
            boolean isExec = this.isAlive();
            if (!isExec) {
                super.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HttpRequest createRequest() {
        HttpRequest request = HttpRequest.builder()
                .baseUrl("http://portal.example/")
                .path("api/index.php")
                .params(buildParams())
                .build();
        return request;
    }

    /**
     * pkey is the Encryptor result over a fixed key, the formatted time, the command name, sid and
     * ssouid, in that order, and the same time value is also sent as the time parameter; mid is
     * the device id.
     */
    private WeakHashMap<String, Object> buildParams() {
        WeakHashMap<String, Object> map = new WeakHashMap<>();

        String sid = PreferenceHelper.getInstance().getString2("sid", "");
        String ssouid = PreferenceHelper.getInstance().getUid();
        String time = DateUtil2.format(new Date());
        String pkey = Encryptor.encrypt("YOUR_SECRET_KEY" + time + "ucChkUserLogin" + sid + ssouid);
        map.put("sid", sid);
        map.put("cmd", "ucChkUserLogin");
        map.put("ssouid", ssouid);
        map.put("selfsid", "0");
        map.put("time", time);
        map.put("pkey", pkey);
        map.put("mid", DeviceUtil2.getDeviceId(AppContext.getContext()));

        return map;
    }

    private Function<String, String> createResponseMapper() {
        Function<String, String> mapper = new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                // The response string is turned back into bytes for the pull parser, which reads
                // them as UTF-8.
                InputStream inputStream = new ByteArrayInputStream(s.getBytes());
                return parseCode(inputStream);
            }
        };
        return mapper;
    }

    /**
     * Returns the text of the last element named code, matched case-insensitively, or an empty
     * string if there is none; after a parse error it keeps whatever was found before the error.
     * For example, a reply whose code element holds -7 gives "-7".
     */
    private String parseCode(InputStream inputStream) {
        String code = "";
        try {
            XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
            parser.setInput(inputStream, "UTF-8");     //设置输入流 并指明编码方式

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if (name.equalsIgnoreCase("code")) {
                            code = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.info("WatchDog", "code = " + code);
        return code;
    }

    private Observer<String> createObserver() {
        Observer<String> observer = new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String value) {
                handleResult(value);
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged; the next checkTask tick queues a fresh request.
                Log.e("WatchDog", "onError: " + e.toString());
            }

            @Override
            public void onComplete() {

            }
        };
        return observer;
    }

    /**
     * Only "-7" and "-19" lead to action, each sending the kick broadcast with its own message;
     * any other code, including the empty string from a failed parse, is ignored.
     */
    private void handleResult(String result) {

        if ("-7".equals(result)) {
            Logger.info("WatchDog", "WatchDog sendBroadcast");
            sendKickBroadcast("android.intent.action.BRAOADCAST_ACTION_KICK", "您的账号已在其它终端登录，当前终端即将下线。");
        } else if ("-19".equals(result)) {
            sendKickBroadcast("android.intent.action.BRAOADCAST_ACTION_KICK", "SIDOVERTIME");
        }
    }
}
