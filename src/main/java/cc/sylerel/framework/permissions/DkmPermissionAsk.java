/*
 * Shows a dialog that touches outside it do not close. Its button starts a permission request
 * through PermissionFragmentActivity.requestMyPermission and then dismisses the shared dialog.
 * getInstance keeps one shared instance. onCreate and initView resolve the layout and button ids
 * by name through the static mContext that getInstance records, so a context must have been given
 * before the dialog is shown.
 */
package cc.sylerel.framework.permissions;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cc.sylerel.framework.dialog.BaseDialog;
import cc.sylerel.framework.util.ResourcesUtil;

public class DkmPermissionAsk extends BaseDialog {

    /**
     * Null until getInstance receives a non-null context, and null again after DestoryInstance, so
     * the next getInstance with a context builds a fresh dialog.
     */
    private static DkmPermissionAsk sDialog;
    private static Context mContext;

    Button btn_sure_ask;

    public boolean mHasCallLoginMethod = false;

    public static void DestoryInstance() {
        if (sDialog != null) {
            sDialog = null;
        }
    }

    public static void DismissInstance() {
        if (sDialog != null) {
            sDialog.dismiss();
        }
    }



    /**
     * Every call with a context replaces mContext, but the dialog is built only once, with the
     * first non-null context. Later contexts only affect resource lookups in onCreate. Returns
     * null while no dialog exists and context is null.
     */
    public static DkmPermissionAsk getInstance(Context context) {
        if (context != null) {
            mContext = context;
        }
        if (sDialog == null && context != null) {
            synchronized (DkmPermissionAsk.class) {
                if (sDialog == null) {
                    sDialog = new DkmPermissionAsk(context);
                }
            }
        }
        return sDialog;
    }

    public DkmPermissionAsk(Context context) {
        super(context);
    }

    protected void initView() {
       setCanceledOnTouchOutside(false);
       // Must run after setContentView in onCreate, or findViewById finds nothing and setListener
       // then has no button to attach to.
       btn_sure_ask = findViewById(ResourcesUtil.getViewID(mContext,"btn_sure_ask"));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getLayoutId(mContext, "dkmnew_permission_ask"));
        initView();
        setListener();
    }

    public void setListener() {
        btn_sure_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**请求权限**/
                permissionAsk();
            }
        });


    }

    private void permissionAsk() {
        PermissionFragmentActivity.requestMyPermission();
        // Dismisses through the shared reference, so it hides this dialog only while it is the
        // instance getInstance holds.
        DismissInstance();
    }
}
