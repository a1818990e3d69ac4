// Stand-in for a logging library's options (l in the code): l.a() a builder, whose a() builds them.
package com.a.a;

public class l {

    final boolean loggable;
    final int first;
    final int second;
    final String tag;

    private l(Builder builder) {
        loggable = builder.loggable;
        first = builder.first;
        second = builder.second;
        tag = builder.tag;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private boolean loggable;
        private int first;
        private int second;
        private String tag;

        private Builder() {
        }

        // Whether anything is logged
        public Builder a(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder a(int value) {
            this.first = value;
            return this;
        }

        public Builder b(int value) {
            this.second = value;
            return this;
        }

        public Builder a(String tag) {
            this.tag = tag;
            return this;
        }

        // build
        public l a() {
            return new l(this);
        }
    }
}
