package com.iflytek.voiceads.l;

/**
 * Banner listener: a(error) failure, c() loaded, d() click, e() close, f() exposure.
 */
public interface b {
	void a();

	void a(com.iflytek.voiceads.exception.AdException e);

	void b();

	void c();

	void d();

	void e();

	void f();
}
