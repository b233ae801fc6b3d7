// Stand-in for the UnionPay TSM add-on's GetDefaultCardRequestParams (the vendor SDK is served by no registry and needs a
// native library). unnamed.ServiceRequest casts its RequestParams to this type; no member is called.
package com.unionpay.tsmservice.request;

public class GetDefaultCardRequestParams extends RequestParams {
}
