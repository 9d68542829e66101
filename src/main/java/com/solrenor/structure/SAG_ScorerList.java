/*
 * Holds one scorer's alias, phone and user id; Serializable at version 1.
 */
package com.solrenor.structure;

import java.io.Serializable;

public class SAG_ScorerList implements Serializable{
    private static final long serialVersionUID = 1;
    public String scorerAlias;
    public String scorerCPhone;
    public int scorerUid;
}
