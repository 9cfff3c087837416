/*
 * Shows a dialog where the user types a key and then submits it or closes the dialog. onCreate
 * builds the content from a layout, sizes the window to a share of the screen width and allows
 * dismissal by an outside touch. A submit click passes non-empty text to the registered
 * CdKeyListener, while empty text shows a short toast instead. A close click dismisses the dialog.
 */
package app.event.bridge;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jh.mhyymj.vivo.R;
import util.strings.StringDecoder2;

public class CdKeyDialog extends Dialog implements View.OnClickListener {
    public CdKeyListener listener;
    public LayoutInflater mInflater;
    public ImageView close;
    public ImageView submit;
    public EditText inputText;

    public CdKeyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Width is the screen width in pixels times ratio, truncated to int; for example 1080 px at
     * 0.9 gives 972 px, while the height follows the content.
     */
    public void setDialogWidth(float ratio) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Resources resources = getContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        double screenWidth = displayMetrics.widthPixels;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = (int) (screenWidth * ratio);
        window.setAttributes(params);
    }

    public void initViews() {
        Context context = getContext();
        context.getPackageName();

        String inflater3 = StringDecoder2.decodeString(new byte[0], 49);
        // The inflater comes from getSystemService with a decoded service name, and the cast
        // assumes that name yields a LayoutInflater.
        mInflater = (LayoutInflater) context.getSystemService(inflater3);
        ViewGroup inflate = (ViewGroup) mInflater.inflate(R.layout.m5r, null);
        this.close = inflate.findViewById(R.id.ai);
        this.inputText = inflate.findViewById(R.id.xr9);
        this.submit = inflate.findViewById(R.id.sbr);

        this.submit.setOnClickListener(this);
        this.close.setOnClickListener(this);
        this.setContentView(inflate);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setListener(CdKeyListener l) {
        this.listener = l;
    }

    public interface CdKeyListener {
        void startUseCDKey(String key);
    }

    @Override
    public void onClick(View v) {
        // Every click first fades the tapped view from alpha 0 to 1 over 300 ms, then the view id
        // picks the action.
        ObjectAnimator.ofFloat(v, "alpha", 0, 1f).setDuration(300).start();
        if (v.getId() == R.id.sbr) {
            String code = this.inputText.getText().toString();
            if (TextUtils.isEmpty(code)) {
                String codeText = StringDecoder2.decodeString(new byte[0], 237);
                Toast.makeText(this.getContext(), codeText, Toast.LENGTH_SHORT).show();
                return;
            }
            // With no listener set, a non-empty key is read but goes nowhere.
            CdKeyListener l = this.listener;
            if (l != null) {
                l.startUseCDKey(code);
            }
        } else if (v.getId() == R.id.ai) {
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setDialogWidth(0.9f);
        setCanceledOnTouchOutside(true);
    }
}
