/*
 * Holds one page of ResourceList rows with paging counters that nothing here keeps consistent.
 */
package com.solrenor.structure;

import java.util.List;

public class ResourceLists {
    public List<ResourceList> lists;
    public int totalCount;
    public int pageIndex;
    public int pageSize;
    public int totalPages;
}
