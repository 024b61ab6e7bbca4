/*
 * Holds one task of the rewards center as plain fields with getters and setters. Progress and
 * reward details are nested in the static classes Progress and RewardDetails. The snake_case
 * fields have accessors named after them as they stand. status and timer stay strings, and callers
 * interpret them. Nothing here is checked or computed.
 */
package com.albetix.phone.bean;

import java.util.List;

/**
 * A task of the rewards center. status "completed" or "in_progress"; timer: epoch seconds until the button opens, or "0"/empty.
 */
public class RewardsCenterBean {
    private String title;
    private String icon;
    /**
     * Holds current and total counts, for example current 3 of total 5. Both read 0 when unset.
     */
    private Progress progress;
    /**
     * Groups the coin reward with the list of item rewards.
     */
    private RewardDetails reward_details;
    private String description;
    private String status;
    private String action_url;
    private String btn_jump;
    /**
     * Kept as a string, so a caller must parse it before comparing it with the clock. An empty
     * value is not a number and needs handling before any parse.
     */
    private String timer;
    private String action_text;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Progress getProgress() {
        return progress;
    }

    public void setProgress(Progress progress) {
        this.progress = progress;
    }

    public RewardDetails getReward_details() {
        return reward_details;
    }

    public void setReward_details(RewardDetails reward_details) {
        this.reward_details = reward_details;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAction_url() {
        return action_url;
    }

    public void setAction_url(String action_url) {
        this.action_url = action_url;
    }

    public String getBtn_jump() {
        return btn_jump;
    }

    public void setBtn_jump(String btn_jump) {
        this.btn_jump = btn_jump;
    }

    public String getTimer() {
        return timer;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public String getAction_text() {
        return action_text;
    }

    public void setAction_text(String action_text) {
        this.action_text = action_text;
    }

    /**
     * Static, so an instance can be built without an outer RewardsCenterBean, which JSON parsers
     * need.
     */
    public static class Progress {
        private int total;
        private int current;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getCurrent() {
            return current;
        }

        public void setCurrent(int current) {
            this.current = current;
        }
    }

    /**
     * Static for the same reason as Progress. coin stays a string, so callers parse or show it as
     * text.
     */
    public static class RewardDetails {
        private String coin;
        /**
         * Has no initializer, so it is null until set; callers must check it before iterating.
         */
        private List<RewardDetailItemBean> items;

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public List<RewardDetailItemBean> getItems() {
            return items;
        }

        public void setItems(List<RewardDetailItemBean> items) {
            this.items = items;
        }
    }
}
