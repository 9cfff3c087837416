/*
 * Listener for the plain login begun by LoginTask; each SocialResult it receives writes its extras
 * into a new HashMap.
 */
package com.sdk.social;

import java.util.HashMap;

import app.root.api.ResultListener;
import app.root.api.SocialResult;

public class LoginTaskCallback
  implements ResultListener
{
  public final LoginTask task;

  public LoginTaskCallback(LoginTask task)
  {
    this.task = task;
  }

  @Override
  public void onResult(SocialResult state)
  {
    HashMap map = new HashMap();
    state.setExtras(map);
  }
}
