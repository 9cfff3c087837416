/*
 * Routes an ad click to one handler and returns an integer code for what happened: -1 when nothing
 * handled it, 0 for a fallback jump, 1 for a successful jump or app launch, 2 for
 * AppJumpUtils.handleClick, 3 for a native jump from handleAdAction, 4 for an opened URL and 5 for
 * the download path. Most handlers first try a native jump when the ad's label count is exactly 1
 * and report the result through AdReportUtil2. On failure they fall back to
 * AppJumpUtils.jumpByType, an Intent or a URL. Download paths read installed, downloaded, pending
 * and running state from AdIdManager, then mark the ad ready, register a download or post a
 * ClickTask. AdClickInfo carries the report key, position, source type, load type and result codes
 * along every path, and its status is set on the way.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdLabel;
import com.vivo.ad.model.AppInfo;
import com.vivo.ad.model.BaseAppInfo;
import com.vivo.ad.model.LabelCount;
import com.vivo.mobilead.download.AdIdManager;
import com.vivo.mobilead.download.DownloadChecker;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.AdPackageChecker;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.HashMap;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * Stateless static helpers. Per-click state lives in the AdClickInfo passed in, and shared
 * download state lives in the AdIdManager and AdPackageChecker singletons.
 */
public class AdDispatcher {

  /**
   * Handler for style 9. An installed package is launched and the result stays 1. When the label
   * count is 1, a native jump runs with no back URL and is reported as action type 2 (1 for
   * success, 2 for failure), giving 3 on success. Every other case becomes -1 and may then be
   * rescued by the fallback below.
   */
  public static int handleAdAction(Context context, AdInfo adInfo, AdClickInfo clickInfo) {
    AppInfo info = adInfo.getDownloadInfo();
    LabelCount labelCount = adInfo.getNativeInfo();
    int res = 1;
    if (info != null && AppJumpUtils.isPackageInstalled(context, info.getPackageName())) {
      AppJumpUtils.launchApp(context, info.getPackageName(), adInfo, clickInfo.reportKey,
          String.valueOf(clickInfo.sourceType), String.valueOf(clickInfo.position));
    } else if (labelCount != null && 1 == labelCount.getCount()) {
      JumpResult jumpResult = AppJumpUtils.resolveNativeJump(context, adInfo, null, clickInfo.position);
      if (jumpResult != null && jumpResult.success) {
        AdReportUtil2.reportAdAction(adInfo, 2, 1, "", clickInfo.reportKey);
        res = 3;
      } else {
        AdReportUtil2.reportAdAction(adInfo, 2, 2, jumpResult.message, clickInfo.reportKey);
        res = -1;
      }
    } else {
      res = -1;
    }
    // A -1 result is turned into 0 only when the ad has a non-empty position id, via a jumpByType
    // fallback with no back URL and no install prompt. With an empty position id the caller still
    // gets -1.
    if (res == -1) {
      String posId = adInfo.getPosId();
      if (!TextUtils.isEmpty(posId)) {
        res = 0;
        AppJumpUtils.jumpByType(
            context,
            adInfo,
            false,
            null,
            clickInfo.reportKey,
            mapResultCode(clickInfo.resultCode),
            clickInfo.position,
            clickInfo.sourceType);
      }
    }
    return res;
  }

  /**
   * Passes a null callback, so the install path in handleInstallAd uses jumpByType instead of
   * AdCallback.onAdHandled.
   */
  public static int handleSecondaryAdNoCallback(Context context, AdInfo info,
      AdClickInfo clickInfo) {
    return handleAdWithCallback(context, info, clickInfo, null);
  }

  /**
   * Converts the click's result code into the code jumpByType expects: 1 stays 1, 3 becomes 2, 4
   * becomes 3, and any other value, such as 0 or 2, becomes -1.
   */
  private static int mapResultCode(int inResultCode) {
    if (inResultCode == 1) {
      return 1;
    } else {
      return inResultCode == 3 ? 2 : (inResultCode == 4 ? 3 : -1);
    }
  }

  /**
   * Same dispatch with no callback, so any fallback that would notify a callback goes through
   * jumpByType instead.
   */
  public static int dispatchAd(Context context, AdInfo adInfo, AdClickInfo clickInfo) {
    return dispatchAdWithCallback(context, adInfo, clickInfo, null);
  }

