/*
 * Base activity that asks for a fixed list of runtime permissions in one request.
 * requestAllPermissions collects those not yet granted and either requests them with code 2 or
 * calls the callback at once. When the result for code 2 arrives, checkPermissionsGranted
 * re-checks the whole list and reports granted or denied. The callback must be set by
 * requestAllPermissions before any result is handled.
 */
package com.galmerio.android;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.android.base.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请的基类
 */
public class PermissActity extends BaseActivity {

    PermissionCallback callback;

    /**
     * Every entry is checked in both requestAllPermissions and checkPermissionsGranted.
     */
    String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.READ_PHONE_STATE,
};
    List<String> deniedPermissions = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 申请权限
     * 检测app所需的所有权限是否全部已经申请,若没有则申请处理权限问题,全部通过再执行回调
     *
     * @param callback 回调
     */
    public void requestAllPermissions(PermissionCallback callback) {
        // Stored for the later result; checkPermissionsGranted calls it without a null check.
        this.callback = callback;
        /**
         * 一次性申请所有需要申请的权限
         */
        if (deniedPermissions != null && deniedPermissions.size() > 0) {

            // Cleared so entries from an earlier call are not asked again.
            deniedPermissions.clear();
        }
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        if (!deniedPermissions.isEmpty()) {
            // Request code 2 is the one onRequestPermissionsResult waits for.
            ActivityCompat.requestPermissions(this,
                    deniedPermissions.toArray(new String[deniedPermissions.size()]), 2);
        } else {
            // Nothing is missing, so success is reported without showing the system prompt.
            callback.onPermissionsGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // 接下来处理申请后的结果
        // An ask made while another is still open is answered at once with empty arrays: a
        // cancellation, not a denial. The open ask answers later.
        if (requestCode == 2 && permissions.length > 0) {
            /**
             * 遍历看看是否还有权限没成功申请,若没有则回调成功,否则回调失败
             */
            checkPermissionsGranted();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 验证是否以获取了全部权限
     */
    public void checkPermissionsGranted() {
        boolean isAllGranted = true;
        // Re-checks the full list instead of reading grantResults, and stops at the first missing
        // permission.
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i])
                    != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                break;
            }
        }

        // Exactly one of the two callback methods runs per check.
        if (isAllGranted){
            callback.onPermissionsGranted();
        }else {
            callback.onPermissionsDenied();
        }
    }

    public interface PermissionCallback {
        void onPermissionsGranted();
        void onPermissionsDenied();
    }

}
