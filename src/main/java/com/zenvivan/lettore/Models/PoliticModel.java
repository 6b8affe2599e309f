/*
 * Holds a required flag and an optional link string; the one-argument constructor leaves
 * linkToPolitic null, so callers must check it.
 */
package com.zenvivan.lettore.Models;

public class PoliticModel {
    public final boolean isNeed;
    public String linkToPolitic;

    public PoliticModel(boolean isNeed, String linkToPolitic){
        this.isNeed = isNeed;
        this.linkToPolitic = linkToPolitic;
    }

    public PoliticModel(boolean isNeed){
        this.isNeed = isNeed;
        this.linkToPolitic = null;
    }
}
