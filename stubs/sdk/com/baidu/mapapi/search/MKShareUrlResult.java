/*
 * Stand-in for the Baidu search SDK's MKShareUrlResult: a share-link result (the app does not read it).
 */
package com.baidu.mapapi.search;

public class MKShareUrlResult {
}
