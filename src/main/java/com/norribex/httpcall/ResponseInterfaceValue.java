/*
 * Callback pair whose reply also carries netname and netcountry strings.
 */
package com.norribex.httpcall;

public interface ResponseInterfaceValue {

    public void onResponse(String response, int requestCode, String netname,String netcountry);

    public void onError(String errorMsg);

}
