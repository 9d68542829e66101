/*
 * Stand-in for the Baidu search SDK's MKBusLineResult: a bus line result (the app does not read it).
 */
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
