/*
 * The parsed user answer shared by the login, profile and update calls. Most fields are read
 * directly; only the id and the nickname have getters.
 */
package com.fenterex.video.bean;

/** a user as the server sends it; avatar_new is an avatar under review (isAvatarAudio 0 pending, 3 refused) */
public class UserInfoSubBean {
    public String userId, psword, nickName, avatar, avatar_new, aboutMe, birthday, address, sex, myTag, height, weight,
            preference, qinggan, purpose, lookFor, we_chat_id;
    public int deleteAccount, account_state, isAvatarAudio;

    public String getUserId() { return userId; }

    public String getNickName() { return nickName; }
}
