// Stands in for TedPermission's TedPermissionResult (com.tedpark.tedpermission): the outcome of a
// permission request, granted when every asked permission was.
package com.tedpark.tedpermission

class TedPermissionResult(val isGranted: Boolean)
