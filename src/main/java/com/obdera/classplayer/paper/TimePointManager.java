/*
 * Keeps one shared list of time nodes, each an id with a start and end time, and answers lookups
 * between playback times and node ids. The list comes either from a network request, whose XML
 * reply is pull-parsed, or from a timepoint.xml file in a directory, which is DOM-parsed; a
 * network error or a pull-parse failure falls back to that local file. Each parser builds a new
 * list, hands it to the listener and only then sets the loaded flag that every lookup checks.
 * Loads first clear that flag through reset, the local load only when given a directory, so
 * lookups return their defaults until a parse succeeds.
 */
package com.obdera.classplayer.paper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.ConfigManager;
import com.obdera.framework.common.util.DateUtil2;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.framework.common.util.NumberUtil;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.framework.common.util.XmlUtil;
import com.obdera.b.config.AppContext;
import com.obdera.b.config.host.HostConfig;
import com.obdera.framework.storage.crypto.Encryptor;
import com.obdera.dlnet.HttpManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.WeakHashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;

public class TimePointManager {

    /**
     * Application properties read at construction; here only the classapi entry is read, to build
     * the URL that gets logged.
     */
    private Properties config;
    private Context context;
    /**
     * Created by whichever getInstance call comes first and returned by both afterwards.
     */
    private static TimePointManager instance;

    /**
     * Becomes true only at the end of a successful parse; while false, getNodeIdByTime returns ""
     * and getStartTimeById returns 0.
     */
    private boolean loaded;

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isReady() {
        return loaded;
    }

    //加载的时间点列表
    private List<TimeNode> timeNodes;

    /**
     * Returns the field itself, so reset empties in place a list that a caller is holding.
     */
    public List<TimeNode> getTimeNodes() {
        return timeNodes;
    }

    /**
     * Does not touch loaded, so the lookups use this list only while loaded is true.
     */
    public void setTimeNodes(List<TimeNode> timeNodes) {
        this.timeNodes = timeNodes;
    }

    /**
     * Both parsers pass it the list on success, but only the DOM parser reports a failure through
     * onLoadFailed.
     */
    private PaperCallback listener;
    /**
     * Subscription of the pending network request, kept so that a new network load can cancel it.
     */
    private Disposable disposable;
    /**
     * Set false by loadFromNetwork and true by loadFromLocal, so a network load that falls back to
     * the local file ends with it true.
     */
    protected boolean localMode = false;

    public TimePointManager() {
        context = AppContext.getContext();
        config = ConfigManager.getInstance().getConfig();

    }

    @Deprecated
    public TimePointManager(Context context) {
        this.context = context;
        config = ConfigManager.getInstance().getConfig();
    }

    /**
     * Remembered from the last load so that a failed pull parse can retry from the same local
     * directory.
     */
    private String dirPath;
    private String paperPath;

    /**
     * The context argument matters only when this call creates the instance; later calls ignore
     * it.
     */
    @Deprecated
    public static TimePointManager getInstance(Context context) {
        if (instance == null) {
            instance = new TimePointManager(context);
        }
        return instance;
    }

    public static TimePointManager getInstance() {
        if (instance == null) {
            instance = new TimePointManager();
        }
        return instance;
    }

    public void setListener(PaperCallback listener) {
        this.listener = listener;
    }

    public boolean isLocalMode() {
        return localMode;
    }

    /**
     * Clears the current list in place instead of dropping it, and lowers loaded so lookups stop
     * using it.
     */
    public void reset() {
        loaded = false;
        if (timeNodes != null) {
            timeNodes.clear();
        }
    }

