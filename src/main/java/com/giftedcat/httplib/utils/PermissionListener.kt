package com.giftedcat.httplib.utils

interface PermissionListener {
    fun onGranted()

    fun onDenied(deniedPermission: List<String>)
}
