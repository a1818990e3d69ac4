// Stand-in for the logging library's PrettyFormatStrategy: the log format, made by its Builder.
package com.orhanobut.logger;

public class PrettyFormatStrategy {

    final boolean showThreadInfo;
    final int methodCount;
    final int methodOffset;
    final String tag;

    private PrettyFormatStrategy(Builder builder) {
        showThreadInfo = builder.showThreadInfo;
        methodCount = builder.methodCount;
        methodOffset = builder.methodOffset;
        tag = builder.tag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Unset fields stay false, 0, null here; the library defaults to thread info shown, two
         * methods and its own tag.
         */
        private boolean showThreadInfo;
        private int methodCount;
        private int methodOffset;
        private String tag;

        private Builder() {
        }

        public Builder showThreadInfo(boolean showThreadInfo) {
            this.showThreadInfo = showThreadInfo;
            return this;
        }

        public Builder methodCount(int methodCount) {
            this.methodCount = methodCount;
            return this;
        }

        public Builder methodOffset(int methodOffset) {
            this.methodOffset = methodOffset;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public PrettyFormatStrategy build() {
            return new PrettyFormatStrategy(this);
        }
    }
}
