// Stand-in for Huawei's in-app purchase SDK: a failed call, with its status code.
package com.huawei.hms.iap

class IapApiException(val statusCode: Int) : Exception("IAP call failed with status $statusCode")
