/*
 * Pairs uId and pwd with SC_CPList entries, each holding cPNo, an isMbr flag, a uId and nm.
 */
package com.solrenor.structure;

import java.util.List;

public class SC_ChkCP {
    public int uId;
    public String pwd;

    public List<SC_CPList> cPLists;

    public class SC_CPList {
        public String cPNo;
        public boolean isMbr;
        public int uId;
        public String nm;
    }
}
