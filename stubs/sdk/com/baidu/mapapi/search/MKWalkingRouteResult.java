/*
 * Stand-in for the Baidu search SDK's MKWalkingRouteResult: a walking route result (the app does not read it).
 */
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}
