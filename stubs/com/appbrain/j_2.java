// Stand-in for an obfuscated AppBrain interstitial listener (the AppBrain SDK is not served here):
// a(boolean) dismissed, b() clicked, c() loaded, a(a) failed to load, a() shown.
package com.appbrain;

public interface j_2 {

    enum a {
        NO_FILL
    }

    void a(boolean completed);

    void b();

    void c();

    void a(a error);

    void a();
}
