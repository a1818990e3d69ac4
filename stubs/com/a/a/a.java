// Stand-in for a logging library's output adapter (a in the code): holds the options it is given.
package com.a.a;

public class a {

    final l options;

    public a(l options) {
        this.options = options;
    }
}
