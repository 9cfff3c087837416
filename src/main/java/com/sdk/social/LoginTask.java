/*
 * Posted by SocialManager.login(int); when run it finds the agent whose type equals agentType and
 * starts its plain login, skipping unknown types.
 */
package com.sdk.social;

import com.platform.social.SocialPlatform;

public class LoginTask
  implements Runnable
{
  public final int agentType;

  public LoginTask(SocialManager manager, int agentType)
  {
    this.agentType = agentType;
  }

  @Override
  public void run()
  {
    SocialPlatform agent = SocialManager.getInstance().getAgent(this.agentType);
    if (agent != null) {
      agent.login(new LoginTaskCallback(this));
    }
  }
}
