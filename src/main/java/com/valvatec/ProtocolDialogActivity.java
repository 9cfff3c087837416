/*
 * Shows a privacy-agreement screen as an activity. Its text, item rows, age badge and orientation
 * come from SplashPromoManager, and its outcome is reported to ProtocolManager and that manager's
 * optional callback. onCreate builds the layout, tags the close, agree and reject controls with 1,
 * 2 and 3 so the one onClick can switch on the tag, and uses getAgreementFlag to decide whether
 * the reject button appears. Closing or rejecting may open a second confirmation dialog from
 * showCancelDialog, and the main content stays invisible while it is up. Agreeing from either
 * screen notifies listeners, may schedule an age notice 1500 ms later on whatever activity is
 * active, and finishes; the back key and outside touches never dismiss the screen.
 */
package com.valvatec;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.jh.mhyymj.vivo.R;

import app.config.AppConfig;
import app.boot.init.SdkManager;
import app.boot.init.StatsReporter;
import app.splash.promo.SplashPromoManager;
import app.assets.loader.DeviceUtils;
import app.assets.loader.Logger;
import app.assets.loader.ThreadUtils2;
import app.util.toast.DensityUtil2;
import sdk.protocol.ProtocolManager;
import sdk.protocol.dialog.CenteredDialog;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * 隐私协议弹窗，展示的页面数据来源于SDK
 */
