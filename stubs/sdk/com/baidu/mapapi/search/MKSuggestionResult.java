/*
 * Stand-in for the Baidu search SDK's MKSuggestionResult: a suggestion result (the app does not read it).
 */
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
