/*
 * Holds one page of SndhandCardList rows, each a short form of SndhandCardDetail plus a cardID.
 */
package com.solrenor.structure;

import java.util.List;

public class SndhandCardLists {
    public int totalCount;
    public int pageIndex;
    public int pageSize;
    public int totalPages;

    public List<SndhandCardList> lists;

    /**
     * Non-static inner class; each row needs an SndhandCardLists instance to create.
     */
    public class SndhandCardList {
        public int picID;
        public String name;
        public boolean isSellNotBuy;
        public String dspPrice;
        public String providerName;
        public String periodDesc;
        public boolean isCompleted;
        public String phoneNumber;
        public int cardID;
    }
}
