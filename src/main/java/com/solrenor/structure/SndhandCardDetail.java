/*
 * Describes one card listing in full; every price and fee is a display string, so nothing here
 * does arithmetic on them.
 */
package com.solrenor.structure;

public class SndhandCardDetail {
    public int picID;
    public String name;
    public String desc;
    public String clubName;
    public boolean isSellNotBuy;
    public String phoneNumber;
    public String dspPrice;
    public String nspPrice;
    public String dspAnnualMgrFee;
    public boolean isCompleted;
    public String providerName;
    public String profit;
    public String consumeRule;
    public String periodDesc;
}
