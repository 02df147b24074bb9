/*
 * Holds one row of LOCALIZED_CONFIGURATION: two nullable Long identifiers, a key, a modification
 * date and eight String columns named da through nl_BE. It has no logic of its own. Every field is
 * private behind a getter and setter except key, which is also public, so it can change without
 * its setter. The full constructor takes its values in the order the fields are declared.
 */
package com.velrania.counterpoint.managers;

/**
 * Entity mapped to table "LOCALIZED_CONFIGURATION".
 */
public class LocalizedConfiguration {

    /**
     * Both identifiers are Long and may be null, so an entry can exist before either is assigned.
     */
    private Long id;
    private Long internalId;
    /** Public as well as behind its getter and setter: ConfigurationManager reads it directly. */
    public String key;
    /**
     * The getter and setter hand over the same Date object, so changing that object elsewhere also
     * changes this entry.
     */
    private java.util.Date modified;
    private String da;
    private String en;
    private String fi;
    private String fr;
    private String de;
    private String es;
    private String nl;
    private String nl_BE;

    public LocalizedConfiguration() {
    }

    /**
     * The eight trailing Strings are da, en, fi, fr, de, es, nl and nl_BE in that order. Swapping
     * two of them still compiles, so callers must keep the order.
     */
    public LocalizedConfiguration(Long id, Long internalId, String key, java.util.Date modified, String da, String en, String fi, String fr, String de, String es, String nl, String nl_BE) {
        this.id = id;
        this.internalId = internalId;
        this.key = key;
        this.modified = modified;
        this.da = da;
        this.en = en;
        this.fi = fi;
        this.fr = fr;
        this.de = de;
        this.es = es;
        this.nl = nl;
        this.nl_BE = nl_BE;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getInternalId() {
        return internalId;
    }

    public void setInternalId(Long internalId) {
        this.internalId = internalId;
    }

    public String getKey() {
        return key;
    }

    /**
     * Writes the same field that code outside the class can also set directly.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public java.util.Date getModified() {
        return modified;
    }

    public void setModified(java.util.Date modified) {
        this.modified = modified;
    }

    public String getDa() {
        return da;
    }

    public void setDa(String da) {
        this.da = da;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getFi() {
        return fi;
    }

    public void setFi(String fi) {
        this.fi = fi;
    }

    public String getFr() {
        return fr;
    }

    public void setFr(String fr) {
        this.fr = fr;
    }

    public String getDe() {
        return de;
    }

    public void setDe(String de) {
        this.de = de;
    }

    public String getEs() {
        return es;
    }

    public void setEs(String es) {
        this.es = es;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public String getNl_BE() {
        return nl_BE;
    }

    public void setNl_BE(String nl_BE) {
        this.nl_BE = nl_BE;
    }

}
