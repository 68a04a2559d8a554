package com.cs.master.entity;

/**
 * Stand-in for the CS-Master SDK's settings: keeps what it is given.
 */
public class CSMasterConfig {

    public boolean landscape;
    public boolean debug;
    public boolean openAccredit;

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setOpenAccredit(boolean openAccredit) {
        this.openAccredit = openAccredit;
    }
}
