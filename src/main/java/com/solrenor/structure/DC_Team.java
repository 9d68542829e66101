/*
 * Describes a team: province, two names, short text and slogan, an LTeamCreatedOn long, cert text,
 * logo, the AppMbrPermit and AGuestToWInfo booleans, and Uid and Pwd.
 */
package com.solrenor.structure;

public class DC_Team {
	public int Uid;
	public int TeamId;
	public int ProvinceId;
	public String Name;
    public String RealName;
    public String ShortDesc;
    public String Slogon;
    public long LTeamCreatedOn;
    public String CertInfo;
    public boolean AppMbrPermit;
    public int LogoId;	
    public boolean AGuestToWInfo;
	public String Pwd;
}
