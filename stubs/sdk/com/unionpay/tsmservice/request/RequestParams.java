// Stand-in for the UnionPay TSM add-on's request parameter base class (the vendor SDK is served by no registry
// and needs a native library). unnamed.ServiceRequest holds one of these and casts it to the subclass its request
// code needs; no member is called.
package com.unionpay.tsmservice.request;

public class RequestParams {
}
