/*
 * Renders a native ad as a wide banner. initLayout inflates a layout with a media container, close
 * button, animated background and description row, and records the media and description ids in a
 * NativeAdView.Builder. isReady sizes the banner to six times a height picked by screen type and
 * widens a looked-up host container when it is narrower, keeping the old width in cachedWidth.
 * onAdClose puts that width back before the superclass close handling. attachView, showBitmap and
 * isReady use views found in initLayout, so initLayout must run first.
 */
package ad.nativeview2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.jh.mhyymj.vivo.R;
import com.psdetp.AdMediaContainer;

import ad.mediation.base.AdController;
import ad.core.mediation.nativeview.NativeAdData;
import ad.core.mediation.nativeview.NativeAdView;
import app.util.toast.DensityUtil2;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class NativeTemplateView extends ads.nativead.callback.NativeAdView {
    public ImageView closeButton, backgroundView;
    public int cachedWidth;
    public View contentView;
    public AdMediaContainer adContainer;

    public NativeTemplateView(@NonNull Context context, NativeAdData nativeAdData) {
        super(context, nativeAdData);
    }


    @Override
    public void attachView(View view) {
        // The view fills the container, which is given a 1.6 aspect ratio in initLayout.
        adContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }


    @Override
    public void initLayout() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dpy, null);
        addView(contentView);
        adContainer = contentView.findViewById(R.id.d8r);
        closeButton = contentView.findViewById(R.id.close_view);
        LinearLayout linearLayout = contentView.findViewById(R.id.xx7);
        backgroundView = contentView.findViewById(R.id.ddo);
        NativeAdView.Builder builder = new NativeAdView.Builder(contentView);
        builder.setMediaId(R.id.d8r);
        builder.setDescId(R.id.xx7);
        // The inherited adInfo gets a builder with only the media and description ids set, so the
        // title, CTA, close, icon and body ids stay 0.
        adInfo = builder;
        adContainer.setAspectRatio(1.6F);
        adContainer.setScaleMode(0);
        Glide.with(getContext()).load(R.drawable.native_msg_gif_bg).into(backgroundView);
        addSourceAndLogo(linearLayout);
        addedViews.add(contentView);
        addedViews.add(adContainer);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClose();
            }
        });
    }


    @Override
    public void onAdClose() {
        // Restore the container width that isReady() widened
        ViewGroup group = AdController.getInstance().findContainerByName(StringDecoder.decodeString(new byte[] {}, 105));
        // The restore is skipped while cachedWidth is still 0, which means isReady never widened a
        // container.
        if (group != null && cachedWidth != 0) {
            ViewGroup.LayoutParams params = group.getLayoutParams();
            params.width = cachedWidth;
            group.setLayoutParams(params);
        }
        super.onAdClose();
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setImageBitmap(bitmap);
        // Each call adds another ImageView and does not remove earlier ones.
        adContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public String getAdType() {
        return StringDecoder2.decodeString(new byte[] {}, 0xF6);
    }

    @Override
    public boolean isReady() {
        // Banner height depends on the screen type; width is six times the height
        int buttonScreenType = DensityUtil2.getScreenType(getContext());
        // The default height is 50dp. Screen types 7 and 8 raise it to 80dp and 100dp, and set the
        // close button's height to a quarter or a fifth of that, 20dp in both cases. Other types
        // leave the close button as laid out.
        int buttonSize = DensityUtil2.dp2px(getContext(), 50.0F);
        ViewGroup.LayoutParams layoutParams = closeButton.getLayoutParams();
        switch (buttonScreenType) {
            case 7: {
                buttonSize = DensityUtil2.dp2px(getContext(), 80.0F);
                layoutParams.height = buttonSize / 4;
                closeButton.setLayoutParams(layoutParams);
                break;
            }
            case 8: {
                buttonSize = DensityUtil2.dp2px(getContext(), 100.0F);
                layoutParams.height = buttonSize / 5;
                closeButton.setLayoutParams(layoutParams);
                break;
            }
        }
        // For example, if the height comes to 100 px, the banner and its background are 600 px
        // wide.
        int width = buttonSize * 6;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, buttonSize);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(params);

        ViewGroup.LayoutParams coverParams = backgroundView.getLayoutParams();
        coverParams.width = width;
        coverParams.height = buttonSize;
        backgroundView.setLayoutParams(coverParams);

        ViewGroup group = AdController.getInstance().findContainerByName(StringDecoder2.decodeString(new byte[] {}, 0xA7));
        if (group != null) {
            ViewGroup.LayoutParams groupParams = group.getLayoutParams();
            int maxWidth = groupParams.width;
            // The container only ever widens. With maxWidth 500 and width 600 it becomes 600, and
            // 500 is kept for onAdClose. A MATCH_PARENT (-1) or WRAP_CONTENT (-2) width is below
            // any positive width, so it is replaced too, and that negative value is what gets
            // cached.
            boolean enableSetWidth = width > maxWidth;
            if (enableSetWidth) {
                cachedWidth = maxWidth;
                groupParams.width = width;
                group.setLayoutParams(groupParams);
            }
        }
        // Always returns true, because the method's work is the sizing done above.
        return true;
    }
}
