/*
 * Plain data holder made of four strings and a list of VersionsBean entries, each entry holding
 * three strings of its own. Every accessor reads or writes its field directly, with no checks,
 * defaults or copying, so nulls pass straight through.
 */
package com.ixronix.astrology.model.setting;

import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;

public class AboutInfo extends BaseModel {

    private String protocol;
    private String apply;
    private String telephone;
    /**
     * Kept as a separate String; nothing here ties it to the size of the versions list.
     */
    private String versions_num;
    private ArrayList<VersionsBean> versions;

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getApply() {
        return apply;
    }

    public void setApply(String apply) {
        this.apply = apply;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show through this object.
     */
    public ArrayList<VersionsBean> getVersions() {
        return versions;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list also show here.
     */
    public void setVersions(ArrayList<VersionsBean> versions) {
        this.versions = versions;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getVersions_num() {
        return versions_num;
    }

    public void setVersions_num(String versions_num) {
        this.versions_num = versions_num;
    }

    /**
     * Static nested class, so entries hold no reference to an enclosing AboutInfo and can be built
     * on their own.
     */
    public static class VersionsBean extends BaseModel {

        private String version;
        private String content;
        private String date;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