public class ProtocolDialogActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Content container that showCancelDialog hides and its negative and close handlers make
     * visible again; it is null until onCreate runs.
     */
    private View rootView = null;
    private Button nagativeBtn;
    private Button positiveBtn;
    private Button closeBtn;
    private ImageView ageAppropriateTips;
    /**
     * Age-tip value copied from SplashPromoManager in onCreate; 1, 2 and 3 pick the badge image,
     * and the value is passed to buildActionText when the badge is tapped.
     */
    public int flag = 0;
    /**
     * 隐私协议窗口跳转时候的值
     */
    public int companyIndex = 0;
    /**
     * Set by showCancelDialog before the dialog is shown, so its own button handlers can reach it
     * through this field to cancel it.
     */
    private Dialog cancelDialog;
    /**
     * Reassigned on every showAgeDialog call; the text view's click cancels whichever dialog the
     * field holds at that moment.
     */
    private Dialog mLimitDialog;
    /**
     * Delay in milliseconds before the age notice is shown after agreeing, by which time this
     * activity has already been asked to finish.
     */
    private static final long DELAYED_SHOW_AGE_TIP = 1500;
    
    private final String TAG = StringDecoder.decodeString(new byte[]{}, 243);

    /**
     * Calls notifyClosed before the optional callback and only then finishes, so both hear of the
     * closure while the activity still exists; a null callback is skipped.
     */
    private void closeDialog() {
        ProtocolManager.getInstance(ProtocolDialogActivity.this).notifyClosed();
        if (ProtocolManager.getInstance(ProtocolDialogActivity.this).callback != null) {
            ProtocolManager.getInstance(ProtocolDialogActivity.this).callback.onClosed();
        }
        finish();
    }

    /**
     * Builds the confirmation dialog on a CenteredDialog 330 wide with height -2 for automatic
     * sizing. The body text always comes from createSpannableString(1), and a null listener leaves
     * that button without a click handler.
     */
    private Dialog createMyDialog(Context context, String message, String positiveText, String agativeText, View.OnClickListener positiveListener, View.OnClickListener agativeListener, View.OnClickListener closeListener) {
        Dialog myDlg = new CenteredDialog(
            context, 
            330f,  // 宽度
            -2f,   // 高度自适应
            R.layout.xuh,
            R.style.j73
        );
        myDlg.setContentView(R.layout.xuh);
        TextView _message = myDlg.findViewById(R.id.fx2);
        Button _btnPositive = myDlg.findViewById(R.id.btn_positive);
        Button _btnNegative = myDlg.findViewById(R.id.btn_negative);
        // The view with this id must be an AppCompatImageView, or the cast throws
        // ClassCastException.
        ImageView _btnClose = (AppCompatImageView) myDlg.findViewById(R.id.a36);
        // Without LinkMovementMethod, the ClickableSpans in the text would not receive taps.
        _message.setMovementMethod(LinkMovementMethod.getInstance());
        _message.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        _btnPositive.setText(positiveText);
        _btnNegative.setText(agativeText);
        if (positiveListener != null) {
            _btnPositive.setOnClickListener(positiveListener);
        }
        if (agativeListener != null) {
            _btnNegative.setOnClickListener(agativeListener);
        }
        if (closeListener != null) {
            _btnClose.setOnClickListener(closeListener);
        }
        return myDlg;
    }

    /**
     * Picks a string resource by type and by whether textLine1 is empty, then colours and links
     * fixed character ranges in it. The offsets must match the resource text, because a range past
     * its end makes setSpan throw. With type 0 the links cover characters 7–12, 14–19 and 21–28;
     * with type 1 they cover 2–5, 7–10 and 12–17, end exclusive.
     */
    private SpannableStringBuilder createSpannableString(int type) {
        String textLine1 = SplashPromoManager.getInstance().getTextLine1Value();

        // 链接文字
        String cotentClick = "";
        // This text and the default offsets below match case 0, so any type other than 0 or 1
        // renders like type 0.
        if (TextUtils.isEmpty(textLine1)) {
            cotentClick = getResources().getString(R.string.ypf);
        } else {
            cotentClick = getResources().getString(R.string.nrk);
        }
        // 链接点击部分字体下标
        int firsPrivacyIndex = 7;
        int secondPrivacyIndex = 14;
        int firsPrivacyIndexLength = 6;
        int secondPrivacyIndexLength = 6;
        int thirdPrivacyIndex = 21;
        int thirdPrivacyIndexength = 8;

        switch (type) {
            case 0:
                if (TextUtils.isEmpty(textLine1)) {
                    cotentClick = getResources().getString(R.string.ypf);
                }else{
                    cotentClick = getResources().getString(R.string.nrk);
                }
                firsPrivacyIndex = 7;
                firsPrivacyIndexLength = 6;
                secondPrivacyIndex = 14;
                secondPrivacyIndexLength = 6;
                thirdPrivacyIndex = 21;
                thirdPrivacyIndexength = 8;
            break;
            case 1:
                if (TextUtils.isEmpty(textLine1)) {
                    cotentClick = getResources().getString(R.string.cra);
                }else{
                    cotentClick = getResources().getString(R.string.j6d);
                }
                firsPrivacyIndex = 2;
                firsPrivacyIndexLength = 4;
                secondPrivacyIndex = 7;
                secondPrivacyIndexLength = 4;
                thirdPrivacyIndex = 12;
                thirdPrivacyIndexength = 6;
            break;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(cotentClick);

        // The colour spans cover the same ranges as the clickable spans below; the third range is
        // coloured only when a third link exists.
        if (TextUtils.isEmpty(textLine1)) {
            ssb.setSpan(
                new ForegroundColorSpan(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 80))),
                    firsPrivacyIndex, firsPrivacyIndex + firsPrivacyIndexLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(
                new ForegroundColorSpan(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 169))),
                    secondPrivacyIndex, secondPrivacyIndex + secondPrivacyIndexLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }else{
            ssb.setSpan(
                new ForegroundColorSpan(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 34))),
                    firsPrivacyIndex, firsPrivacyIndex + firsPrivacyIndexLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(
                new ForegroundColorSpan(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 90))),
                secondPrivacyIndex, secondPrivacyIndex + secondPrivacyIndexLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(
                new ForegroundColorSpan(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 197))),
                    thirdPrivacyIndex, thirdPrivacyIndex + thirdPrivacyIndexength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // The first link reports a stats event and opens the user agreement for companyIndex, read
        // when tapped; updateDrawState applies super's link style, then replaces its colour and
        // drops the underline.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                StatsReporter.reportSimple(StringDecoder.decodeString(new byte[]{}, 90));
                AppConfig.obtain().openUserAgreement(ProtocolDialogActivity.this,companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 213))); //设置文字颜色
                ds.setUnderlineText(false);
            }
        }, firsPrivacyIndex, firsPrivacyIndex + firsPrivacyIndexLength, 0);

        // The second link opens the privacy policy with the same companyIndex, then reports its
        // stats event.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppConfig.obtain().openPrivacyPolicy(ProtocolDialogActivity.this,companyIndex);
                StatsReporter.reportSimple(StringDecoder2.decodeString(new byte[]{}, 205));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 179))); //设置文字颜色
                ds.setUnderlineText(false); //去掉下划线
            }
        }, secondPrivacyIndex, secondPrivacyIndex + secondPrivacyIndexLength, 0);

        // The third link exists only when textLine1 is non-empty, which is also when the
        // three-range colouring was applied.
        if (!TextUtils.isEmpty(textLine1)) {
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AppConfig.obtain().openShareLite(ProtocolDialogActivity.this, companyIndex);
                    StatsReporter.reportSimple(StringDecoder2.decodeString(new byte[]{}, 18));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 231))); //设置文字颜色
                    ds.setUnderlineText(false); //去掉下划线
                }
            }, thirdPrivacyIndex, thirdPrivacyIndex + thirdPrivacyIndexength, 0);
        }
        return ssb;
    }

    /**
     * 是否启用18岁提示
     */
    private boolean enableEighteenAgeLimit() {
        // Returns true only when the map value is non-empty and its lower-cased form equals the
        // decoded constant; a null or empty value gives false.
        String tips_flag = SplashPromoManager.getInstance().getMapValue(StringDecoder.decodeString(new byte[]{}, 240));
        if(TextUtils.isEmpty(tips_flag)){
            return false;
        }
        if (tips_flag.toLowerCase().equals(StringDecoder.decodeString(new byte[]{}, 190))) {
            return true;
        }
        return false;
    }

    /**
     * Maps the AppConfig code -1 to 6. An unset code therefore shows the reject button, and both
     * close and reject go through the confirmation dialog.
     */
    private int getAgreementFlag(){
        int getAgreementFlag = AppConfig.obtain().getCode();
        if(getAgreementFlag == -1){
            getAgreementFlag = 6;
        }
        return getAgreementFlag;
    }

    /**
     * A null context, for example when SdkManager has no active activity when the delayed task
     * runs, shows nothing.
     */
    private void showAgeDialog(Context context) {

        if (context == null) {
            return;
        }
        mLimitDialog = new Dialog(context, R.style.ixn);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.et4, null);
        TextView textView = (TextView)v.findViewById(R.id.mx4);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLimitDialog.cancel();
            }
        });

        mLimitDialog.setContentView(v);
        // The dialog cannot be cancelled by back or by an outside touch; only tapping the text
        // view dismisses it.
        mLimitDialog.setCancelable(false);
        mLimitDialog.setCanceledOnTouchOutside(false);
        Window window = mLimitDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 300 dp converted to pixels; height -2 is WRAP_CONTENT.
        params.width = DensityUtil2.dp2px(context, 300);
        params.height = -2;
        window.setAttributes(params);

        mLimitDialog.show();
    }

    /**
     * The positive button repeats the agree path of onClick. The negative button closes everything
     * when type is 3 or 6 and otherwise returns to the main screen; the close icon always returns.
     * The callers pass 2, 3, 5 or 6, so the negative button returns for 2 and 5 and closes for 3
     * and 6.
     */
    private void showCancelDialog(final int type){
        StatsReporter.reportSimple(StringDecoder2.decodeString(new byte[]{}, 20));
        cancelDialog = createMyDialog(this,"", getString(R.string.d99),
        getString(R.string.vsb), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatsReporter.reportSimple(StringDecoder.decodeString(new byte[]{}, 217));
                    // The dialog is cancelled before listeners are notified and before finish, so
                    // it does not stay on screen over a finishing activity.
                    cancelDialog.cancel();
                    ProtocolManager.getInstance(ProtocolDialogActivity.this).notifyAgreed();
                    if (ProtocolManager.getInstance(ProtocolDialogActivity.this).callback != null) {
                        ProtocolManager.getInstance(ProtocolDialogActivity.this).callback.onAgreed();
                    }

                    // 检查是否启用18岁提示
                    if (enableEighteenAgeLimit()) {
                        // The notice is posted to the main handler instead of shown here because
                        // this activity finishes right away. The runnable looks up the active
                        // activity only when it runs.
                        ThreadUtils2.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showAgeDialog(SdkManager.getSharedInstance().getActiveActivity());
                            }
                        }, DELAYED_SHOW_AGE_TIP);
                    }

                    finish();
                }
            },
            new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    StatsReporter.reportSimple(StringDecoder2.decodeString(new byte[]{}, 127));
                    // Type comes from getAgreementFlag, so for example flag 6, including an unset
                    // code, makes this button close the whole screen through closeDialog.
                    if(type == 3 || type == 6){
                        // 关闭窗口
                        closeDialog();
                    }else {
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                }
            },
            new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    StatsReporter.reportSimple(StringDecoder2.decodeString(new byte[]{}, 214));
                    cancelDialog.cancel();
                    rootView.setVisibility(View.VISIBLE);
                }
            }
        );
        // Back and outside touches are blocked, so the user must leave through one of the three
        // buttons.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        // After showing, the main content is set INVISIBLE rather than GONE, which keeps its
        // layout space so restoring it does not change the window size.
        cancelDialog.show();
        // 隐藏弹窗
        rootView.setVisibility(View.INVISIBLE);
    }

    /**
     * Tagged views are the three buttons set up in onCreate, and the cast unboxes their Integer
     * tags. Close (1) confirms for flags 2, 3, 5 and 6 and otherwise closes directly; reject (3)
     * confirms only for 5 and 6. For flag 3, close opens a confirmation whose negative button
     * closes, while reject would close directly. Untagged views fall to the badge check.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null) {
            switch ((int)tag) {
                case 1://关闭
                    StatsReporter.reportSimple(StringDecoder2.decodeString(new byte[]{}, 126));
                    int getAgreementFlag = getAgreementFlag();
                    if(getAgreementFlag == 2 || getAgreementFlag == 3 || getAgreementFlag == 5 || getAgreementFlag == 6 ){
                        showCancelDialog(getAgreementFlag);
                    }else{
                        // 直接关闭窗口
                        closeDialog();
                    }
                    break;
                case 2://同意
                    StatsReporter.reportSimple(StringDecoder2.decodeString(new byte[]{}, 70));
                    // Listeners are notified before finish, the same order the confirmation
                    // dialog's positive button uses.
                    ProtocolManager.getInstance(ProtocolDialogActivity.this).notifyAgreed();
                    if (ProtocolManager.getInstance(ProtocolDialogActivity.this).callback != null) {
                        ProtocolManager.getInstance(ProtocolDialogActivity.this).callback.onAgreed();
                    }

                    // 检查是否启用18岁提示
                    if (enableEighteenAgeLimit()) {
                        ThreadUtils2.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showAgeDialog(SdkManager.getSharedInstance().getActiveActivity());
                            }
                        }, DELAYED_SHOW_AGE_TIP);
                    }

                    finish();
                    break;
                case 3://拒绝
                    StatsReporter.reportSimple(StringDecoder2.decodeString(new byte[]{}, 212));
                    getAgreementFlag = getAgreementFlag();
                    if(getAgreementFlag == 5 || getAgreementFlag == 6 ){
                        showCancelDialog(getAgreementFlag);
                    }else{
                        // 直接关闭窗口
                        closeDialog();
                    }
                    break;
            }
        } else {
            // The badge opens a promo dialog only when buildActionText returns a non-empty string
            // for the current flag.
            if (v.getId() == R.id.lrr) {
                String url = SplashPromoManager.getInstance().buildActionText(this, flag);
                if (!TextUtils.isEmpty(url)) {
                    SplashPromoManager.getInstance().showDialog(this, url);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //判断目标版本号和当前系统版本号
        ApplicationInfo applicationInfo = getApplicationInfo();
        int version = applicationInfo.targetSdkVersion;
        // On devices running API 26 or 27 with a target of API 28 or higher, the orientation
        // request is skipped and only a log line is written; every other combination applies
        // SplashPromoManager's orientation.
        if(version >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
            Logger.logPlain(StringDecoder2.decodeString(new byte[]{}, 7), StringDecoder2.decodeString(new byte[]{}, 230));
        }else {
            int orientation = SplashPromoManager.getInstance().getScreenOrientation();
            setRequestedOrientation(orientation);
        }
        // Full-screen setup runs before super.onCreate and before setContentView.
        SplashPromoManager.getInstance().applyFullScreen(this);
        super.onCreate(savedInstanceState);
        
          setContentView(R.layout.activity_wb_protocol_dialog);
          rootView = findViewById(R.id.lhu);
          // The window is -1 (MATCH_PARENT) wide, -2 (WRAP_CONTENT) tall and centred.
          getWindow().setLayout(-1, -2);
          getWindow().setGravity(Gravity.CENTER);
          TextView view1 = findViewById(R.id.v12);
          TextView view3 = findViewById(R.id.igb);
          TextView view5 = findViewById(R.id.nd2);
          // All three rows start hidden, and each one is shown only when some item contains its
          // marker string. A null or empty array shows just the middle row.
          view1.setVisibility(View.GONE);
          view3.setVisibility(View.GONE);
          view5.setVisibility(View.GONE);
          // 其他类型
          String[] itemArray = SplashPromoManager.getInstance().getItemArray();
          if(itemArray != null && itemArray.length > 0) {
              // The array is fetched again on each pass. One item may show several rows, and a
              // repeated marker only sets the same text again.
              for (int i = 0; i < SplashPromoManager.getInstance().getItemArray().length; i++) {
                  String msgIndex = SplashPromoManager.getInstance().getItemArray()[i];
                  if (msgIndex.contains(StringDecoder2.decodeString(new byte[]{}, 188))) {
                      view3.setVisibility(View.VISIBLE);
                      view3.setText(getResources().getString(R.string.qp) + getResources().getString(R.string.wms));
                  }
                  if (msgIndex.contains(StringDecoder2.decodeString(new byte[]{}, 73))) {
                      view1.setVisibility(View.VISIBLE);
                      view1.setText(getResources().getString(R.string.ve5) + getResources().getString(R.string.jaq));
                  }
                  if (msgIndex.contains(StringDecoder2.decodeString(new byte[]{}, 215))) {
                      view5.setVisibility(View.VISIBLE);
                      view5.setText(getResources().getString(R.string.t0b) + getResources().getString(R.string.pt7));
                  }
              }
          }else{
              view3.setVisibility(View.VISIBLE);
              view3.setText(getResources().getString(R.string.qp) + getResources().getString(R.string.wms));
          }

          // companyIndex defaults to 0 when the extra is absent. It is read before the content
          // text is built, and the link handlers read the field again when tapped.
          companyIndex = getIntent().getIntExtra(StringDecoder2.decodeString(new byte[]{}, 2),0);
          TextView content = findViewById(R.id.cno);
          content.setMovementMethod(LinkMovementMethod.getInstance());
          content.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
          closeBtn = findViewById(R.id.e8v);
          // These tags drive the switch in onClick: 1 means close, 3 reject and 2 agree.
          closeBtn.setTag(1);
    
          nagativeBtn = findViewById(R.id.c81);
          nagativeBtn.setTag(3);
    
          positiveBtn = findViewById(R.id.p_p);
          positiveBtn.setTag(2);
    
          ageAppropriateTips = findViewById(R.id.lrr);
        Logger.logPlain(StringDecoder2.decodeString(new byte[]{}, 180),
                   StringDecoder.decodeString(new byte[]{}, 204) + SplashPromoManager.getInstance().getAgeTip());
          // Values other than 1, 2 or 3 hide the badge.
          flag = SplashPromoManager.getInstance().getAgeTip();
          if(flag == 1) {
              ageAppropriateTips.setVisibility(View.VISIBLE);
              ageAppropriateTips.setImageDrawable(this.getResources().getDrawable(R.drawable.xpf));
          } else if(flag == 2){
              ageAppropriateTips.setVisibility(View.VISIBLE);
              ageAppropriateTips.setImageDrawable(this.getResources().getDrawable(R.drawable.dmy));
          }else if(flag == 3){
              ageAppropriateTips.setVisibility(View.VISIBLE);
              ageAppropriateTips.setImageDrawable(this.getResources().getDrawable(R.drawable.mbf));
          }else{
              ageAppropriateTips.setVisibility(View.GONE);
          }
          closeBtn.setOnClickListener(this);
          nagativeBtn.setOnClickListener(this);
          positiveBtn.setOnClickListener(this);
          // The badge has no tag, so its clicks take the else branch of onClick.
          ageAppropriateTips.setOnClickListener(this);
    
          // 展示拒绝按钮
          int getAgreementFlag = getAgreementFlag();
          // The reject button appears only for flags 4, 5 and 6; with flag 4, rejecting closes
          // directly because onClick confirms only for 5 and 6.
          if(getAgreementFlag == 4 || getAgreementFlag == 5 || getAgreementFlag == 6 ){
              nagativeBtn.setVisibility(View.VISIBLE);
          }else{
              nagativeBtn.setVisibility(View.GONE);
          }

        //沉浸模式
        DeviceUtils.setImmersiveMode(this);
        StatsReporter.reportSimple(StringDecoder2.decodeString(new byte[]{}, 182));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed, so the screen can be left only through its buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returning false without calling super skips Activity's default touch handling, which could
     * otherwise finish the activity on an outside touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //点击窗口外部不关闭页面
        return false;
    }
}
