/*
 * The shape of the news-list reply: result wraps newsList, and each entry carries a title, a time,
 * images and a page url, all as strings. There are only getters, and each returns its field as
 * parsed, so any of them can be null when the reply leaves it out.
 */
package com.obdera.zikao365.gcpj.information.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getNewsList: one page of a column's news. newsImage is a comma-separated list of
 * image urls.
 */
public class InfoBean implements Serializable {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private List<NewsListBean> newsList;

        public List<NewsListBean> getNewsList() {
            return newsList;
        }

        public static class NewsListBean implements Serializable {
            private String newsTitle;
            /**
             * Kept as the raw server text; nothing here parses it.
             */
            private String newsTime;
            /**
             * Kept as one string, so callers split it on commas themselves.
             */
            private String newsImage;
            private String newsUrl;

            public String getNewsTitle() {
                return newsTitle;
            }

            public String getNewsTime() {
                return newsTime;
            }

            public String getNewsImage() {
                return newsImage;
            }

            public String getNewsUrl() {
                return newsUrl;
            }
        }
    }
}
