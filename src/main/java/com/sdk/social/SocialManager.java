/*
 * Lazily created singleton that finds social platform agents, forwards Activity lifecycle events
 * to them and routes calls to the agent whose getType() matches a requested integer. init(), which
 * activityOnCreate calls and whose body runs only once, reads agent class names from asset XML
 * entries and loads each SocialPlatform class by reflection. An agent joins the list only when its
 * own init callback runs; init then reads the default agent type from an asset XML file. Most
 * calls are posted through ThreadUtils2 and look the agent up when they run, so a missing agent is
 * skipped. Listener lists for mini-program results and for the wx app id are also kept here.
 */
package com.sdk.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.platform.social.SocialPlatform;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.root.api.EventLogger;
import app.root.api.ResultListener;
import app.root.api.SocialResult;
import app.root.api.StringCallback;
import app.assets.loader.AssetLoader;
import app.assets.loader.Logger;
import app.assets.loader.ThreadUtils2;
import app.boot.init.SdkManager;
import app.secure.SecureStringHelper;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SocialManager
{
  /**
   * Created on the first getInstance() call and returned unchanged afterwards.
   */
  private static SocialManager instance = null;
  /**
   * Static, so it is shared by every instance; loadAgentClassNames clears and refills it, and init
   * iterates it right after.
   */
  private static final List<String> agentClassNames = new ArrayList<String>() {
  };
  /**
   * Agents whose init callback has run, in callback order; loadAgent's callback adds to it through
   * getAgents, and getAgent plus every lifecycle forwarder read it.
   */
  private List<SocialPlatform> agents = new ArrayList<SocialPlatform>();
  /**
   * Set at the start of init's body, so discovery and default-type parsing happen once per
   * instance, even when they fail.
   */
  private boolean initialized = false;
  /**
   * Created lazily by registerMiniProgramCallbacks, which is why both dispatch methods treat null
   * as having no listeners.
   */
  private List<EventLogger> miniProgramCallbacks;
  /**
   * Read by getDefaultAgent; init sets it to 1 and may then change it to 2, 3 or 4 from the asset
   * file.
   */
  private int defaultAgentType = 0;
  /**
   * Volatile so that a value stored by setWxAppid is seen by registerWxConfigCallback on other
   * threads.
   */
  private volatile String wxAppId;
  /**
   * Callbacks waiting for the wx app id; a copy-on-write list, so notifyWxConfigCallbacks can
   * remove entries while iterating without a ConcurrentModificationException.
   */
  private CopyOnWriteArrayList<StringCallback> wxConfigCallbacks;

  // Gives the agent init callback access to the agent list
  public static List getAgents(SocialManager manager)
  {
    return manager.agents;
  }

  /**
   * Passes the current wxAppId, whatever it is, to each waiting callback and removes each one
   * after its call so it fires once. The loop walks a snapshot of the copy-on-write list, so the
   * removals do not disturb it, and the class lock serialises overlapping setWxAppid calls.
   */
  private void notifyWxConfigCallbacks()
  {
    synchronized (SocialManager.class) {
      if ((this.wxConfigCallbacks == null) || (this.wxConfigCallbacks.size() == 0)) {
        Logger.logDebug(StringDecoder2.decodeString(new byte[0], 92), StringDecoder.decodeString(new byte[0], 11));
        return;
      }
      for (StringCallback callback: this.wxConfigCallbacks) {
        callback.onResult(this.wxAppId);
        this.wxConfigCallbacks.remove(callback);
      }
    }
  }

  /**
   * Reads agent class names into agentClassNames. The asset path is a fixed decoded name hashed
   * through SecureStringHelper, AssetLoader returns XML strings for that path, and each string
   * contributes the text of its first element with a fixed decoded tag.
   */
  private void loadAgentClassNames(Context context)
  {
    Logger.logInfo(StringDecoder.decodeString(new byte[0], 208), StringDecoder.decodeString(new byte[0], 245));
    if (context == null) {
      return;
    }
    // Reached only with a non-null context, so a null context leaves any earlier names in place.
    agentClassNames.clear();
    try
    {
      try
      {
        String path = SecureStringHelper.shared().hashString(StringDecoder.decodeString(new byte[0], 187));
        Logger.logInfo(StringDecoder.decodeString(new byte[0], 116), StringDecoder.decodeString(new byte[0], 210) + path);
        List<String> entries = AssetLoader.loadEntriesForPath(context, path);
        Logger.logInfo(StringDecoder2.decodeString(new byte[0], 21), StringDecoder2.decodeString(new byte[0], 209) + entries);
        // With null or no entries the list stays cleared, so init loads no agents and only parses
        // the default type.
        if ((entries == null) || (entries.size() == 0))
        {
          Logger.logInfo(StringDecoder.decodeString(new byte[0], 35), StringDecoder2.decodeString(new byte[0], 99));
          return;
        }
        for (String entry : entries)
        {
          // A new factory and builder per entry; the entry is parsed from its bytes in the
          // platform default charset.
          DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
          DocumentBuilder db = dbf.newDocumentBuilder();
          InputStream is = new ByteArrayInputStream(entry.getBytes());
          Document doc = db.parse(is);
          Element docEle = doc.getDocumentElement();
          if (docEle != null)
          {
            Logger.logInfo(StringDecoder2.decodeString(new byte[0], 179), StringDecoder.decodeString(new byte[0], 172));
            // item(0) returns null for an empty NodeList, so an entry without the tag adds
            // nothing; only the first matching element counts.
            Element tNode = (Element)docEle.getElementsByTagName(StringDecoder2.decodeString(new byte[0], 53)).item(0);
            if (tNode != null)
            {
              agentClassNames.add(tNode.getTextContent());
              Logger.logInfo(StringDecoder2.decodeString(new byte[0], 42), StringDecoder.decodeString(new byte[0], 185) + tNode.getTextContent());
            }
          }
        }
      }
      catch (IOException e)
      {
        // An IO or parse failure ends the loop at that entry; names from earlier entries stay, and
        // the final log below still runs.
        e.printStackTrace();
      }
      catch (ParserConfigurationException e)
      {
        e.printStackTrace();
      }
      catch (SAXException e)
      {
        e.printStackTrace();
      }
    }
    catch (Throwable t)
    {
      // Anything else is logged and rethrown out of init, which has already set initialized, so a
      // later init call will not try again.
      Logger.logInfo(StringDecoder2.decodeString(new byte[0], 219), StringDecoder2.decodeString(new byte[0], 240));
      throw t;
    }
    String tag = StringDecoder2.decodeString(new byte[0], 32);
    String info = StringDecoder.decodeString(new byte[0], 93);
    Logger.logInfo(tag, info);
  }

  /**
   * Loads the named class with this class's loader and, if it is a SocialPlatform, creates it
   * through its no-argument constructor and starts its init with the SDK context. Classes of any
   * other type are ignored, and an Exception from loading or instantiation is swallowed.
   */
  private void loadAgent(final String name)
  {
    String des = StringDecoder.decodeString(new byte[0], 226) + name;
    Logger.logInfo(StringDecoder2.decodeString(new byte[0], 187), des);
    if (name == null) {
      return;
    }
    Class<SocialPlatform> platformClass = SocialPlatform.class;
    ClassLoader classLoader = getClass().getClassLoader();
    try
    {
      Class clazz = classLoader.loadClass(name);
      if (platformClass.isAssignableFrom(clazz))
      {
        final SocialPlatform agent = (SocialPlatform)clazz.newInstance();
        Logger.logInfo(StringDecoder2.decodeString(new byte[0], 150), StringDecoder2.decodeString(new byte[0], 164));
        // The agent becomes reachable only when this callback runs, so one whose init never calls
        // back is never returned by getAgent; list order follows callback order.
        agent.init(SdkManager.getSharedInstance().getContext(), new Runnable()
        {
          @Override
          public void run()
          {
            String des = StringDecoder2.decodeString(new byte[0], 194) + name;
            Logger.logInfo(StringDecoder.decodeString(new byte[0], 19), des);
            ((List<SocialPlatform>)SocialManager.getAgents(SocialManager.this)).add(agent);
          }
        });
      }
    }
    catch (Exception localException) {}
  }

  /**
   * The constructor does no work, so agents exist only after init() has run on the returned
   * instance.
   */
  public static SocialManager getInstance()
  {
    if (instance == null) {
      instance = new SocialManager();
    }
    return instance;
  }

  /**
   * Like every activity* method below, this forwards the event to each listed agent in list order
   * and does nothing when the list is empty.
   */
  public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
  {
    for (SocialPlatform agent : this.agents) {
      agent.onActivityResult(activity, requestCode, resultCode, data);
    }
  }

  public void activityOnConfigurationChanged(Activity activity, Configuration newConfig)
  {
    for (SocialPlatform agent : this.agents) {
      agent.onConfigurationChanged(activity, newConfig);
    }
  }

  /**
   * init() runs first so agents are discovered before the first forwarded onCreate; an agent whose
   * init callback has not yet run is not in the list and misses this call.
   */
  public void activityOnCreate(Activity activity)
  {
    init();
    for (SocialPlatform agent: this.agents) {
      agent.onCreate(activity);
    }
  }

  public void activityOnDestroy(Activity activity)
  {
    for (SocialPlatform agent: this.agents) {
      agent.onDestroy(activity);
    }
  }

  public void activityOnNewIntent(Activity activity, Intent intent)
  {
    for (SocialPlatform agent: this.agents) {
      agent.onNewIntent(activity, intent);
    }
  }

  public void activityOnPause(Activity activity)
  {
    for (SocialPlatform agent: this.agents) {
      agent.onPause(activity);
    }
  }

  public void activityOnRestart(Activity activity)
  {
    for (SocialPlatform agent: this.agents) {
      agent.onRestart(activity);
    }
  }

  public void activityOnResume(Activity activity)
  {
    for (SocialPlatform agent: this.agents) {
      agent.onResume(activity);
    }
  }

  public void activityOnSaveInstanceState(Activity activity, Bundle outState)
  {
    for (SocialPlatform agent: this.agents) {
      agent.onSaveInstanceState(activity, outState);
    }
  }

  public void activityOnStop(Activity activity)
  {
    for (SocialPlatform agent: this.agents) {
      agent.onStop(activity);
    }
  }

  public void activityonStart(Activity activity)
  {
    for (SocialPlatform agent: this.agents) {
      agent.onStart(activity);
    }
  }

  /**
   * Unlike most agent calls here it runs on the caller's thread; an unknown type is ignored, and
   * the agent's result only writes its extras into a new map.
   */
  public void askPeopleForSomething(int requestCode, String[] packageNames, String title, String content, int agentType)
  {
    SocialPlatform agent = getInstance().getAgent(agentType);
    if (agent != null) {
      agent.askPeopleForSomething(requestCode, packageNames, title, content, new ResultListener()
      {
        @Override
        public void onResult(SocialResult state)
        {
          HashMap map = new HashMap();
          state.setExtras(map);
        }
      });
    }
  }

  /**
   * Sends a launch result to each registered listener's onEvent in registration order, skipping
   * null entries; before any registration it returns at once.
   */
  public void dispatchLaunchAppResult(String appId, int code, String statusInfo, String launchInfo)
  {
    if ((this.miniProgramCallbacks == null) || (this.miniProgramCallbacks.isEmpty())) {
      return;
    }
    for (EventLogger cb: this.miniProgramCallbacks)
    {
      if (cb == null)
        continue;
      cb.onEvent(appId, code, statusInfo, launchInfo);
    }
  }

  /**
   * Same fan-out as dispatchLaunchAppResult, but through onRecord.
   */
  public void dispatchLaunchMiniProgramResult(int code, String message, String fromId)
  {
    if ((this.miniProgramCallbacks == null) || (this.miniProgramCallbacks.isEmpty())) {
      return;
    }
    for (EventLogger cb: this.miniProgramCallbacks)
    {
      if (cb == null)
        continue;
      cb.onRecord(code, message, fromId);
    }
  }

  /**
   * Linear search returning the first agent whose getType() equals agentType, or null. Every
   * type-based method here relies on it, so a type with no loaded agent turns those calls into
   * no-ops, null or false, or a null result for a listener.
   */
  public SocialPlatform getAgent(int agentType)
  {
    for (SocialPlatform agent: this.agents) {
      if (agent.getType() == agentType) {
        return agent;
      }
    }
    return null;
  }

  /**
   * Before init runs defaultAgentType is still 0, so this returns the agent of type 0, if any.
   */
  public SocialPlatform getDefaultAgent()
  {
    return getAgent(this.defaultAgentType);
  }

  /**
   * Synchronous: the agent's stored login result writes its extras into a new map. Null is
   * returned both when no agent matches and when the agent has no result.
   */
  public HashMap<String, String> getLoginResult(int agentType)
  {
    SocialPlatform agent = getInstance().getAgent(agentType);
    if (agent != null)
    {
      HashMap map = new HashMap();
      SocialResult result = agent.getLoginResult();
      if (result != null)
      {
        result.setExtras(map);
        return map;
      }
    }
    return null;
  }

  /**
   * Same pattern as getLoginResult, applied to the agent's user info.
   */
  public HashMap<String, String> getUserInfo(int agentType)
  {
    SocialPlatform agent = getInstance().getAgent(agentType);
    if (agent != null)
    {
      HashMap map = new HashMap();
      SocialResult result = agent.getUserInfo();
      if (result != null)
      {
        result.setExtras(map);
        return map;
      }
    }
    return null;
  }

  /**
   * The body runs once per instance under the instance lock, and concurrent callers wait for the
   * first to finish. Class names are read first, then agents are created from them, then the
   * default type is read from an asset file named by the same decoding call that
   * loadAgentClassNames hashes into its path.
   */
  public void init()
  {
    synchronized (this)
    {
      if (!this.initialized)
      {
        this.initialized = true;
        loadAgentClassNames(SdkManager.getSharedInstance().getContext());
        for (String cls: agentClassNames) {
          loadAgent(cls);
        }
        // Fallback of 1, kept when the asset is missing or unparsable, lacks the element, or holds
        // text matching none of the four strings.
        this.defaultAgentType = 1;
        try
        {
          InputStream is = SdkManager.getSharedInstance().getContext().getAssets().open(StringDecoder.decodeString(new byte[0], 187));
          DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
          DocumentBuilder db = dbf.newDocumentBuilder();
          Document doc = db.parse(is);
          Element docEle = doc.getDocumentElement();
          if (docEle != null)
          {
            // Only the first element with this tag is read; its text picks type 1 to 4 by
            // case-insensitive comparison, and the first matching branch wins.
            Element tNode = (Element)docEle.getElementsByTagName(StringDecoder.decodeString(new byte[0], 115)).item(0);
            if (tNode != null)
            {
              String text = tNode.getTextContent();
              if (text.equalsIgnoreCase(StringDecoder.decodeString(new byte[0], 44))) {
                this.defaultAgentType = 1;
              } else if (text.equalsIgnoreCase(StringDecoder.decodeString(new byte[0], 112))) {
                this.defaultAgentType = 2;
              } else if (text.equalsIgnoreCase(StringDecoder.decodeString(new byte[0], 221))) {
                this.defaultAgentType = 3;
              } else if (text.equalsIgnoreCase(StringDecoder2.decodeString(new byte[0], 184))) {
                this.defaultAgentType = 4;
              }
            }
          }
        }
        catch (Exception e) {}
      }
    }
  }

  /**
   * The check, the type parsing and the call all happen inside the posted task. Integer.parseInt
   * reads the type from a second decoded key, so a missing or non-numeric value there throws
   * NumberFormatException inside the task.
   */
  public void invite(final HashMap<String, String> info)
  {
    ThreadUtils2.post(new Runnable()
    {
      @Override
      public void run()
      {
        if ((info == null) || (info.get(StringDecoder.decodeString(new byte[0], 118)) == null)) {
          return;
        }
        int type = Integer.parseInt((String)info.get(StringDecoder.decodeString(new byte[0], 8)));
        SocialPlatform agent = getInstance().getAgent(type);
        if (agent != null) {
          // The agent's invite result is received and dropped; the caller gets nothing back.
          agent.invite(info, new ResultListener()
          {
            @Override
            public void onResult(SocialResult state) {}
          });
        }
      }
    });
  }

  /**
   * Synchronous form of the same lookup: false for null info, a missing checked key or an unknown
   * type, otherwise the agent's answer. A missing or non-numeric type value makes parseInt throw
   * to the caller.
   */
  public Boolean inviteEnable(HashMap<String, String> info)
  {
    if ((info == null) || (info.get(StringDecoder.decodeString(new byte[0], 94)) == null)) {
      return Boolean.valueOf(false);
    }
    int type = Integer.parseInt((String)info.get(StringDecoder.decodeString(new byte[0], 119)));
    SocialPlatform agent = getInstance().getAgent(type);
    if (agent != null) {
      return agent.inviteEnable();
    }
    return Boolean.valueOf(false);
  }

  /**
   * False when no agent has the type, so false does not tell an absent agent from an agent that
   * answers no; isLogined and isSupportSocialAgent below behave the same.
   */
  public boolean isInited(int agentType)
  {
    SocialPlatform agent = getInstance().getAgent(agentType);
    if (agent != null) {
      return agent.isInited();
    }
    return false;
  }

  public boolean isLogined(int agentType)
  {
    SocialPlatform agent = getInstance().getAgent(agentType);
    if (agent != null) {
      return agent.isLogined();
    }
    return false;
  }

  public boolean isSupportSocialAgent(int agentType)
  {
    SocialPlatform agent = getInstance().getAgent(agentType);
    if (agent != null) {
      return agent.isSupport();
    }
    return false;
  }

  /**
   * Runs on the caller's thread. When fromId is non-empty and contains one decoded marker, another
   * decoded string is removed from it with replace; otherwise fromId, null included, is passed on
   * unchanged.
   */
  public void launchMiniProgram(int agentType, String appId, String fromId)
  {
    SocialPlatform agent = getInstance().getAgent(agentType);
    if (agent != null)
    {
      String id = fromId;
      if ((!TextUtils.isEmpty(fromId)) && (fromId.contains(StringDecoder.decodeString(new byte[0], 115)))) {
        id = fromId.replace(StringDecoder2.decodeString(new byte[0], 159), "");
      }
      agent.launchMiniProgram(appId, id);
    }
  }

  /**
   * Only agentType 3 does anything. getPackageInfo throws when the checked package is absent,
   * which sends control to the catch block that opens the market link instead of the scheme link.
   * Any exception from the first startActivity also lands there, while one from the second reaches
   * the caller.
   */
  public void launchPage(int agentType, String scheme, String market)
  {
    if (agentType == 3)
    {
      try
      {
        SdkManager.getSharedInstance().getContext().getPackageManager().getPackageInfo(StringDecoder2.decodeString(new byte[0], 60), 0);
        Context context = SdkManager.getSharedInstance().getContext();
        String uri = StringDecoder.decodeString(new byte[0], 148) + scheme;
        context.startActivity(new Intent(StringDecoder2.decodeString(new byte[0], 8), Uri.parse(uri)));
        return;
      }
      catch (Exception e)
      {
        Context context = SdkManager.getSharedInstance().getContext();
        String uri = StringDecoder.decodeString(new byte[0], 40) + market;
        context.startActivity(new Intent(StringDecoder.decodeString(new byte[0], 130), Uri.parse(uri)));
      }
      return;
    }
  }

  /**
   * The agent is resolved when the posted LoginTask runs, not at this call.
   */
  public void login(int agentType)
  {
    ThreadUtils2.post(new LoginTask(this, agentType));
  }

  /**
   * Posts a LoginAgentTask carrying the login type for the agent to use.
   */
  public void login(int agentType, int type)
  {
    ThreadUtils2.post(new LoginAgentTask(this, agentType, type));
  }

  /**
   * When no agent matches, listener.onResult gets null, so listeners must accept a null result; a
   * null listener would throw inside the posted task.
   */
  public void login(final int agentType, final ResultListener listener)
  {
    ThreadUtils2.post(new Runnable()
    {
      @Override
      public void run()
      {
        SocialPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
          agent.login(listener);
        } else {
          listener.onResult(null);
        }
      }
    });
  }

  /**
   * Posted; an unknown type is silently ignored.
   */
  public void logout(final int agentType)
  {
    ThreadUtils2.post(new Runnable()
    {
      @Override
      public void run()
      {
        SocialPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
          agent.logout();
        }
      }
    });
  }

  /**
   * Posted; an unknown type is silently ignored.
   */
  public void openApplication(final int agentType)
  {
    ThreadUtils2.post(new Runnable()
    {
      @Override
      public void run()
      {
        SocialPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
          agent.openApplication();
        }
      }
    });
  }

  /**
   * Always targets agent type 1 and, like login with a listener, reports null to the listener when
   * that agent is absent.
   */
  public void openWxCustomer(final String userName, final String path, final ResultListener listener)
  {
    ThreadUtils2.post(new Runnable()
    {
      @Override
      public void run()
      {
        SocialPlatform agent = getInstance().getAgent(1);
        if (agent != null) {
          agent.openWxCustomer(userName, path, listener);
        } else {
          listener.onResult(null);
        }
      }
    });
  }

  /**
   * The list is created on the first call even for a null callback, but null callbacks are never
   * stored.
   */
  public void registerMiniProgramCallbacks(EventLogger callback)
  {
    if (this.miniProgramCallbacks == null) {
      this.miniProgramCallbacks = new ArrayList();
    }
    if (callback != null) {
      this.miniProgramCallbacks.add(callback);
    }
  }

  /**
   * If a non-empty wx app id is already known, the callback is answered now and not stored;
   * otherwise it waits for setWxAppid. The list is created before the null check, so a null
   * registration still allocates it.
   */
  public void registerWxConfigCallback(StringCallback callback)
  {
    if (this.wxConfigCallbacks == null) {
      this.wxConfigCallbacks = new CopyOnWriteArrayList();
    }
    if (callback == null) {
      return;
    }
    if ((this.wxAppId != null) && (!TextUtils.isEmpty(this.wxAppId)))
    {
      callback.onResult(this.wxAppId);
      return;
    }
    this.wxConfigCallbacks.add(callback);
  }

  public void setUserInfo(int agentType, HashMap<String, String> info)
  {
    SocialPlatform agent = getInstance().getAgent(agentType);
    if (agent != null) {
      agent.setUserInfo(info);
    }
  }

  /**
   * Waiting callbacks are notified even for a null or empty appId and receive that value, but
   * later registrations keep queueing until a non-empty id is stored.
   */
  public void setWxAppid(String appId)
  {
    this.wxAppId = appId;
    notifyWxConfigCallbacks();
  }

  /**
   * Same posting, key check and type parsing as invite; the share result is not passed back to the
   * caller.
   */
  public void share(final HashMap<String, String> info)
  {
    ThreadUtils2.post(new Runnable()
    {
      @Override
      public void run()
      {
        if ((info == null) || (info.get(StringDecoder.decodeString(new byte[0], 149)) == null)) {
          return;
        }
        int type = Integer.parseInt((String)info.get(StringDecoder.decodeString(new byte[0], 87)));
        SocialPlatform agent = getInstance().getAgent(type);
        if (agent != null) {
          agent.share(info, new ResultListener()
          {
            @Override
            public void onResult(SocialResult state)
            {
              if (state != null)
              {
                String des = StringDecoder.decodeString(new byte[0], 53) + state.getOutput();
              }
            }
          });
        }
      }
    });
  }

  /**
   * Hands the caller's listener straight to the agent; it is never called when info is null, the
   * checked key is missing or no agent matches.
   */
  public void share(final HashMap<String, String> info, final ResultListener listener)
  {
    ThreadUtils2.post(new Runnable()
    {
      @Override
      public void run()
      {
        if ((info == null) || (info.get(StringDecoder2.decodeString(new byte[0], 215)) == null)) {
          return;
        }
        int type = Integer.parseInt((String)info.get(StringDecoder2.decodeString(new byte[0], 117)));
        SocialPlatform agent = getInstance().getAgent(type);
        if (agent != null) {
          agent.share(info, listener);
        }
      }
    });
  }

  /**
   * Mirrors share(info): the same posting and parsing, with the dialog result not returned.
   */
  public void shareWithDialog(final HashMap<String, String> info)
  {
    ThreadUtils2.post(new Runnable()
    {
      @Override
      public void run()
      {
        if ((info == null) || (info.get(StringDecoder2.decodeString(new byte[0], 84)) == null)) {
          return;
        }
        int type = Integer.parseInt((String)info.get(StringDecoder2.decodeString(new byte[0], 92)));
        SocialPlatform agent = getInstance().getAgent(type);
        if (agent != null) {
          agent.shareWithDialog(info, new ResultListener()
          {
            @Override
            public void onResult(SocialResult state)
            {
              if (state != null)
              {
                String des = StringDecoder.decodeString(new byte[0], 24) + state.getOutput();
              }
            }
          });
        }
      }
    });
  }

  /**
   * Mirrors share(info, listener): the listener is never called on a null info, a missing key or
   * an unknown type.
   */
  public void shareWithDialog(final HashMap<String, String> info, final ResultListener listener)
  {
    ThreadUtils2.post(new Runnable()
    {
      @Override
      public void run()
      {
        if ((info == null) || (info.get(StringDecoder2.decodeString(new byte[0], 197)) == null)) {
          return;
        }
        int type = Integer.parseInt((String)info.get(StringDecoder2.decodeString(new byte[0], 54)));
        SocialPlatform agent = getInstance().getAgent(type);
        if (agent != null) {
          agent.shareWithDialog(info, listener);
        }
      }
    });
  }

  /**
   * In the posted UpdateUserInfoTask, type 0 selects the agent's plain update and any other value
   * the typed one.
   */
  public void updateUserInfo(int agentType, int type)
  {
    ThreadUtils2.post(new UpdateUserInfoTask(this, agentType, type));
  }

  /**
   * Reports null to the listener when no agent matches, as login(int, ResultListener) does.
   */
  public void updateUserInfo(final int agentType, final ResultListener listener)
  {
    ThreadUtils2.post(new Runnable()
    {
      @Override
      public void run()
      {
        SocialPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
          agent.updateUserInfo(listener);
        } else {
          listener.onResult(null);
        }
      }
    });
  }
}
