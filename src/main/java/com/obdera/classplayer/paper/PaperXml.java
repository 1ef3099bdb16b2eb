/*
 * Reads and writes the XML that carries a lecture paper and its time points. parsePaperXml turns a
 * response into a map: "code" comes from ReturnCode, and from inside ReturnHTML it takes "paper"
 * as the joined nodeText values and "timelist" as TimeNode objects built from node elements.
 * writeTimeList saves a list of time nodes to a file in a separate ret/timeNode layout.
 */
package com.obdera.classplayer.paper;

import android.util.Xml;

import com.obdera.framework.utils.TimeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class PaperXml {
    /**
     * Errors are swallowed: the map collected so far is returned, or null if the failure comes
     * before the START_DOCUMENT event is handled.
     */
    public static Map<String,Object> parsePaperXml(InputStream inputStream){
        XmlPullParser parser = Xml.newPullParser();
        int type;
        Map<String,Object> map = null;
        // Shared across nodes, so a videotime that fails to parse leaves the previous value as
        // this node's start.
        int startTime = 0;
        try {
            parser.setInput(inputStream,"UTF-8");
            type = parser.getEventType();
            List<TimeNode> timeNodes = new ArrayList<>();
            TimeNode timeNode = null;
            StringBuffer paper;
            while(type != XmlPullParser.END_DOCUMENT){
                switch (type){
                    case XmlPullParser.START_DOCUMENT:
                        map = new HashMap<>();
                        break;
                    case XmlPullParser.START_TAG:
                        if(parser.getName().equalsIgnoreCase("ReturnCode")){
                            map.put("code",parser.nextText());
                            break;
                        }
                        if(!parser.getName().equalsIgnoreCase("ReturnHTML")){
                            break;
                        }
                        paper = new StringBuffer();
                        // The inner loop pulls events itself, so the outer loop resumes after the
                        // closing ReturnHTML tag.
                        int type1 = parser.next();
                        while(true){
                            // Runs until the END_TAG named ReturnHTML; TEXT is tested first
                            // because text events carry no name.
                            if(type1 == XmlPullParser.TEXT || !parser.getName().equalsIgnoreCase("ReturnHTML")) {

                                switch (type1) {
                                    case XmlPullParser.START_TAG:
                                        if (parser.getName().equalsIgnoreCase("node")) {
                                            timeNode = new TimeNode();
                                        } else if (parser.getName().equalsIgnoreCase("nodeid")) {
                                            timeNode.setId(parser.nextText());
                                        } else if (parser.getName().equalsIgnoreCase("timestart")) {
                                            parser.nextText();
                                        } else if (parser.getName().equalsIgnoreCase("videotime")) {
                                            try {
                                                startTime = Integer.valueOf(parser.nextText());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // Each videotime becomes this node's start and the
                                            // previous node's end, so the last node keeps endTime
                                            // 0; videotimes 0, 120 and 300 give 0–120, 120–300 and
                                            // 300–0.
                                            timeNode.setStartTime(startTime);
                                            int listSize = timeNodes.size();
                                            if(listSize > 0){
                                                TimeNode tempNode = timeNodes.get(listSize-1);
                                                tempNode.setEndTime(startTime);
                                            }

                                        } else if (parser.getName().equalsIgnoreCase("nodeText")) {
                                            // The paper HTML is every nodeText joined in document
                                            // order, with no separator.
                                            paper.append(parser.nextText());
                                        }
                                        break;
                                    case XmlPullParser.END_TAG:
                                        // A node joins the list only at its closing tag, after its
                                        // videotime is read, which is why the end-time update
                                        // above targets the previous node.
                                        if (parser.getName().equalsIgnoreCase("node")) {
                                            timeNodes.add(timeNode);
                                        }
                                        break;
                                }
                                type1 = parser.next();
                                continue;

                            }
                            // Stored only when the closing ReturnHTML is reached, so a document
                            // cut short inside it yields no paper or time list.
                            map.put("paper",paper.toString());
                            map.put("timelist",timeNodes);
                            break;
                        }
                        break;
                }

                type = parser.next();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * 将时间点列表写入xml文件中
     * @param timeNodeList  时间点列表
     * @param timeList      待写入的xml文件
     */
    public static void writeTimeList(List<TimeNode> timeNodeList, File timeList){
        // A null list writes nothing; an empty list still writes an empty ret element.
        if(timeNodeList!=null){
            FileOutputStream os = null;
            try {
                // FileOutputStream then truncates any existing content.
                if(!timeList.exists()){
                    timeList.createNewFile();
                }
                XmlSerializer serializer = Xml.newSerializer();
                os = new FileOutputStream(timeList);
                serializer.setOutput(os,"UTF-8");

                serializer.startDocument("UTF-8",true);

                serializer.startTag("", "ret");
                // Each entry becomes a timeNode with timestart, timeEnd (both formatted by
                // TimeUtil.getString) and id children, a layout parsePaperXml does not read.
                for(int i=0,size=timeNodeList.size();i<size;i++){
                    serializer.startTag("","timeNode");
                    serializer.startTag("","timestart");
                    serializer.text(TimeUtil.getString(timeNodeList.get(i).getStartTime()));
                    serializer.endTag("","timestart");
                    serializer.startTag("","timeEnd");
                    serializer.text(TimeUtil.getString(timeNodeList.get(i).getEndTime()));
                    serializer.endTag("","timeEnd");
                    serializer.startTag("","id");
                    serializer.text(timeNodeList.get(i).getId());
                    serializer.endTag("","id");
                    serializer.endTag("","timeNode");
                }


                serializer.endTag("", "ret");

                serializer.endDocument();
                os.flush();
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(os != null){
                    try {
                        os.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
