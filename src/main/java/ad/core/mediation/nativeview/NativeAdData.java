/*
 * Carries the assets of one native ad in fields inherited from AdItem: title, description, button
 * text, icon URL, image list, logo bitmap, media view, render type and an opaque data object. An
 * adapter fills them through the setters, and a renderer reads them back through the getters. Each
 * setter replaces the earlier value, except addImages, which appends.
 */
package ad.core.mediation.nativeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;


/**
 * Holds all data required to render a native ad.
 */
public class NativeAdData extends AdItem {

    /**
     * Both arguments go to the AdItem constructor, so every asset field starts with whatever value
     * that constructor gives it.
     */
    public NativeAdData(Context context, ad.mediation.base.AdItem adParam) {
        super(context, adParam);
    }

    @Override
    public String getButtonText() {

        return mButtonText;
    }

    @Override
    public String getDesc() {

        return mDesc;
    }

    public AdItem.MediaListener getMediaListener() {
        return mMediaListener;
    }

    @Override
    public View getMediaView() {

        return mediaView;
    }

    @Override
    public String getTitle() {

        return mTitle;
    }


    public void setRegisterListener(RegisterListener registerListener) {
        mRegisterListener = registerListener;
    }

    public void setRegisterViewListener(AdRegisterCallback registerViewListener) {
        mRegisterViewListener = registerViewListener;
    }


    /**
     * The object is kept and returned by getData unchanged, and its type is never checked.
     */
    public void setData(Object data) {
        this.data = data;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    /**
     * Appends to the list, so two calls keep the URLs of both lists, duplicates included.
     */
    public void addImages(List<String> images) {
        mImageList.addAll(images);
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public void setButtonText(String buttontext) {
        mButtonText = buttontext;
    }

    public void setLogoBitmap(Bitmap logoBitmap) {
        mLogoBitmap = logoBitmap;
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }


    public Object getData() {
        return data;
    }
}
