/*
 * Stand-in for the Baidu search SDK's MKAddrInfo: an address search result (the app does not read it).
 */
package com.baidu.mapapi.search;

public class MKAddrInfo {
}
