/*
 * Finds unfinished orders and passes them to the registered handler. requestOrderList posts device
 * and account parameters to the query URL. Its parser sends the returned array to handleOrderList,
 * which builds OrderResultInfo objects, reports an event and stores their transaction numbers.
 * Those numbers are the shared state in transNos: hasMissOrder checks against them, and they stay
 * empty until handleOrderList or updateTransNos fills them. reportCompleteOrders and
 * reportMissOrders each join a list of numbers and send it out, one as a server command and the
 * other as an HTTP report.
 */
package com.vivo.sdkplugin.order;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.PluginParams2;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.SdkConstants;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.report.ReportManager;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.url.CookieHelper;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissOrderManager {
  private Context context;
  private MissOrderEventHandler missOrderHandler;
  /**
   * Holds the most recent transaction numbers. updateTransNos replaces the contents and never
   * appends, and because the field is final the same list instance is kept for the manager's
   * lifetime.
   */
  private final List<String> transNos = new ArrayList();

  public MissOrderManager(Context context, MissOrderEventHandler missOrderHandler) {
    this.context = context;
    this.missOrderHandler = missOrderHandler;
  }

  // Joins at most the first 100 non-empty entries with a separator
  private String joinTransNos(List<String> transNos) {
    if (transNos != null && !transNos.isEmpty()) {
      // Caps the work at 100 entries, so a list of 150 numbers only considers the first 100; empty
      // entries in that range are skipped as well.
      int maxSize = Math.min(transNos.size(), 100);
      StringBuffer transCodes = new StringBuffer();

      for(int i = 0; i < maxSize; ++i) {
        if (!TextUtils.isEmpty(transNos.get(i))) {
          // The separator goes only between appended numbers, so ["a", "", "b"] yields a,
          // separator, b, with no leading or doubled separator.
          if (transCodes.length() > 0) {
            transCodes.append(StringDecoder2.decodeString(new byte[]{}, 218));
          }

          transCodes.append(transNos.get(i));
        }
      }

      // Returns an empty string when every entry was empty. Callers test with TextUtils.isEmpty,
      // so they treat this the same as null.
      return transCodes.toString();
    } else {
      return null;
    }
  }

  /**
   * Returns true when at least one number appears both in the argument and in the stored list. It
   * returns false when either list is null or empty, and also when Collections.disjoint throws, in
   * which case the exception is logged.
   */
  public boolean hasMissOrder(List<String> transNos) {
    if (this.transNos.size() != 0 && transNos != null && transNos.size() != 0) {
      try {
        return !Collections.disjoint(transNos, this.transNos);
      } catch (Exception e) {
        LOG.e(StringDecoder.decodeString(new byte[]{}, 251), StringDecoder2.decodeString(new byte[]{}, 80), e);
      }

      return false;
    } else {
      return false;
    }
  }

  /**
   * Sends nothing when joinTransNos yields null or empty, for example for a null list or one whose
   * first 100 entries are all empty.
   */
  public void reportCompleteOrders(List<String> transNos) {
    String transCodes = this.joinTransNos(transNos);
    if (!TextUtils.isEmpty(transCodes)) {
      SendCompleteOrderCommand command = new SendCompleteOrderCommand();
      command.setParams(transCodes);
      CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), command);
    }

  }

  /**
   * Ignores a null argument and keeps the previous numbers. Otherwise it clears the list before
   * adding, so numbers from an earlier batch do not linger.
   */
  public void updateTransNos(List<String> transNos) {
    try {
      if (transNos != null) {
        this.transNos.clear();
        this.transNos.addAll(transNos);
      }
    } catch (Exception e) {
      LOG.e(StringDecoder.decodeString(new byte[]{}, 231), StringDecoder.decodeString(new byte[]{}, 34), e);
    }

  }

  public void reportMissOrders(List<String> transNos, String method) {
    String transCodes = this.joinTransNos(transNos);
    if (!TextUtils.isEmpty(transCodes)) {
      HashMap<String, String> params = new HashMap<>();
      ReportManager.addDeviceIds(params, this.context);
      String packageVersion = Helpers.formatPackageVersion(this.context);
      params.put(StringDecoder.decodeString(new byte[]{}, 184), packageVersion);
      params.put(StringDecoder.decodeString(new byte[]{}, 116), StringDecoder2.decodeString(new byte[]{}, 45));
      String pkgName = this.context.getPackageName();
      params.put(StringDecoder2.decodeString(new byte[]{}, 197), pkgName);
      // The IMEI is only added below API level 29, because Android 10 and later restrict access to
      // device identifiers.
      if (Build.VERSION.SDK_INT < 29) {
        String imei = Device.getImei(this.context);
        params.put(StringDecoder2.decodeString(new byte[]{}, 68), imei);
      }

      String model = Device.getProductName();
      params.put(StringDecoder.decodeString(new byte[]{}, 161), model);
      params.put(StringDecoder2.decodeString(new byte[]{}, 41), transCodes);
      // The auth key comes from the cookie session here and is simply left out of the request when
      // no session is parsed.
      PluginParams2 result = CookieHelper.parseCookieSession(SdkConstants.cookieUrl);
      if (result != null) {
        String authKey = result.getKey();
        params.put(StringDecoder2.decodeString(new byte[]{}, 229), authKey);
      }

      params.put(StringDecoder2.decodeString(new byte[]{}, 51), method);
      // Both callbacks only log, and the parser discards the body by returning an empty
      // DataResponse, so a failed report is not retried.
      DataLoader.load(SdkConstants.missOrderReportUrl, params, new DataLoadListener() {
        @Override
        public void onDataLoadSucceeded(DataResponse response) {
          LOG.d(StringDecoder.decodeString(new byte[]{}, 35), StringDecoder.decodeString(new byte[]{}, 243));
        }

        @Override
        public void onDataLoadFailed(LoadError error) {
          LOG.d(StringDecoder2.decodeString(new byte[]{}, 126), StringDecoder.decodeString(new byte[]{}, 208));
        }
      }, new DataParser() {
        @Override
        public DataResponse parseData(JSONObject jsonObject) {
          return new DataResponse();
        }
      });
    }
  }

  public void queryOrders() {
    QueryOrderCommand command = new QueryOrderCommand();
    CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), command);
  }

  /**
   * Builds the same kind of device parameters as reportMissOrders. The auth key here comes from
   * the account login result instead of the cookie session.
   */
  public void requestOrderList(final String method, String transCodes) {
    HashMap<String, String> params = new HashMap<>();
    ReportManager.addDeviceIds(params, this.context);
    String packageVersion = Helpers.formatPackageVersion(this.context);
    params.put(StringDecoder2.decodeString(new byte[]{}, 7), packageVersion);
    params.put(StringDecoder.decodeString(new byte[]{}, 221), StringDecoder.decodeString(new byte[]{}, 88));
    String pkgName = this.context.getPackageName();
    params.put(StringDecoder2.decodeString(new byte[]{}, 99), pkgName);
    if (Build.VERSION.SDK_INT < 29) {
      String imei = Device.getImei(this.context);
      params.put(StringDecoder2.decodeString(new byte[]{}, 78), imei);
    }

    String model = Device.getProductName();
    params.put(StringDecoder.decodeString(new byte[]{}, 115), model);
    PluginParams2 result = AccountManager.getInstance().getLoginResult();
    if (result != null) {
      String authKey = result.getKey();
      params.put(StringDecoder2.decodeString(new byte[]{}, 8), authKey);
    }

    params.put(StringDecoder2.decodeString(new byte[]{}, 26), transCodes);
    DataLoader.load(SdkConstants.missOrderQueryUrl, params, new DataLoadListener() {
      @Override
      public void onDataLoadSucceeded(DataResponse response) {
        LOG.d(StringDecoder2.decodeString(new byte[]{}, 43), StringDecoder.decodeString(new byte[]{}, 1));
      }

      @Override
      public void onDataLoadFailed(LoadError result) {
        LOG.d(StringDecoder2.decodeString(new byte[]{}, 233), StringDecoder2.decodeString(new byte[]{}, 109));
      }
    }, new DataParser() {
      @Override
      public DataResponse parseData(JSONObject jsonObject) throws JSONException {
        // Results are delivered by calling handleOrderList from inside the parser, not through the
        // load listener. The parser returns null in both branches.
        JSONArray jsonArray = jsonObject.getJSONArray(StringDecoder2.decodeString(new byte[]{}, 118));
        if (jsonArray == null) {
          LOG.e(StringDecoder2.decodeString(new byte[]{}, 244), StringDecoder2.decodeString(new byte[]{}, 18));
          return null;
        } else {
          MissOrderManager.this.handleOrderList(jsonArray.toString());
          return null;
        }
      }
    });
  }

  /**
   * Does nothing when the result is empty or no handler is registered. Any JSONException, such as
   * a missing key on one element, abandons the whole batch: nothing is reported, stored or passed
   * on, because those steps come after the loop.
   */
  public void handleOrderList(String result) {
    if (!TextUtils.isEmpty(result)) {
      if (this.missOrderHandler != null) {
        try {
          List<OrderResultInfo> orderInfos = new ArrayList();
          List<String> transNos = new ArrayList();
          JSONArray jsonArray = new JSONArray(result);
          StringBuilder sb = new StringBuilder();

          for(int i = 0; i < jsonArray.length(); ++i) {
            JSONObject transNoObject = (JSONObject)jsonArray.get(i);
            OrderResultInfo orderInfo = (new OrderResultInfo.Builder()).cpOrderNumber(transNoObject.getString(StringDecoder.decodeString(new byte[]{}, 96))).transNo(transNoObject.getString(StringDecoder.decodeString(new byte[]{}, 174))).build();
            orderInfos.add(orderInfo);
            transNos.add(orderInfo.getTransNo());
            sb.append(transNoObject.getString(StringDecoder.decodeString(new byte[]{}, 218)));
            // The separator goes only between entries, so three orders give two separators.
            if (i < jsonArray.length() - 1) {
              sb.append(StringDecoder.decodeString(new byte[]{}, 171));
            }
          }

          // An empty array returns here before any report, and the previously stored transaction
          // numbers are kept.
          if (orderInfos.isEmpty()) {
            return;
          }

          ReportHelper.reportEvent(this.context, StringDecoder.decodeString(new byte[]{}, 170), new String[]{sb.toString()});
          // The new numbers are stored before the handler runs, so hasMissOrder already sees this
          // batch while process is handling it.
          this.updateTransNos(transNos);
          this.missOrderHandler.process(orderInfos);
        } catch (JSONException e) {
          String msg = e.getMessage();
          LOG.e(StringDecoder.decodeString(new byte[]{}, 71), msg);
        }

      }
    }
  }
}
