package com.albetix.phone.bean;

/**
 * One row of the home feed: a title, the empty-state row, a game banner, a live room or the country row.
 */
public class HomeGameDataBean {
    public enum Type {TypeTitle, TypeNoData, TypeGame, TypeLive, TypeCountry}

    private Type type;
    private String title;
    private AdConfigBean game;
    private LiveBean live;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public AdConfigBean getGame() {
        return game;
    }

    public void setGame(AdConfigBean game) {
        this.game = game;
    }

    public LiveBean getLive() {
        return live;
    }

    public void setLive(LiveBean live) {
        this.live = live;
    }
}
