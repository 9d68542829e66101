/*
 * Holds one page of CourseList results, typed as ArrayList rather than List.
 */
package com.solrenor.structure;

import java.util.ArrayList;

public class SearchResult {
    public int totalCount;
    public int pageIndex;
    public int pageSize;
    public int totalPages;

    public ArrayList<CourseList> lists;
}
