/*
 * A modal prompt built from its own layout and dialog style. The host creates it with a tag and a
 * message, sets a listener and shows it. OK hands the typed text back under that tag, then closes
 * the dialog. Cancel and any other dismissal only close it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jh.mhyymj.vivo.R;

/**
 * A prompt: shows {@code extra} as its message and an input; OK reports (tag, input) to the listener.
 */
public class PromptDialog extends Dialog {

    public interface PromptListener {
        void onDismiss(PromptDialog dialog);

        void onResult(String tag, String input);
    }

    private final String tag;
    private final String extra;
    private PromptListener listener;

    public PromptDialog(Activity activity, String tag, String extra) {
        // The style passed here, not the activity's theme, decides the dialog's window look.
        super(activity, R.style.start_prompt_dialog);
        this.tag = tag;
        this.extra = extra;
    }

    public void setListener(PromptListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_prompt);
        ((TextView) findViewById(R.id.prompt_message)).setText(extra);
        // Kept final so that the OK handler reads the text at the moment of the click, not when
        // the dialog is built.
        final EditText input = findViewById(R.id.prompt_input);
        findViewById(R.id.prompt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setListener may be called after show;
                // with none set the input is dropped.
                if (listener != null) {
                    listener.onResult(tag, input.getText().toString());
                }
                // OK always closes the dialog, so the listener hears onResult first and then
                // onDismiss.
                dismiss();
            }
        });
        findViewById(R.id.prompt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Set here so that it covers every way the dialog closes: OK, cancel, or any dismissal the
        // platform triggers.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss(PromptDialog.this);
                }
            }
        });
    }
}
