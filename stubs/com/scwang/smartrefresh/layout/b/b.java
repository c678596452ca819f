package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.j;

/**
 * Stand-in for the refresh layout library's load-more listener.
 */
public interface b {
    void a(j refreshLayout);
}
