/*
 * Pairs a uid and pwd with SC_CUser entries; SC_CUser is an inner class needing an SC_ChatUsers
 * instance.
 */
package com.solrenor.structure;

import java.util.List;

public class SC_ChatUsers {
    public int uid;
    public String pwd;
    public List<SC_CUser> users;


    public class SC_CUser{
        public long lDateOfBirth;
        public int uid;
        public String gender;
        public int avataId;
        public String alias;
    }
}
