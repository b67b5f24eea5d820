/*
 * Checks and requests Android runtime permissions from an Activity context, using request code 2
 * for every request. checkAllPermission stops at the first missing permission and hands it to
 * askPermission. askPermission requests it again only when a rationale is due or on the first ask
 * in this process; otherwise it shows a denial alert.
 */
package com.soldedor.yinational.helper

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

open class PermissionChecker {
    private var mPermissions: ArrayList<String>? = null
    private val REQUEST_CODE_PERMISSION = 2

    companion object {
        /**
         * The set lives in the companion, so all instances share it. A false result from add marks
         * a permission already asked in this process.
         */
        private val mAskedPermissions = HashSet<String>()
    }

    /**
     * The context is cast to Activity, so any other context throws. Results come back to that
     * activity's onRequestPermissionsResult with code 2.
     */
    fun askAllPermissions(context: Context, aPermissions: Array<String>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(
                context as Activity,
                aPermissions,
                REQUEST_CODE_PERMISSION
            )
        }
    }

    fun checkAllPermission(context: Context, aPermissions: Array<String>): Boolean {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // stays false when there is nothing to check
                var allGranted = false
                // Example: for [CAMERA granted, RECORD_AUDIO denied], it requests RECORD_AUDIO and
                // returns false without checking later entries.
                for (aPermission in aPermissions) {
                    if (!checkPermission(context, aPermission)) {
                        askPermission(context, aPermission)
                        return false
                    }
                    allGranted = true
                }
                return allGranted
            } else {
                // Below API 23 permissions are granted at install time, so nothing is checked
                // here.
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    fun askPermission(context: Context, aPermission: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    aPermission
                ) == PackageManager.PERMISSION_DENIED
            ) {
                val activity = context as Activity
                // Because of short-circuiting, add runs only when no rationale is due. A repeat
                // denial with no rationale therefore falls to the alert branch.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        aPermission
                    ) || mAskedPermissions.add(aPermission))
                {
                    mPermissions = ArrayList()
                    mPermissions!!.add(aPermission)
                    ActivityCompat.requestPermissions(
                        activity,
                        mPermissions!!.toArray(arrayOfNulls<String>(mPermissions!!.size)),
                        REQUEST_CODE_PERMISSION
                    )
                } else {
                    Log.d(aPermission, " -----> Never ask again")
                    RTCHelper.showDeniedAlert(activity, "Need to give permission to proceed further")
                }
            }
        }
    }

    /**
     * This returns false below API 23, but checkAllPermission never calls it there.
     */
    fun checkPermission(context: Context, aPermission: String): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(
            context,
            aPermission
        ) == PackageManager.PERMISSION_GRANTED
    }

}
