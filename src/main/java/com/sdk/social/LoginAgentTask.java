/*
 * Runnable posted by SocialManager.login(int, int) that, when run, finds the agent for agentType
 * and starts a login of loginType reporting to LoginAgentCallback, doing nothing if no agent
 * matches.
 */
package com.sdk.social;

import com.platform.social.SocialPlatform;

public class LoginAgentTask
  implements Runnable
{
  public final int agentType;
  public final int loginType;

  public LoginAgentTask(SocialManager manager, int agentType, int loginType)
  {
    this.agentType = agentType;
    this.loginType = loginType;
  }

  @Override
  public void run()
  {
    SocialPlatform agent = SocialManager.getInstance().getAgent(this.agentType);
    if (agent != null) {
      agent.login(this.loginType, new LoginAgentCallback(this));
    }
  }
}
