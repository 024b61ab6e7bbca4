package com.albetix.phone.bean;

/**
 * A viewer entering the live room, with the chat line that announces it.
 */
public class LiveEnterRoomBean {

    private LiveUserGiftBean userBean;
    private LiveChatBean chatBean;

    public LiveEnterRoomBean(LiveUserGiftBean userBean, LiveChatBean chatBean) {
        this.userBean = userBean;
        this.chatBean = chatBean;
    }

    public LiveUserGiftBean getUserBean() {
        return userBean;
    }

    public LiveChatBean getChatBean() {
        return chatBean;
    }
}
