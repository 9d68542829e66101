/*
 * Stand-in for the Baidu search SDK's MKTransitRouteResult: a transit route result (the app does not read it).
 */
package com.baidu.mapapi.search;

public class MKTransitRouteResult {
}
