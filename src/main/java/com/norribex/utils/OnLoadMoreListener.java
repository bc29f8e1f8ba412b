/*
 * Callback interface with a single no-argument onLoadMore notification.
 */
package com.norribex.utils;

public interface OnLoadMoreListener
{
    void onLoadMore();
}
