// Stand-in for AMap's RegeocodeResult: the type of the reverse-lookup answer; nothing here starts a reverse lookup, so none is ever made.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private RegeocodeResult() {
    }
}
