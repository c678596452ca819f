package com.iflytek.voiceads.l;

/**
 * Splash listener: a(error) failure, g() loaded, c() shown and exposed, e() click, d() close or
 * skip, f() count-down end.
 */
public interface c {
	void a();

	void a(com.iflytek.voiceads.exception.AdException e);

	void b();

	void c();

	void d();

	void e();

	void f();

	void g();
}
