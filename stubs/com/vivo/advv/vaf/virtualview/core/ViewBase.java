// Stand-in for the vendor template engine (VirtualView, com.vivo.advv; not in this tree and not served):
// only the members the ad views call. No template is ever loaded: an element answers lookups of its own name.
package com.vivo.advv.vaf.virtualview.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

/**
 * Every setAttribute, setRPAttribute and setPXAttribute overload returns false and stores nothing
 * here, so no attribute key counts as handled, whereas the engine's base class takes common keys
 * such as visibility and name itself.
 */
public class ViewBase {
    public static final int INVISIBLE = 0;
    public static final int VISIBLE = 1;
    public static final int GONE = 2;

    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache viewCache);
    }

    protected VafContext mContext;
    protected ViewCache mViewCache;
    protected float mScaleFactor = 1.0f;
    protected int mGravity;
    protected int mBorderTopLeftRadius;
    protected int mBorderTopRightRadius;
    protected int mBorderBottomLeftRadius;
    protected int mBorderBottomRightRadius;
    protected int mVisibility = VISIBLE;
    protected String mName;
    protected String mAction;
    protected String mActionParam;
    protected boolean mAutoDL;
    protected boolean mClickable;
    protected boolean mClick2;

    public ViewBase(VafContext context, ViewCache viewCache) {
        this.mContext = context;
        this.mViewCache = viewCache;
    }

    public boolean setAttribute(int key, int value) {
        return false;
    }

    public boolean setAttribute(int key, float value) {
        return false;
    }

    public boolean setAttribute(int key, String value) {
        return false;
    }

    public boolean setRPAttribute(int key, int value) {
        return false;
    }

    public boolean setRPAttribute(int key, float value) {
        return false;
    }

    public boolean setPXAttribute(int key, int value) {
        return false;
    }

    public boolean setPXAttribute(int key, float value) {
        return false;
    }

    public void onParseValueFinished(float scaleFactor) {
        mScaleFactor = scaleFactor;
    }

    public void reset() {
    }

    public int rp2px(double rp) {
        return mContext == null ? (int) rp : mContext.getViewManager().rp2px(rp);
    }

    public boolean isRtl() {
        return false;
    }

    public View getNativeView() {
        return null;
    }

    public void setName(String name) {
        mName = name;
    }

    /** The element with the name (a template's elements are not built here, so only this one is searched). */
    public ViewBase findViewBaseByName(String name) {
        return name != null && name.equals(mName) ? this : null;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
        View view = getNativeView();
        if (view != null) {
            view.setVisibility(visibility == VISIBLE ? View.VISIBLE : visibility == GONE ? View.GONE : View.INVISIBLE);
        }
    }

    public int getVisibility() {
        return mVisibility;
    }

    public boolean decideFinalVisibility() {
        return mVisibility == VISIBLE;
    }

    public String getAction() {
        return mAction;
    }

    public String getActionParam() {
        return mActionParam;
    }

    public boolean isAutoDL() {
        return mAutoDL;
    }

    public boolean isClickable() {
        return mClickable;
    }

    public boolean isClick2() {
        return mClick2;
    }

    /**
     * setShaderPaint and setBackgroundImg ignore their argument here, so no shader or background
     * bitmap reaches the native view, unlike the engine, which draws them.
     */
    public void setShaderPaint(Paint paint) {
    }

    public void setBackgroundImg(Bitmap bitmap) {
    }

    public int getComMeasuredWidth() {
        View view = getNativeView();
        return view == null ? 0 : view.getMeasuredWidth();
    }

    public int getComMeasuredHeight() {
        View view = getNativeView();
        return view == null ? 0 : view.getMeasuredHeight();
    }
}
