/*
 * Listener for an UpdateUserInfoTask run with type 0; each SocialResult it receives writes its
 * extras into a new HashMap.
 */
package com.sdk.social;

import java.util.HashMap;

import app.root.api.ResultListener;
import app.root.api.SocialResult;

public class UpdateUserInfoCallback
  implements ResultListener
{
  public final UpdateUserInfoTask task;

  public UpdateUserInfoCallback(UpdateUserInfoTask task)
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