  /**
   * 处理下载类广告点击: 1) 优先尝试系统跳转, 2) 失败时按跳转类型处理。 返回 1 表示跳转成功，0 表示已回退处理
   */
  private static int handleDownloadAd(Context context, AdInfo adInfo,
      AdClickInfo clickInfo) {
    int resCode;
    // Uses resolveJump rather than resolveNativeJump and passes the back URL. The outcome is
    // reported as action type 3.
    JumpResult jumpResult =
        AppJumpUtils.resolveJump(context, adInfo, clickInfo.backUrlInfo, clickInfo.position);
    if (jumpResult.success) {
      AdReportUtil2.reportAdAction(adInfo, 3, 1, "", clickInfo.reportKey);
      resCode = 1;
    } else {
      AdReportUtil2.reportAdAction(adInfo, 3, 2, jumpResult.message, clickInfo.reportKey);
      // Unlike the other handlers, this fallback forwards the click's promptInstall flag instead
      // of false.
      AppJumpUtils.jumpByType(
          context,
          adInfo,
          clickInfo.promptInstall,
          clickInfo.backUrlInfo,
          clickInfo.reportKey,
          mapResultCode(clickInfo.resultCode),
          clickInfo.position,
          clickInfo.sourceType);
      resCode = 0;
    }
    return resCode;
  }

  /**
   * 处理二级跳转类广告点击: 1) 计数为 1 时先尝试系统跳转并按结果上报；
   * 2) 失败或其余情况通过 Intent 打开。
   */
  private static int handleSecondaryAd(Context context, AdInfo adInfo,
      AdClickInfo clickInfo) {
    int resCode;
    LabelCount labelCount = adInfo.getNativeInfo();
    // Returned by openIntentAd when the Intent cannot be started or the label count is not 1.
    int defaultCode = clickInfo.defaultResult;
    if (labelCount != null && 1 == labelCount.getCount()) {
      JumpResult jumpResult =
          AppJumpUtils.resolveNativeJump(context, adInfo, clickInfo.backUrlInfo, clickInfo.position);
      if (jumpResult.success) {
        AdReportUtil2.reportAdEventAsync(adInfo, 0, 0, "", clickInfo.reportKey, clickInfo.resultCode,
            clickInfo.extraCode, clickInfo.extraMsg);
        resCode = 1;
      } else {
        AdReportUtil2.reportAdEventAsync(adInfo, 1, jumpResult.code, jumpResult.message,
            clickInfo.reportKey, clickInfo.resultCode, clickInfo.extraCode, clickInfo.extraMsg);
        // After a failed native jump, the label text is tried again as an Intent. openIntentAd
        // repeats the count check and reports its own result.
        resCode = openIntentAd(context, adInfo, clickInfo.resultCode, clickInfo.extraCode,
            clickInfo.reportKey, clickInfo.extraMsg, defaultCode, clickInfo.position);
      }
    } else {
      resCode = openIntentAd(context, adInfo, clickInfo.resultCode, clickInfo.extraCode,
          clickInfo.reportKey, clickInfo.extraMsg, defaultCode, clickInfo.position);
    }
    return resCode;
  }

  /**
   * 处理应用类广告点击: 1) 计数为 1 时先尝试系统跳转并上报 2) 否则根据跳转类型处理。
   * 返回 1 表示跳转成功，0 表示已按跳转类型处理
   */
  private static int handleAppAd(Context context, AdInfo adInfo, AdClickInfo clickInfo) {
    LabelCount labelCount = adInfo.getNativeInfo();
    int resCode;
    // With a label count of 1, a native jump is tried and reported as success (0) or as failure
    // with the jump's code and message. Any failure and any other count reach the same jumpByType
    // fallback, which returns 0.
    if (labelCount != null && 1 == labelCount.getCount()) {
      JumpResult jumpResult =
          AppJumpUtils.resolveNativeJump(context, adInfo, clickInfo.backUrlInfo, clickInfo.position);
      if (jumpResult.success) {
        AdReportUtil2.reportAdEventAsync(adInfo, 0, 0, "", clickInfo.reportKey, clickInfo.resultCode,
            clickInfo.extraCode, clickInfo.extraMsg);
        resCode = 1;
      } else {
        AdReportUtil2.reportAdEventAsync(adInfo, 1, jumpResult.code, jumpResult.message, clickInfo.reportKey,
            clickInfo.resultCode, clickInfo.extraCode, clickInfo.extraMsg);
        AppJumpUtils.jumpByType(
            context,
            adInfo,
            false,
            clickInfo.backUrlInfo,
            clickInfo.reportKey,
            mapResultCode(clickInfo.resultCode),
            clickInfo.position,
            clickInfo.sourceType);
        resCode = 0;
      }
    } else {
      AppJumpUtils.jumpByType(
          context,
          adInfo,
          false,
          clickInfo.backUrlInfo,
          clickInfo.reportKey,
          mapResultCode(clickInfo.resultCode),
          clickInfo.position,
          clickInfo.sourceType);
      resCode = 0;
    }

    return resCode;
  }

