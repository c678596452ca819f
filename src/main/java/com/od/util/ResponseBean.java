package com.od.util;

/**
 * Answer of the od server's plan search: code 1 with the ad in data, or an error code and message.
 */
public class ResponseBean {
    public int code;
    public String message;
    public AdInfo data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public AdInfo getData() {
        return data;
    }

    public static class AdInfo {
        public String id;
        public Style style;
        public Image image;
        public Text text;
        public Action action;
        public Video video;

        public String getId() {
            return id;
        }

        public Style getStyle() {
            return style;
        }

        public Image getImage() {
            return image;
        }

        public Text getText() {
            return text;
        }

        public Action getAction() {
            return action;
        }

        public Video getVideo() {
            return video;
        }
    }

    /**
     * Layout of a native ad: 1 to 4 pick od_view_information_one to _four, others _five.
     */
    public static class Style {
        public int type;

        public int getType() {
            return type;
        }
    }

    public static class Image {
        public String url;
        public int width;
        public int height;

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class Text {
        public String title;
        public String desc;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * type 1 opens url in ODWebViewActivity; type 2 of a native ad opens it there as a page whose
     * close is told to od's AdManager listener.
     */
    public static class Action {
        public int type;
        public String url;

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * The video of a reward or full-screen ad.
     */
    public static class Video {
        public String url;

        public String getUrl() {
            return url;
        }
    }
}
