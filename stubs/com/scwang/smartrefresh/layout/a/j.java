package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.b.b;
import com.scwang.smartrefresh.layout.b.d;

/**
 * Stand-in for the refresh layout library's layout interface: b(d) and b(b) set the refresh and
 * load-more listeners, h() ends a refresh, i() ends a load-more.
 */
public interface j {
    void b(d listener);

    void b(b listener);

    void h();

    void i();
}
