package cc.sylerel.framework.permissions;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import cc.sylerel.openapi.AkSDK;

/**
 * Asks Android, through the game's activity, for the permissions that the SDK needs; the result
 * reaches that activity's onRequestPermissionsResult.
 */
public class PermissionFragmentActivity {
    private static final int REQUEST_CODE = 1;

    public static void requestMyPermission() {
        ActivityCompat.requestPermissions(AkSDK.getInstance().getActivity(), new String[] {
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_CODE);
    }
}
