/*
 * Plain data that a JSON reader fills field by field: three optional pictures, each with a URL and
 * a width and height.
 */
package com.quavilio.test.waterfall;

/**
 * One image of the inspiration list, as Gson reads it.
 */
public class Waterfall {
    public Picture picture;
    public Picture displayPicture;
    public Picture image;

    public static class Picture {
        /**
         * Gson sets these private fields by reflection; keys missing from the JSON leave them null
         * or 0.
         */
        private String url;
        private Size size;

        public String getUrl() {
            return url;
        }

        public Size getSize() {
            return size;
        }
    }

    public static class Size {
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
