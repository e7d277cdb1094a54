/*
 * Shows a two-choice rating dialog and reports the choice to an optional
 * DialogInterface.OnClickListener. onCreate inflates the layout and wires both rate views to
 * onClick, which sends BUTTON_POSITIVE for rate_loved and BUTTON_NEGATIVE for any other view, then
 * dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

public class RateDialog extends Dialog implements View.OnClickListener {

    private DialogInterface.OnClickListener clickListener;

    public void setOnRateClickListener(DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public RateDialog(Context context) {
        // Defaults to the Holo light dialog theme.
        this(context, android.R.style.Theme_Holo_Light_Dialog);
    }

    public RateDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.layout.dialog_rate);
        setTitle(AppResources.string.dialog_rate_title);

        findViewById(AppResources.id.rate_hated).setOnClickListener(this);
        findViewById(AppResources.id.rate_loved).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (clickListener != null) {
            clickListener.onClick(this, (id == AppResources.id.rate_loved) ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        }
        // Dismisses after every click, even when no listener is set.
        dismiss();
    }
}