    /**
     * Returns the id of the first node whose range [start, end) contains time, or of the first
     * node reached whose end is 0, which matches any time; with nodes [0,30) and [30,60), time 45
     * gives the second id and time 60 gives "".
     */
    public String getNodeIdByTime(int time) {
        String result = "";
        if (loaded && timeNodes != null) {
            for (TimeNode timeNode : timeNodes) {
                int timeNodeStart = timeNode.getStartTime();
                int timeNodeEnd = timeNode.getEndTime();
                if (time >= timeNodeStart && time < timeNodeEnd
                        || timeNodeEnd == 0) {
                    result = timeNode.getId();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Resets state, then requests the time list asynchronously; the reply is parsed on the main
     * thread, and an error loads the local copy from the given directory instead.
     */
    public void loadFromNetwork(String pathUrl, String pointKey, String dirPath, String paperPath) {
        localMode = false;
        this.dirPath = dirPath;
        this.paperPath = paperPath;
        this.reset();
        WeakHashMap<String, String> params = new WeakHashMap<>();
        // The current formatted time is sent as Ptime and also appended to the personal key before
        // encrypting it into Pkey, so both values come from the same instant.
        String ptime = DateUtil2.format(new Date());
        params.put("Pkey", Encryptor.encrypt(ApiConfig.personalKey + ptime));
        params.put("Ptime", ptime);
        params.put("id", StringUtil2.formatParam(pointKey));
        params.put("pathurl", pathUrl);
        String url = StringUtil2.buildUrl(config.getProperty("classapi"), params);
        // Cancels a request still in flight so its late reply cannot overwrite the list of this
        // load.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Without a network nothing is requested and nothing falls back, so after the reset above
        // loaded stays false.
        if (NetworkUtil.isNetworkAvailable(context)) {
            HttpManager.getInstance().setPath("/wangxiao/api/getTime.ashx").setDomain(HostConfig.getClassUrl())
                    .setParams(params).build().getObservable()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onSubscribe(Disposable d) {
                    disposable = d;

                }

                @Override
                public void onNext(String s) {
                    // An empty response leaves loaded false and the list empty, with no fallback
                    // to the local copy; an error falls back to it.
                    if (!TextUtils.isEmpty(s)) {
                        parseTimeNodes(new ByteArrayInputStream(s.getBytes()));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Uses this call's directory arguments, which match the fields set at the top
                    // of the method.
                    loadFromLocal(dirPath, paperPath);
                }


            });

            Logger.info("Timelist", "\u4ece\u7f51\u7edc\u52a0\u8f7d\u65e7\u65f6\u95f4\u70b9\uff0curl=" + url);
        } else {
            Logger.info("Timelist", "\u65e0\u7f51\u7edc\u8fde\u63a5");
        }

    }

    /**
     * 根据节点ID获取开始时间
     */
    public int getStartTimeById(String nodeId) {
        // Ids may differ only in zero-padding after "node"; the given id is padded to the length
        // of the first id before an exact match. With first id "node005" and input "node5" the
        // difference is 2, so the input becomes "node005".
        int result = 0;
        if (loaded && timeNodes != null) {
            if (timeNodes.size() > 0) {
                String firstId = timeNodes.get(0).getId();
                // replace pads every "node" in the id, and a length difference above three is left
                // unpadded and will only match exactly.
                if ((firstId.length() - nodeId.length()) == 1) {
                    nodeId = nodeId.replace("node", "node0");
                } else if ((firstId.length() - nodeId.length()) == 2) {
                    nodeId = nodeId.replace("node", "node00");
                } else if ((firstId.length() - nodeId.length()) == 3) {
                    nodeId = nodeId.replace("node", "node000");
                }
            }
            if (timeNodes != null && timeNodes.size() > 0) {
                for (TimeNode timeNode : timeNodes) {
                    if (timeNode.getId().equals(nodeId)) {
                        result = timeNode.getStartTime();
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Reads timepoint.xml from the directory and DOM-parses it; localMode and the stored paths are
     * set even when the directory is empty, in which case the list and the flag are left as they
     * were.
     */
    public void loadFromLocal(String dirPath, String paperPath) {
        localMode = true;
        this.dirPath = dirPath;
        this.paperPath = paperPath;

        if (StringUtil2.isNotEmpty(dirPath)) {
            this.reset();
            File login = new File(dirPath + File.separator,
                    "timepoint.xml");
            Logger.error("",
                    "\u4ece\u672c\u5730\u8bfb\u53d6\u65f6\u95f4\u70b9" + dirPath + File.separator,
                    "timepoint.xml");
            try {
                // A missing file leaves nothing parsed, and since reset ran, loaded stays false
                // and no listener is called.
                if (login.exists()) {
                    InputStream inputStream = new FileInputStream(login);
                    String xmlStr = XmlUtil.readString(inputStream);
                    // Parse errors are caught here so the stream is still closed below;
                    // parseDocument also catches its own failures.
                    try {
                        Document document = XmlUtil
                                .parseDocument(xmlStr);
                        parseDocument(document);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Only read or close failures reach this point; they leave the list empty and
                // loaded false.
                this.loaded = false;
            }

        }

    }

    /**
     * Pull-parses timeNode elements whose id, timestart and timeEnd child tags fill the current
     * node; tag names match case-insensitively.
     */
    private void parseTimeNodes(InputStream inputStream) {
        if (inputStream == null) {
            this.loaded = false;
        }
        TimeNode timeNode = null;
        XmlPullParser xmlPullParser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
        try {
            // A fresh list replaces the field, so the list cleared by reset is no longer the one
            // being filled.
            timeNodes = new ArrayList<TimeNode>();
            xmlPullParser.setInput(inputStream, "UTF-8");             //设置输入流 并指明编码方式

            int eventType = xmlPullParser.getEventType();
            String startTime;
            String endTime;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (xmlPullParser.getName().equalsIgnoreCase(
                                "timeNode")) {
                            timeNode = new TimeNode();
                        } else if (xmlPullParser.getName()
                                .equalsIgnoreCase("id")) {
                            // Every double quote is removed, so "\"node01\"" becomes node01.
                            timeNode.setId(xmlPullParser.nextText().replace(
                                    "\"", ""));
                        } else if (xmlPullParser.getName().equalsIgnoreCase(
                                "timestart")) {
                            startTime = xmlPullParser.nextText().replace("\"", "");
                            timeNode.setStartTime(NumberUtil.parseInt(startTime));
                        } else if (xmlPullParser.getName().equalsIgnoreCase(
                                "timeEnd")) {
                            endTime = xmlPullParser.nextText().replace("\"", "");
                            timeNode.setEndTime(NumberUtil.parseInt(endTime));
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        if (xmlPullParser.getName().equalsIgnoreCase("timeNode")) {
                            // The node is added only at its closing tag, after all its fields are
                            // set; unlike the DOM parser, nodes with equal start and end are kept.
                            timeNodes.add(timeNode);
                        }
                        break;

                    default:
                        break;

                }
                eventType = xmlPullParser.next();
            }
            // The listener runs before loaded is set, so isReady still reports false inside the
            // callback.
            if (listener != null) {
                listener.onTimeListLoaded(timeNodes);
            }
            loaded = true;
            Logger.info("Timelist", "\u65f6\u95f4\u70b9\u89e3\u6790\u6210\u529f");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("Timelist", "\u65f6\u95f4\u70b9\u89e3\u6790\u5931\u8d25");
            loaded = false;
            // Any parse failure, including an id or time tag before any timeNode tag, falls back
            // to the local file, which replaces the list again.
            loadFromLocal(dirPath, paperPath);
        }
    }

    /**
     * 解析时间点
     */
    private void parseDocument(Document document) {
        if (document == null) {
            this.loaded = false;
        }
        try {
            timeNodes = new ArrayList<TimeNode>();
            Element documentElement = document.getDocumentElement(); //获取根节点
            String expression = "timeNode";
            NodeList timenList = documentElement.getElementsByTagName(expression);
            // DOM tag lookup is case-sensitive, so the all-lowercase name is tried when none
            // match.
            if (timenList == null || (timenList != null && timenList.getLength() == 0)) {
                expression = "timenode";
                timenList = documentElement.getElementsByTagName(expression);
            }
            int len = timenList.getLength();
            for (int i = 0; i < len; i++) {
                Element eventnode = (Element) timenList.item(i);
                TimeNode timeNode = new TimeNode();
                expression = "id";
                NodeList idNodeList = eventnode.getElementsByTagName(expression);
                Node idNode = idNodeList.item(0);
                if (idNode != null && idNode.getFirstChild() != null) {
                    String idStr = idNode.getFirstChild().getNodeValue();
                    if (StringUtil2.isNotEmpty(idStr)
                            && idStr.contains("\"")) {
                        // If the text contains a quote, its first and last characters are dropped,
                        // so "\"120\"" becomes 120.
                        idStr = idStr.substring(1, idStr.length() - 1);
                    }
                    timeNode.setId(idStr);
                }
                expression = "timestart";
                NodeList timestartNodeList = eventnode.getElementsByTagName(expression);
                Node timestartNode = timestartNodeList.item(0);
                String timestart = "";
                if (timestartNode != null
                        && timestartNode.getFirstChild() != null) {
                    timestart = timestartNode.getFirstChild().getNodeValue();
                    if (StringUtil2.isNotEmpty(timestart)
                            && timestart.contains("\"")) {
                        timestart = timestart.substring(1, timestart.length() - 1);
                    }
                    timeNode.setStartTime(NumberUtil.parseInt(timestart));
                }
                expression = "timeEnd";
                NodeList timeendNodeList = eventnode.getElementsByTagName(expression);
                Node timeendNode = timeendNodeList.item(0);
                String timeend = "";
                if (timeendNode != null && timeendNode.getFirstChild() != null) {
                    timeend = timeendNode.getFirstChild().getNodeValue();
                    if (StringUtil2.isNotEmpty(timeend) && timeend.contains("\"")) {
                        timeend = timeend.substring(1, timeend.length() - 1);
                    }
                    timeNode.setEndTime(NumberUtil.parseInt(timeend));
                }
                // Compares the start and end texts after quote removal, so a node with start 30
                // and end 30, or with both tags missing (both ""), is skipped.
                if (!timeend.equals(timestart)) {
                    timeNodes.add(timeNode);
                }

            }
            if (listener != null) {
                listener.onTimeListLoaded(timeNodes);
            }
            loaded = true;
            Logger.info("Timelist", "\u65f6\u95f4\u70b9\u89e3\u6790\u6210\u529f");
        } catch (Exception e) {
            e.printStackTrace();
            this.loaded = false;
            Logger.error("Timelist", "\u65f6\u95f4\u70b9\u89e3\u6790\u5931\u8d25");
            // A failure leaves the freshly assigned list partly filled or empty, with loaded
            // false.
            if (listener != null) {
                listener.onLoadFailed();
            }
        }
    }
}