  /**
   * 处理应用跳转类广告点击: 校验通过后尝试处理标签，成功上报并返回 1，失败上报并按跳转类型处理后返回 0。
   */
  private static int handleAppLaunch(Context context, AdInfo adInfo, AdClickInfo clickInfo) {
    // The label driving this path comes from getVideoInfo. When it is null, errorCode stays 0, so
    // nothing is reported or jumped and 0 is returned.
    AdLabel labelInfo = adInfo.getVideoInfo();
    int errorCode = 0;
    String errorMsg = "";
    if (labelInfo != null) {
      AdPackageChecker checker = AdPackageChecker.getInstance(context);
      // The checks run in order and the first failure sets the code: 1 for a request id that is
      // not allowed, 3 for an unavailable checker, 2 for empty label text.
      if (!checker.isAllowed(adInfo.getRequestId())) {
        errorCode = 1;
        errorMsg = StringDecoder2.decodeString(new byte[]{}, 55);
      } else if (!checker.isAvailable()) {
        errorCode = 3;
        errorMsg = StringDecoder2.decodeString(new byte[]{}, 106);
      } else if (TextUtils.isEmpty(labelInfo.text)) {
        errorCode = 2;
        errorMsg = StringDecoder.decodeString(new byte[]{}, 32);
      } else {
        // 添加兼容性适配逻辑
        try {
          // Runs only on API level 29. getLaunchIntentForPackage returns null for a package with
          // no launcher activity, and the exception that follows is caught and logged, so
          // handleLabel below still runs.
          if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            Intent targets =
                context.getPackageManager().getLaunchIntentForPackage(
                    StringDecoder.decodeString(new byte[]{}, 8));
            Intent intent =
                new Intent(StringDecoder2.decodeString(new byte[]{}, 134));
            intent.addCategory(StringDecoder.decodeString(new byte[]{}, 80));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(targets.getComponent());
            context.startActivity(intent);
          }
        } catch (Exception e) {
          LogUtils.debug(StringDecoder2.decodeString(new byte[]{}, 5), e.getMessage());
        }

        // On success the report is sent and 1 is returned at once, which skips the fallback jump.
        // A failed label sets error code 4.
        boolean success = checker.handleLabel(labelInfo);
        if (success) {
          AdReportUtil2.reportAdEventAsync2(adInfo, 0, 0, "", clickInfo.reportKey,
              clickInfo.resultCode, clickInfo.extraCode, clickInfo.extraMsg);
          return 1;
        } else {
          errorMsg = StringDecoder2.decodeString(new byte[]{}, 129);
          errorCode = 4;
        }
      }
    }
    int resCode = 0;
    // Any error code is reported through reportAdEventAsync2 and followed by a jumpByType
    // fallback. The method still returns 0.
    if (errorCode != 0) {
      AdReportUtil2.reportAdEventAsync2(adInfo, 1, errorCode, errorMsg, clickInfo.reportKey,
          clickInfo.resultCode, clickInfo.extraCode, clickInfo.extraMsg);
      AppJumpUtils.jumpByType(
          context,
          adInfo,
          false,
          clickInfo.backUrlInfo,
          clickInfo.reportKey,
          mapResultCode(clickInfo.resultCode),
          clickInfo.position,
          clickInfo.sourceType);
    }
    return resCode;
  }

  /**
   * 处理未安装应用的点击: 静默时直接打开链接，否则按下载状态处理
   */
  public static int handleWebAd(Context context, AdInfo adInfo, AdClickInfo clickInfo) {
    // Returned unchanged when the ad, its download info or the click URL is missing.
    int resCode = clickInfo.defaultResult;

    if (adInfo == null || adInfo.getDownloadInfo() == null) {
      return resCode;
    }

    AppInfo info = adInfo.getDownloadInfo();
    // The value from getAppName is used as the click URL and must be non-empty. The package name
    // is the key for every AdIdManager lookup below.
    String clickUrl = info.getAppName();
    String appKey = info.getPackageName();
    if (TextUtils.isEmpty(clickUrl)) {
      return resCode;
    }

    // ============== 静默处理：打开一个URL即可 ==============
    if (info.isSilent()) {
      // A silent download only opens the URL and returns openUrl's code, 4 on success or -1 on
      // failure. No download state is checked.
      return openUrl(context, adInfo, clickUrl);
    }

    // ============== 检查已下载列表 ==============
    boolean isDownloaded = DownloadChecker.isDownloaded(AdManager2.getInstance().getContext(),
        appKey, info.getSize());
    boolean canClickLoad = false;
    int loadType = clickInfo.loadType;

    // Load types 9, 2, 4 and 14 are treated as click-initiated loads, which are handled even when
    // nothing is pending or downloaded.
    if (loadType == 9
        || loadType == 2
        || loadType == 4
        || loadType == 14) {
      canClickLoad = true;
    }
    // Other load types are handled only if AdIdManager already has the package pending or the file
    // is downloaded. Example: load type 1 with nothing pending and nothing downloaded skips all
    // handling.
    boolean shouldHandle = canClickLoad;
    if (!shouldHandle) {
      boolean isPending = AdIdManager.getInstance().isPending(appKey);
      shouldHandle = isPending || isDownloaded;
    }
    // ================= 加载类型允许、资源已就绪或处于待处理状态时处理 =================
    if (shouldHandle) {
      // 已下载完成，直接安装
      if (isDownloaded) {
        AdIdManager.getInstance().markReady(adInfo);
      } else if (!AdIdManager.getInstance().isRunning(appKey)) {
        // 注册下载任务
        AdIdManager.getInstance().register(adInfo, clickInfo.loadType, 0);
      } else {
        // 正在下载中，重新提交点击
        int refreshInterval = adInfo.getRefreshInterval();
        // While a download is running, a click-initiated load or a refresh interval of 0
        // re-registers the ad and reports a click. Otherwise a non-restore ClickTask is posted.
        if (canClickLoad || refreshInterval == 0) {
          AdIdManager.getInstance().register(adInfo, clickInfo.loadType, 0);
          AdReportUtil2.reportAdClick(adInfo, 0, "");
        } else {
          submitAdClick(context, adInfo, info, false, clickInfo.loadType);
        }
      }
    }
    // Returns 5 once the early returns are passed, whether or not any download action ran.
    return 5;
  }

  public static int handleDeepLinkAd(Context context, AdInfo adInfo, AdClickInfo clickInfo) {
    if (adInfo == null || adInfo.getDownloadInfo() == null) {
      return clickInfo.defaultResult;
    }

    int resCode = clickInfo.defaultResult;
    AppInfo info = adInfo.getDownloadInfo();
    String appKey = info.getPackageName();
    // An installed package is launched and gives 1. Otherwise an enabled download info first tries
    // the app's scheme. A failed scheme, or a disabled one, falls through to handleWebAd and
    // returns its code.
    if (AppJumpUtils.isPackageInstalled(context, appKey)) {
      AppJumpUtils.launchApp(context, appKey, adInfo, clickInfo.reportKey,
          String.valueOf(clickInfo.sourceType), String.valueOf(clickInfo.position));
      resCode = 1;
    } else {
      if (info.isEnabled()) {
        if (AppJumpUtils.openScheme(context, adInfo, appKey, clickInfo.reportKey)) {
          resCode = 1;
        } else {
          resCode = handleWebAd(context, adInfo, clickInfo);
        }
      } else {
        resCode = handleWebAd(context, adInfo, clickInfo);
      }
    }
    return resCode;
  }

  public static int dispatchAdWithCallback(Context context, AdInfo adInfo, AdClickInfo clickInfo,
      AdCallback callback) {
    // Logs the click tag before any checks, so every dispatch is logged, including one with a null
    // ad.
    String log = StringDecoder2.decodeString(new byte[]{}, 140) + clickInfo.clickTag;
    LogUtils.verbose(StringDecoder2.decodeString(new byte[]{}, 24), log);
    int handleCode = -1;
    // The status is reset to -1 on every dispatch. handleCallbackAd later sets it to 1 when it
    // passes control to the callback flow.
    clickInfo.setStatus(handleCode);

    if (adInfo == null) {
      return handleCode;
    }
    // Precedence: a new-style bid goes to the callback flow first, then the install-prompt check,
    // and only then the style type. So a new-style ad never reaches the switch.
    if (adInfo.getBidInfo() != null && adInfo.getBidInfo().isNewStyle()) {
      return handleCallbackAd(context, adInfo, clickInfo, callback);

    } else if (shouldPromptInstall(context, adInfo, clickInfo.promptInstall)) {
      AppJumpUtils.handleClick(context, adInfo, clickInfo);
      return 0;

    } else {
      int styleType = adInfo.getStyleType();
      // Style 1 goes to handleAppAd, 2, 5, 6 and 12 to handleVivoPhoneAd, 8 to handleSecondaryAd,
      // 9 to handleAdAction, 10 to handleDownloadAd and 11 to handleAppLaunch. Any other style
      // falls through and returns -1.
      switch (styleType) {
        case 1:
          return handleAppAd(context, adInfo, clickInfo);

        case 2:
        case 5:
        case 6:
        case 12:
          return handleVivoPhoneAd(context, adInfo, clickInfo, callback);

        case 8:
          return handleSecondaryAd(context, adInfo, clickInfo);

        case 9:
          return handleAdAction(context, adInfo, clickInfo);

        case 10:
          return handleDownloadAd(context, adInfo, clickInfo);

        case 11:
          return handleAppLaunch(context, adInfo, clickInfo);

        default:
          break;
      }
    }
    return handleCode;
  }

  private static int handleInstallAd(Context context, AdInfo adInfo, AdClickInfo clickInfo,
      AdCallback callback) {

    if (adInfo == null || adInfo.getDownloadInfo() == null) {
      return clickInfo.defaultResult;
    }
    // The default code 5 is returned by every path below except the empty URL and silent cases.
    int resCode = 5;
    AppInfo info = adInfo.getDownloadInfo();
    String clickUrl = info.getAppName();
    String appKey = info.getPackageName();
    boolean isDownloaded;

    // With no click URL the ad cannot be downloaded here. A callback is notified if given,
    // otherwise a jump uses the click's fallbackResult, and 0 is returned either way.
    if (TextUtils.isEmpty(clickUrl)) {
      if (callback != null) {
        callback.onAdHandled(adInfo);
      } else {
        AppJumpUtils.jumpByType(
            context,
            adInfo,
            false,
            clickInfo.backUrlInfo,
            clickInfo.reportKey,
            clickInfo.fallbackResult,
            clickInfo.position,
            clickInfo.sourceType);
      }
      return 0; // 外跳
    }

    // ============== 静默处理：打开一个URL即可 ==============
    if (info.isSilent()) {
      return openUrl(context, adInfo, clickUrl);
    }

    // ============== 检查已下载列表 ==============
    isDownloaded = DownloadChecker.isDownloaded(AdManager2.getInstance().getContext(), appKey,
        info.getSize());
    boolean canClickLoad = false;
    int loadType = clickInfo.loadType;

    // Uses the same click-initiated load types, 9, 2, 4 and 14, as handleWebAd.
    if (loadType == 9
        || loadType == 2
        || loadType == 4
        || loadType == 14) {
      canClickLoad = true;
    }
    boolean shouldHandle = canClickLoad;
    if (!shouldHandle) {
      boolean isPending = AdIdManager.getInstance().isPending(appKey);
      shouldHandle = isPending || isDownloaded;
    }
    // ================= 加载类型允许、资源已就绪或处于待处理状态时处理 =================
    if (shouldHandle) {
      // 已下载完成，直接安装
      if (isDownloaded) {
        AdIdManager.getInstance().markReady(adInfo);
      } else if (!AdIdManager.getInstance().isRunning(appKey)) {
        // 注册下载任务
        AdIdManager.getInstance().register(adInfo, clickInfo.loadType, 0);
      } else {
        // 正在下载中，重新提交点击
        int refreshInterval = adInfo.getRefreshInterval();
        if (canClickLoad || refreshInterval == 0) {
          AdIdManager.getInstance().register(adInfo, clickInfo.loadType, 0);
          AdReportUtil2.reportAdClick(adInfo, 0, "");
        } else {
          // For a running download with a non-zero refresh interval and a load that was not
          // click-initiated, the style decides the step. Style 2 posts a restore ClickTask. Styles
          // 5, 6 and 12 post one only when the position id is empty, and otherwise notify the
          // callback or jump. Any other style does nothing.
          int styleType = adInfo.getStyleType();
          String posId = adInfo.getPosId();
          if (styleType == 2) {
            submitAdClick(context, adInfo, info, true, clickInfo.loadType);
          } else if (styleType == 5
              || styleType == 6
              || styleType == 12) {
            if (TextUtils.isEmpty(posId)) {
              submitAdClick(context, adInfo, info, true, clickInfo.loadType);
            } else {
              if (callback != null) {
                callback.onAdHandled(adInfo);
              } else {
                AppJumpUtils.jumpByType(
                    context,
                    adInfo,
                    false,
                    clickInfo.backUrlInfo,
                    clickInfo.reportKey,
                    clickInfo.fallbackResult,
                    clickInfo.position,
                    clickInfo.sourceType);
              }
            }
          }
        }
      }
    }
    return resCode;
  }

  /**
   * 处理有回调的广告点击 根据应用安装状态等情况进行不同处理
   */
  public static int handleAdWithCallback(Context context, AdInfo info, AdClickInfo clickInfo,
      AdCallback callback) {
    if (info == null || info.getDownloadInfo() == null) {
      return clickInfo.defaultResult;
    }
    int resCode = 1;
    AppInfo downloadInfo = info.getDownloadInfo();
    String appKey = downloadInfo.getPackageName();
    // An installed app is launched and 1 is returned before any download or scheme logic.
    boolean isApkInstall = AppJumpUtils.isPackageInstalled(context, appKey);
    // ================ 已安装，直接打开应用 ========================
    if (isApkInstall) {
      AppJumpUtils.launchApp(context, appKey, info, clickInfo.reportKey,
          String.valueOf(clickInfo.sourceType), String.valueOf(clickInfo.position));
      return resCode;
    }

    // 执行安装
    if (!downloadInfo.isEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      resCode = handleInstallAd(context, info, clickInfo, callback);

    } else if (AppJumpUtils.openScheme(context, info, appKey, clickInfo.reportKey)) {
      // 调用 scheme 打开第三方应用
      resCode = 1;
    } else {
      AppJumpUtils.jumpByType(
          context,
          info,
          false,
          clickInfo.backUrlInfo,
          clickInfo.reportKey,
          clickInfo.fallbackResult,
          clickInfo.position,
          clickInfo.sourceType);
      resCode = 0;
    }

    return resCode;
  }

  /**
   * 处理vivo手机特定广告类型的点击逻辑
   */
  private static int handleVivoPhoneAd(Context context, AdInfo adInfo, AdClickInfo clickInfo,
      AdCallback callback) {

    LabelCount labelCount = adInfo.getNativeInfo();
    int resCode;

    // 如果是 vivo 手机
    if (SystemUtils.isVivoPhone()) {
      if (labelCount != null && 1 == labelCount.getCount()) {
        // 1、先尝试系统跳转
        JumpResult jumpResult =
            AppJumpUtils.resolveNativeJump(context, adInfo, clickInfo.backUrlInfo, clickInfo.position);

        // 1.1、跳转成功
        if (jumpResult.success) {
          AdReportUtil2.reportAdEventAsync(adInfo, 0, 0, "", clickInfo.reportKey,
              clickInfo.resultCode, clickInfo.extraCode, clickInfo.extraMsg);
          resCode = 1;
        } else {
          AdReportUtil2.reportAdEventAsync(adInfo, 1, jumpResult.code, jumpResult.message,
              clickInfo.reportKey, clickInfo.resultCode, clickInfo.extraCode, clickInfo.extraMsg);
          // 1.2、失败时按广告类型处理
          resCode = handleAdByType(context, adInfo, clickInfo, callback);
        }
      } else {
        resCode = handleAdByType(context, adInfo, clickInfo, callback);
      }
    } else {
      resCode = handleCallbackAd(context, adInfo, clickInfo, callback);
    }
    return resCode;
  }

  private static int handleCallbackAd(Context context, AdInfo adInfo, AdClickInfo clickInfo,
      AdCallback callback) {
    LabelCount labelCount = adInfo.getNativeInfo();
    int resCode;
    if (labelCount != null && 1 == labelCount.getCount()) {
      // 1、先尝试系统跳转
      JumpResult jumpResult =
          AppJumpUtils.resolveNativeJump(context, adInfo, clickInfo.backUrlInfo, clickInfo.position);

      // 1.1、跳转成功
      if (jumpResult.success) {
        AdReportUtil2.reportAdEventAsync(adInfo, 0, 0, "", clickInfo.reportKey,
            clickInfo.resultCode, clickInfo.extraCode, clickInfo.extraMsg);
        resCode = 1;
      } else {
        AdReportUtil2.reportAdEventAsync(adInfo, 1, jumpResult.code, jumpResult.message,
            clickInfo.reportKey, clickInfo.resultCode, clickInfo.extraCode, clickInfo.extraMsg);
        // 1.2、失败时交由回调流程处理
        clickInfo.setStatus(1);
        resCode = handleAdWithCallback(context, adInfo, clickInfo, callback);
      }
    } else {
      clickInfo.setStatus(1);
      resCode = handleAdWithCallback(context, adInfo, clickInfo, callback);
    }
    return resCode;
  }

  /**
   * 根据广告类型处理广告点击逻辑
   */
  private static int handleAdByType(Context context, AdInfo adInfo, AdClickInfo clickInfo,
      AdCallback callback) {
    int style = adInfo.getStyleType();
    int result = clickInfo.defaultResult;

    BaseAppInfo downloadInfo = adInfo.getDownloadInfo();
    // With no download info the install check runs on an empty package name.
    String packageName = (downloadInfo == null) ? "" : downloadInfo.getPackageName();

    // 检查应用是否已安装
    boolean isApkInstall = AppJumpUtils.isPackageInstalled(context, packageName);

    // An installed app is launched and an exposure is reported with the click position. The result
    // becomes 1 only when download info exists, and otherwise keeps the default result.
    if (isApkInstall) {
      // 如果应用已经安装，直接打开应用
      if (downloadInfo != null) {
        AppJumpUtils.launchApp(context, downloadInfo.getPackageName(), adInfo, clickInfo.reportKey,
            String.valueOf(clickInfo.sourceType), String.valueOf(clickInfo.position));
        AdEventReporter.reportAdExposure(adInfo, StringDecoder.decodeString(new byte[]{}, 26),
            String.valueOf(clickInfo.position));
        result = 1;
      }
    } else {
      // 如果应用未安装，根据广告类型处理逻辑

      boolean openFastApp =
          (style == 5 || style == 6);
      // A callback that intercepts the ad stops handling before any jump and returns 0. It is
      // asked only when the app is not installed.
      if ((null != callback) && callback.shouldInterceptAd(adInfo)) {
        return 0;
      }

      // Style 2 normally goes to AppJumpUtils.handleClick and returns 2. Every other style uses
      // jumpByType with the click's fallbackResult and returns 0.
      if (style == 2) {
        if ((adInfo.getDownloadInfo() != null && adInfo.getDownloadInfo().getCategory() == 1)
            && openFastApp) {
          AppJumpUtils.jumpByType(
              context,
              adInfo,
              false,
              clickInfo.backUrlInfo,
              clickInfo.reportKey,
              clickInfo.fallbackResult,
              clickInfo.position,
              clickInfo.sourceType);
          result = 0;
        } else {
          AppJumpUtils.handleClick(context, adInfo, clickInfo);
          result = 2;
        }
      } else {
        AppJumpUtils.jumpByType(context, adInfo, false, clickInfo.backUrlInfo, clickInfo.reportKey,
            clickInfo.fallbackResult, clickInfo.position, clickInfo.sourceType);
        result = 0;
      }
    }
    return result;
  }

  /**
   * 通过 Intent 打开广告链接，失败时返回默认结果码并上报
   */
  private static int openIntentAd(Context context, AdInfo adInfo, int resultCode, int extraCode,
      String reportKey, String extraMsg, int defaultCode, int position) {
    LabelCount intentInfo = adInfo.getNativeInfo();
    // Success returns 1. Both failure modes return the caller's default code.
    int resCode = 1;
    String errorMsg;
    if (intentInfo != null && 1 == intentInfo.getCount()) {
      try {
        // The Intent's data is the label text parsed as a Uri, and tracking extras from the ad are
        // added. Any exception thrown while starting it is caught and reported as outcome 1, while
        // success is reported as 0.
        Intent intent = new Intent(StringDecoder2.decodeString(new byte[]{}, 54));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(intentInfo.getText()));
        AppJumpUtils.addTrackingExtra(intent, adInfo);
        context.startActivity(intent);
        AdReportUtil2.reportIntentResult(adInfo, 0, reportKey, resultCode, extraCode, extraMsg);
        errorMsg = "";
      } catch (Exception e) {
        errorMsg = StringDecoder2.decodeString(new byte[]{}, 51);
        AdReportUtil2.reportIntentResult(adInfo, 1, reportKey, resultCode, extraCode, extraMsg);
        resCode = defaultCode;
      }
    } else {
      errorMsg = StringDecoder2.decodeString(new byte[]{}, 139);
      resCode = defaultCode;
    }
    // The deep-link event is sent only when an error message was set, that is on a start failure
    // or when the label count is not 1. Example: a count of 2 sends this event and returns
    // defaultCode.
    if (!TextUtils.isEmpty(errorMsg)) {
      AdEventReporter.reportAdDeepLink(adInfo, errorMsg, String.valueOf(position));
    }
    return resCode;
  }

  public static int handleAdByAction(Context context, AdInfo adInfo, int action,
      AdClickInfo clickInfo) {
    int resCode = -1;
    if (adInfo == null || adInfo.getDownloadInfo() == null) {
      return resCode;
    }
    AppInfo info = adInfo.getDownloadInfo();
    String appKey = info.getPackageName();
    // Action 1 launches an installed app and returns 1. If the app is not installed but pending in
    // AdIdManager, an async click task is posted and 5 is returned. Otherwise -1 is returned.
    if (action == 1) {
      // ============= 2. 检查应用是否已安装 ============
      if (AppJumpUtils.isPackageInstalled(context, appKey)) {
        AppJumpUtils.launchApp(context, appKey, adInfo, clickInfo.reportKey,
            String.valueOf(clickInfo.sourceType), String.valueOf(clickInfo.position));
        resCode = 1;
      } else {
        boolean isPending = AdIdManager.getInstance().isPending(appKey);
        if (isPending) {
          clickAdAsync(context, adInfo, info, clickInfo.loadType);
          resCode = 5;
        }
      }

    } else {
      // Any other action resets the status to -1 and runs the deep-link path. Its code is not
      // returned, so the caller gets -1.
      clickInfo.setStatus(-1);
      handleDeepLinkAd(context, adInfo, clickInfo);
    }
    return resCode;
  }

  // 非 vivo 手机，或 vivo 手机上 AppStyle 的广告，返回 true
  public static boolean isInAppAdAllowed(AdInfo adInfo) {
    boolean allow = true;
    if (SystemUtils.isVivoPhone()) {
      // On a vivo device a null ad or a missing bid gives false.
      allow =
          (adInfo != null) && (adInfo.getBidInfo() != null && adInfo.getBidInfo().isNewStyle());
    }
    return allow;
  }

  /**
   * 打开 URL，失败返回 -1
   */
  private static int openUrl(Context context, AdInfo adInfo, String clickUrl) {
    int resCode;
    try {
      Uri path = Uri.parse(clickUrl);
      // A failure to start the view Intent returns -1 before the click report. A failure of the
      // report itself is swallowed and 4 is still returned.
      Intent intent = new Intent(StringDecoder2.decodeString(new byte[]{}, 122), path);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
      resCode = 4;
    } catch (Exception e) {
      return -1;
    }
    try {
      AdReportUtil2.reportAdClick(adInfo, 0, "");
    } catch (Exception e) {
    }
    return resCode;
  }

  /**
   * Always posts a non-restore click.
   */
  public static void clickAdAsync(Context context, AdInfo info, AppInfo appInfo, int loadType) {
    submitAdClick(context, info, appInfo, false, loadType);
  }

  public static void submitAdClick(Context context, AdInfo info, AppInfo appInfo,
      boolean isRestore, int loadType) {
    // The click is not run on the caller's thread; the task is handed to ThreadUtils.runOnMain and
    // runs when that executes it.
    ThreadUtils.runOnMain(new AdDispatcher.ClickTask(isRestore, context, appInfo, info, loadType));
  }

  /**
   * Prompts only on vivo devices, for a bid with layout type 1 and a non-empty package name that
   * is not installed. Every other case returns false.
   */
  public static boolean shouldPromptInstall(Context context, AdInfo adInfo, boolean clickPrompt) {
    if (SystemUtils.isVivoPhone()) {
      if (adInfo != null
          && adInfo.getBidInfo() != null
          && adInfo.getBidInfo().getLayoutType() == 1
          && adInfo.getDownloadInfo() != null
          && !TextUtils.isEmpty(adInfo.getDownloadInfo().getPackageName())
          && !AppJumpUtils
          .isPackageInstalled(context, adInfo.getDownloadInfo().getPackageName())) {
        // Display mode 2 always prompts. Mode 1 prompts only when clickPrompt is true, and any
        // other mode only when it is false. Example: mode 0 with clickPrompt false gives (false ==
        // false), which is true.
        return (adInfo.getBidInfo().getDisplayMode() == 2)
            || ((adInfo.getBidInfo().getDisplayMode() == 1)
            == clickPrompt);
      }
    }
    return false;
  }

  /**
   * Supplied by callers of the callback dispatch. onAdHandled takes the place of the jumpByType
   * fallback in handleInstallAd, and shouldInterceptAd lets handleAdByType stop with 0 for an app
   * that is not installed.
   */
  public interface AdCallback {

    void onAdHandled(AdInfo info);

    boolean shouldInterceptAd(AdInfo info);
  }

  /**
   * Captures the click arguments so the click can run later through ThreadUtils.runOnMain. The
   * fields are set once in the constructor and only read in run.
   */
  static class ClickTask implements Runnable {

    private final Context context;
    private final AppInfo appInfo;
    private final AdInfo adInfo;
    private final boolean isRestore;
    private final int loadType;

    ClickTask(boolean isRestore, Context context, AppInfo appInfo, AdInfo adInfo, int loadType) {
      this.isRestore = isRestore;
      this.context = context;
      this.appInfo = appInfo;
      this.adInfo = adInfo;
      this.loadType = loadType;
    }

    /**
     * The ad's position, as a string, selects the AdParams. If the init params or the AdParams are
     * missing, the task does nothing.
     */
    public void run() {
      int position = adInfo.getPosition();
      String info = String.valueOf(position);
      InitParams initParams = VivoAdManager.getInstance().getInitParams();
      if (initParams != null) {
        AdParams adParams = initParams.getAdParams(info);
        if (adParams != null) {
          // The map passes the ad params' package, the restore flag and the load type to
          // AdIdManager.click.
          HashMap map = new HashMap();
          map.put("package", adParams.getVivoPackage());
          map.put("isRestore", isRestore);
          map.put("loadType", loadType);
          AdIdManager.getInstance().click(context, appInfo, adInfo, map);
          // Response headers are injected only for special creatives, and only after the click
          // call.
          if (adInfo.isSpecialCreative()) {
            AdIdManager.getInstance().injectResponseHeader(appInfo);
          }
        }
      }
    }
  }
}
