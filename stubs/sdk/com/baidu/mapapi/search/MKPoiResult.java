/*
 * Stand-in for the Baidu search SDK's MKPoiResult: a place search result (the app does not read it).
 */
package com.baidu.mapapi.search;

public class MKPoiResult {
}
