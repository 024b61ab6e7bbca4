package com.albetix.phone.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One top page of the home: its title, its route (nav://...) and the tabs it shows.
 */
public class TopNavItem {
    private String title = "";
    private String nav = "";
    private List<TopNavTab> tags = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNav() {
        return nav;
    }

    public void setNav(String nav) {
        this.nav = nav;
    }

    public List<TopNavTab> getTags() {
        return tags;
    }

    public void setTags(List<TopNavTab> tags) {
        this.tags = tags;
    }
}
