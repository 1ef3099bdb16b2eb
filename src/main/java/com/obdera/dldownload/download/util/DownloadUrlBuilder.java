package com.obdera.dldownload.download.util;

import com.obdera.dldownload.download.DownloadBean;
import com.obdera.dldownload.download.DownloadConfig;

/**
 * Picks the URL a video is downloaded from, among the ones the chapter list gives it.
 */
public class DownloadUrlBuilder {

    /**
     * mediaType 1 takes the audio, 0 the kind chosen in the settings (video or audio). Video is
     * taken in HD when HD is chosen and the video has an HD file, else in SD. The plain file is
     * taken before the packed (zip) one. The chosen kind is stored on the bean. Returns null when the
     * video has no URL of that kind.
     *
     * @param sessionId the user's session name (not part of the URLs the chapter list gives)
     */
    public static String buildUrl(DownloadBean video, int mediaType, String sessionId) {
        int type = mediaType != 0 ? mediaType : DownloadConfig.getInstance().getDownloadType();
        video.setMediaType(type);
        if (type == 1) {
            video.setHD(false);
            return first(video.getZipAudioUrl(), video.getAudioUrl());
        }
        if ("1".equals(DownloadConfig.getInstance().getDefinition())) {
            String hd = first(video.getZipVideoHDUrl(), video.getVideoHDUrl());
            if (hd != null) {
                video.setHD(true);
                return hd;
            }
        }
        video.setHD(false);
        return first(video.getZipVideoUrl(), video.getVideoUrl());
    }

    private static String first(String packed, String plain) {
        if (plain != null && plain.trim().length() > 0 && !"null".equals(plain)) {
            return plain.trim();
        }
        if (packed != null && packed.trim().length() > 0 && !"null".equals(packed)) {
            return packed.trim();
        }
        return null;
    }
}
