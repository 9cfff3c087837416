/*
 * Posted by SocialManager.updateUserInfo(int, int); when run it finds the agent for agentType and
 * refreshes user info, skipping unknown types.
 */
package com.sdk.social;

import com.platform.social.SocialPlatform;

public class UpdateUserInfoTask
  implements Runnable
{
  public final int agentType;
  public final int type;

  public UpdateUserInfoTask(SocialManager manager, int agentType, int type)
  {
    this.agentType = agentType;
    this.type = type;
  }

  @Override
  public void run()
  {
    SocialPlatform agent = SocialManager.getInstance().getAgent(this.agentType);
    if (agent != null) {
      // Type 0 selects the agent's plain call with UpdateUserInfoCallback; any other value is
      // passed to the agent along with UpdateUserInfoWithTypeCallback.
      if (this.type == 0) {
        agent.updateUserInfo(new UpdateUserInfoCallback(this));
      } else {
        agent.updateUserInfo(new UpdateUserInfoWithTypeCallback(this), this.type);
      }
    }
  }
}
