// Stand-in for the crash SDK's client interface (the crash SDK is not in the tree); the app calls none of its members.
package com.uc.crashsdk.export;

public interface ICrashClient {
}
