package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.j;

/**
 * Stand-in for the refresh layout library's refresh listener.
 */
public interface d {
    void a_(j refreshLayout);
}
