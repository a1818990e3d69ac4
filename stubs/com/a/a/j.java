// Stand-in for a logging library's entry point (j in the code): j.a(adapter) registers an output adapter.
package com.a.a;

import java.util.ArrayList;
import java.util.List;

public class j {

    private static final List<a> adapters = new ArrayList<a>();

    // Registers an output adapter
    public static void a(a adapter) {
        adapters.add(adapter);
    }
}
