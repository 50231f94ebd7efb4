// Stand-in for an obfuscated AppBrain ad-kind type (the AppBrain SDK is not served here).
package com.appbrain;

public enum a_2 {
    b
}
