/*
 * A plain Dialog subclass for the SDK's dialogs to extend; it adds no behaviour.
 */
package cc.sylerel.framework.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The SDK's dialogs' base.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }
}
