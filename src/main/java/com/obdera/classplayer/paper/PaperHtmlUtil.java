package com.obdera.classplayer.paper;

import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.framework.storage.crypto.Encryptor;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaperHtmlUtil {
    /**
     * Returns "html" (the cleaned text) and "map" (remote image URL to local path), or null when
     * paperText or targetDir is empty or any step throws. Local names come from a counter rather
     * than the URL: with targetDir "/d", the third matched path becomes "/d/images2.gif".
     */
    public static HashMap<String, Object> rewriteLocalImages(String paperText, String pathUrl, String targetDir, String remoteLocation) {
        try {
            if (StringUtil2.isNotEmpty(paperText) && StringUtil2.isNotEmpty(targetDir)) {
                StringBuilder builder = new StringBuilder(paperText);
                HashMap<String, Object> result = new HashMap();
                HashMap<String, String> pathMap = new HashMap();
                // Group 1 is the whole quoted path, group 2 the run of leading "../", group 3 the
                // last "../" of that run (null when there is none), and group 4 the rest of the
                // path.
                Pattern pattern = Pattern.compile("\"(((\\.\\./)*)([^\"]+.[g|j][i|p][f|g]))\"");
                Matcher matcher = pattern.matcher(builder);
                int index = 0;

                while(matcher.find()) {
                    String targetPath;
                    // A path that climbs with "../" is not fetched; its quoted value becomes an
                    // empty, hidden attribute value instead.
                    if (matcher.group(3) != null && matcher.group(3) != "") {
                        targetPath = "\"\"  style=\"display:none\"";
                    } else {
                        String currentImg;
                        // replaceFirst takes a regex, so "." drops the first character whatever it
                        // is; here that is the leading dot of "./".
                        if (matcher.group(4).startsWith("./")) {
                            currentImg = remoteLocation + pathUrl + "/kcjzjy/" + matcher.group(4).replaceFirst(".", "");
                        } else if (matcher.group(4).startsWith("/")) {
                            currentImg = remoteLocation + matcher.group(4);
                        } else if (matcher.group(4).startsWith("http://") || matcher.group(4).startsWith("https://")) {
                            currentImg = matcher.group(4);
                        } else {
                            currentImg = remoteLocation + pathUrl + "/kcjzjy/" + matcher.group(4);
                        }

                        // A remote image seen twice reuses its first local name, so each URL
                        // appears once in the download map.
                        if (pathMap.get(currentImg) != null && pathMap.get(currentImg) != "") {
                            targetPath = (String)pathMap.get(currentImg);
                        } else {
                            targetPath = targetDir + "/images" + index + ".gif";
                            pathMap.put(currentImg, targetPath);
                        }
                    }

                    int start = matcher.start();
                    int end = matcher.end();
                    // Local names are wrapped in single quotes; the hidden-path text lacks
                    // targetDir and goes in unquoted.
                    if (targetPath.contains(targetDir)) {
                        builder.replace(start, end, "'" + targetPath + "'");
                    } else {
                        builder.replace(start, end, targetPath);
                    }

                    // The builder changed, so matching restarts from the beginning; replaced paths
                    // no longer sit in double quotes and cannot match again. index rises for every
                    // match, hidden and repeated ones included, so file numbers can skip.
                    matcher = pattern.matcher(builder);
                    ++index;
                }

                String html = builder.toString();
                // Each cleanup matcher scans the string as it was before that cleanup, and
                // String.replace removes every copy of a match at once, so later finds of the same
                // text change nothing.
                matcher = Pattern.compile("<%[^%>]+%>").matcher(html);

                while(matcher.find()) {
                    html = html.replace(matcher.group(), "");
                }

                // Links keep their tag but get an empty, hidden href.
                matcher = Pattern.compile("<[A|a] href=\"[^\"]+\"").matcher(html);

                while(matcher.find()) {
                    html = html.replace(matcher.group(), "<A href=\"\" style=\"display:none\"");
                }

                // Matching is case-sensitive, so only the upper-case DIV form is hidden.
                matcher = Pattern.compile("<DIV class=showchild").matcher(html);

                while(matcher.find()) {
                    html = html.replace(matcher.group(), "<div class=showchild style=\"display:none\"");
                }

                matcher = Pattern.compile("onMouseOver=\"[^\"]+\" onMouseOut=\"[^\"]+\"").matcher(html);

                while(matcher.find()) {
                    html = html.replace(matcher.group(), "");
                }

                result.put("html", html);
                result.put("map", pathMap);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("PaperUtil", e.toString());
        }

        return null;
    }

    /**
     * Handles paths the same way as rewriteLocalImages, but each image points at its remote URL so
     * the page renders straight from the server. Returns "" when paperText or pathUrl is empty or
     * any step throws.
     */
    public static String rewriteHtml(String paperText, String pathUrl, String remoteLocation) {
        int start;
        try {
            if (StringUtil2.isNotEmpty(paperText) && StringUtil2.isNotEmpty(pathUrl)) {
                StringBuilder builder = new StringBuilder(paperText);
                Pattern pattern = Pattern.compile("\"(((\\.\\./)*)([^\"]+.[g|j][i|p][f|g]))\"");

                Matcher matcher;
                // The matcher is rebuilt on the edited builder after each replacement, so every
                // pass scans from the start; the loop ends once no double-quoted image path is
                // left.
                for(matcher = pattern.matcher(builder); matcher.find(); matcher = pattern.matcher(builder)) {
                    String currentImg;
                    if (matcher.group(3) != null && matcher.group(3) != "") {
                        currentImg = "\"\"  style=\"display:none\"";
                    } else if (matcher.group(4).startsWith("./")) {
                        currentImg = remoteLocation + pathUrl + "/kcjzjy/" + matcher.group(4).replaceFirst(".", "");
                    } else if (matcher.group(4).startsWith("/")) {
                        currentImg = remoteLocation + matcher.group(4);
                    } else if (matcher.group(4).startsWith("http://") || matcher.group(4).startsWith("https://")) {
                        currentImg = matcher.group(4);
                    } else {
                        currentImg = remoteLocation + pathUrl + "/kcjzjy/" + matcher.group(4);
                    }

                    start = matcher.start();
                    int end = matcher.end();
                    // URLs built from remoteLocation are single-quoted; other absolute http(s)
                    // URLs and the hidden attribute value go in without quotes.
                    if (currentImg.contains(remoteLocation)) {
                        builder.replace(start, end, "'" + currentImg + "'");
                    } else {
                        builder.replace(start, end, currentImg);
                    }
                }

                String html = builder.toString();
                matcher = Pattern.compile("<%[^%>]+%>").matcher(html);

                while(matcher.find()) {
                    html = html.replace(matcher.group(), "");
                }

                matcher = Pattern.compile("<[A|a] href=\"[^\"]+\"").matcher(html);

                while(matcher.find()) {
                    html = html.replace(matcher.group(), "<A href=\"\" style=\"display:none\"");
                }

                matcher = Pattern.compile("<DIV class=showchild").matcher(html);

                while(matcher.find()) {
                    html = html.replace(matcher.group(), "<div class=showchild style=\"display:none\"");
                }

                matcher = Pattern.compile("onMouseOver=\"[^\"]+\" onMouseOut=\"[^\"]+\"").matcher(html);

                while(matcher.find()) {
                    html = html.replace(matcher.group(), "");
                }

                return html;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("PaperUtil", e.toString());
        }

        return "";
    }

    /**
     * Returns "" unless videoId and sitePath are both non-empty. The new format is a bracketed
     * token such as "[KCJYGET,c1,E,p,ISNEW]", where E is StringUtil2.encode(videoId). The old
     * format is courseApi + sitePath + "/kcjzjy/m" + E + ".shtm$$" + pathUrl.
     */
    public static String buildPaperUrl(boolean useNewPaper, String courseApi, String sitePath, String pathUrl, String cwareId, String videoId) {
        String paperUrl = "";
        if (StringUtil2.isNotEmpty(videoId) && StringUtil2.isNotEmpty(sitePath)) {
            String encodeVideoId = StringUtil2.encode(videoId);
            if (useNewPaper) {
                paperUrl = "[KCJYGET," + cwareId + "," + encodeVideoId + "," + pathUrl + ",ISNEW]";
            } else {
                String pathPattern;
                // For site paths holding this marker, the first "class" in courseApi becomes
                // "classx" and the suffix becomes ".shtmx$$"; only the local copy of courseApi
                // changes.
                if (sitePath.contains("Netwangxiao")) {
                    courseApi = courseApi.replaceFirst("class",  "classx");
                    pathPattern = "/kcjzjy/m" + encodeVideoId + ".shtmx$$";
                } else {
                    pathPattern = "/kcjzjy/m" + encodeVideoId + ".shtm$$";
                }

                paperUrl = courseApi + sitePath + pathPattern + pathUrl;
            }
        }

        Logger.i("PaperUtil", useNewPaper + "后台讲义地址为" + paperUrl);

        return paperUrl;
    }

    /**
     * Has no empty-input guard, so a null paperText throws from Pattern.matcher. "html" holds the
     * text with every matched URL replaced by its local path, and "map" maps each URL to that
     * path.
     */
    public static HashMap<String, Object> replaceRemoteImages(String paperText, String targetDir) {
        HashMap<String, Object> result = new HashMap();
        HashMap<String, String> pathMap = new HashMap();
        Pattern pattern = Pattern.compile("[\"|']((http://)([^\"|^']+.[g|j|G|J][i|p|I|P][f|g|F|G]))[\"|']");

        //讲义中图片链接替换，value为图片本地路径
        Matcher matcher = pattern.matcher(paperText);
        while(matcher.find()) {
            String currentImg = matcher.group(1);
            if (pathMap.get(currentImg) != null && pathMap.get(currentImg) != "") {
                currentImg = (String)pathMap.get(currentImg);
            } else {
                // The name depends only on targetDir and Encryptor.encrypt of the URL, unlike the
                // counter used by rewriteLocalImages.
                currentImg = targetDir + "/" + Encryptor.encrypt(currentImg) + ".gif";
                pathMap.put(matcher.group(1), currentImg);
            }

            // replace swaps every copy of the URL at once; the matcher keeps scanning the original
            // string, so later copies take the map branch and their replace changes nothing.
            paperText = paperText.replace(matcher.group(1), currentImg);
        }

        result.put("html", paperText);
        result.put("map", pathMap);
        return result;
    }

    /**
     * Builds the same URL-to-local-path map as replaceRemoteImages without touching the text.
     * PaperLoader uses it to download images for new-format papers, whose HTML is shown unchanged.
     */
    public static Map<String, String> collectRemoteImages(String paperText, String targetDir) {
        Map<String, String> pathMap = new HashMap();
        Pattern pattern = Pattern.compile("[\"|']((http://)([^\"|^']+.[g|j|G|J][i|p|I|P][f|g|F|G]))[\"|']");

        //收集讲义中的图片链接，value为图片本地路径
        Matcher matcher = pattern.matcher(paperText);
        while(matcher.find()) {
            String currentImg = matcher.group(1);
            if (pathMap.get(currentImg) == null || pathMap.get(currentImg) == "") {
                pathMap.put(matcher.group(1), targetDir + "/" + Encryptor.encrypt(matcher.group(1)) + ".gif");
            }

        }

        return pathMap;
    }
}
