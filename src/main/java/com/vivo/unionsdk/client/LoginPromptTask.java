/*
 * Runs as a SafetyTask that sends the user to a web page through AccountManager and then reports
 * an event. Both steps use the activity held by the login task that the given LoginPromptRunner
 * wraps.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;

import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import util.strings.StringDecoder2;

public class LoginPromptTask extends SafetyTask {

    public final LoginPromptRunner promptRunner;

    public LoginPromptTask(LoginPromptRunner promptRunner) {
        super();
        this.promptRunner = promptRunner;
    }

    @Override
    public void doTask() {
        // The page is opened before the event is reported, and both use the same activity reached
        // through promptRunner.loginTask.
        AccountManager.getInstance().jumpToWebPage(promptRunner.loginTask.activity,
                StringDecoder2.decodeString(new byte[]{}, 195), 0);
        Activity activity = promptRunner.loginTask.activity;
        ReportHelper.reportEvent(activity, StringDecoder2.decodeString(new byte[]{}, 119));
    }
}
