/*
 * Callback pair through which the web call tasks deliver replies and errors.
 */
package com.norribex.httpcall;

public interface ResponseInterface {

    public void onResponse(String response, int requestCode);

    public void onError(String errorMsg);

}
