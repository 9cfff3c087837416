/*
 * Completion hook for cookie syncing; LoginPromptRunner implements it to show the login page.
 */
package com.vivo.unionsdk.account;

public interface CookieSyncCallback {
    void onComplete();
}
