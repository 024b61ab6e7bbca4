package com.albetix.phone.bean;

/**
 * One tab of a top navigation item: tag_name labels it, tag_type picks its page (TopTabFactory).
 */
public class TopNavTab {
    private String tag_name = "";
    private String tag_type = "";

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getTag_type() {
        return tag_type;
    }

    public void setTag_type(String tag_type) {
        this.tag_type = tag_type;
    }
}
